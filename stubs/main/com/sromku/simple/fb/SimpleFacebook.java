/*
 * Stand-in for the simple-fb library, a Facebook sign-in service that can't be had here: it writes
 * the configuration to the log (tag "SimpleFacebook").
 */
package com.sromku.simple.fb;

import android.util.Log;

public class SimpleFacebook {
    public static void setConfiguration(SimpleFacebookConfiguration configuration) {
        Log.i("SimpleFacebook", "configuration " + configuration);
    }
}
