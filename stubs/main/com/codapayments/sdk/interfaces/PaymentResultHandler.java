/* Stand-in for Coda Payments' result handler, which the paying activity implements. */
package com.codapayments.sdk.interfaces;

import com.codapayments.sdk.model.PayResult;

public interface PaymentResultHandler {
    void handleResult(PayResult result);

    void handleClose(PayResult result);
}
