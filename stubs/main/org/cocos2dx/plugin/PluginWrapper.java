/*
 * Stand-in for the Cocos2d-x plugin layer. No plugin is loaded here, so none takes an activity
 * result; runOnMainThread runs its task on the main thread.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class PluginWrapper {
    private static Handler sMainThreadHandler = null;

    public static void init(Context context) {
        sMainThreadHandler = new Handler(Looper.getMainLooper());
    }

    public static void setGLSurfaceView(GLSurfaceView value) {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static void runOnMainThread(Runnable r) {
        sMainThreadHandler.post(r);
    }
}
