/*
 * Stand-in for the Cocos2d-x plugin layer's Facebook wrapper. Facebook's sign-in is not had
 * here: its proxy takes activity results and has no session to hand them to.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Intent;

public class FacebookWrapper {
    private static final Proxy sProxy = new Proxy();

    public static class Proxy {
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }
    }

    public static void onCreate(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static Proxy getProxy() {
        return sProxy;
    }
}
