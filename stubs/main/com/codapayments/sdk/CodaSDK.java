/*
 * Stand-in for Coda Payments' billing SDK, a service that can't be had here. It always answers
 * unpaid: pay logs the order (tag "CodaSDK"), hands a failed result to the activity that it was
 * made with and ends the calling thread's looper, so that the purchase thread ends.
 */
package com.codapayments.sdk;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.codapayments.sdk.interfaces.PaymentResultHandler;
import com.codapayments.sdk.model.PayInfo;
import com.codapayments.sdk.model.PayResult;

public class CodaSDK {
    private final Context context;

    private CodaSDK(Context context) {
        this.context = context;
    }

    public static CodaSDK getInstance(Context context, Class<?> activityClass) {
        return new CodaSDK(context);
    }

    public void pay(PayInfo payInfo) {
        Log.i("CodaSDK", "pay " + payInfo + ": unpaid");
        ((PaymentResultHandler) context).handleResult(new PayResult(1, "unpaid"));
        Looper.myLooper().quitSafely();
    }
}
