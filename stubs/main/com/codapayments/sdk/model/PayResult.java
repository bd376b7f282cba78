/* Stand-in for Coda Payments' result: 0 when paid, else a failure code with its description. */
package com.codapayments.sdk.model;

public class PayResult {
    private final int resultCode;
    private final String resultDesc;

    public PayResult(int resultCode, String resultDesc) {
        this.resultCode = resultCode;
        this.resultDesc = resultDesc;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }
}
