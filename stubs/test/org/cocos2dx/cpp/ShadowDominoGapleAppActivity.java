/*
 * Stand-in for the game's native (C++) side, which is not built here: each native method of
 * DominoGapleAppActivity is written to the log (tag "native") with its arguments.
 */
package org.cocos2dx.cpp;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(DominoGapleAppActivity.class)
public class ShadowDominoGapleAppActivity extends ShadowActivity {
    @Implementation
    protected static void nativeOnBatteryChanged(int power) {
        Log.i("native", "nativeOnBatteryChanged(" + power + ")");
    }

    @Implementation
    protected static void nativeSendGoogleMsgRegid2Server(String regid2) {
        Log.i("native", "nativeSendGoogleMsgRegid2Server(" + regid2 + ")");
    }

    @Implementation
    protected static void sendSMSResultCallback(int result) {
        Log.i("native", "sendSMSResultCallback(" + result + ")");
    }

    @Implementation
    protected static void albumSelectionCallback(String imgurl, int type) {
        Log.i("native", "albumSelectionCallback(" + imgurl + ", " + type + ")");
    }
}
