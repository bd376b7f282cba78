/*
 * Stand-in for the simple-fb library, a Facebook sign-in service that can't be had here: it keeps
 * the configuration and writes it to the log (tag "SimpleFacebook").
 */
package com.sromku.simple.fb;

import android.util.Log;

public class SimpleFacebook {
    private static SimpleFacebookConfiguration sConfiguration = null;

    public static void setConfiguration(SimpleFacebookConfiguration configuration) {
        sConfiguration = configuration;
        Log.i("SimpleFacebook", "configuration " + configuration);
    }
}
