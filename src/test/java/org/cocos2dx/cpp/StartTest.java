/*
 * Checks the state right after the game activity is set up. The launcher frame should hold the
 * Cocos2dx GL view with the logo image above it, and the first SimpleFacebook log entry should
 * record the configured app id, namespace, permissions and allAtOnce flag.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ImageView;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void gameComesUpWithLogoOverGlViewAndFacebookConfigured() {
        DominoGapleAppActivity activity = Robolectric.buildActivity(DominoGapleAppActivity.class).setup().get();
        ViewGroup frame = AppLauncher.frame(activity);
        // Exactly two children, in order: the logo at index 1 is drawn over the GL view at index
        // 0.
        assertEquals(2, frame.getChildCount());
        assertTrue(frame.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertTrue(frame.getChildAt(1) instanceof ImageView);
        assertEquals("configuration appId=YOUR_FACEBOOK_APP_ID namespace=YOUR_FACEBOOK_NAMESPACE"
                + " permissions=[USER_ABOUT_ME, EMAIL, USER_FRIENDS] allAtOnce=true",
                ShadowLog.getLogsForTag("SimpleFacebook").get(0).msg);
    }
}
