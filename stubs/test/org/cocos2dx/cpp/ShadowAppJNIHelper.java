/*
 * Stand-in for the game's native (C++) side, which is not built here: each native method of
 * AppJNIHelper that the game calls is written to the log (tag "native") with its arguments.
 */
package org.cocos2dx.cpp;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AppJNIHelper.class)
public class ShadowAppJNIHelper {
    @Implementation
    protected static void nativeReportPingVal(String url, String pingVal) {
        Log.i("native", "nativeReportPingVal(" + url + ", " + pingVal + ")");
    }

    @Implementation
    protected static void nativeReportIsSimulator(int isSimulator) {
        Log.i("native", "nativeReportIsSimulator(" + isSimulator + ")");
    }
}
