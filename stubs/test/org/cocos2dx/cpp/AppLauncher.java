/*
 * The start of the game here, where Robolectric is the Android host: it starts
 * DominoGapleAppActivity as Android does, with the log on standard output, then does what the
 * game's native side does once its first scene has loaded, closes the logo, and prints the views.
 * Run: mvn test -Dtest=AppLauncher
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void start() throws InterruptedException {
        ShadowLog.stream = System.out;
        DominoGapleAppActivity activity = Robolectric.buildActivity(DominoGapleAppActivity.class)
                .create().start().resume().visible().get();
        View root = activity.getWindow().getDecorView();
        print(root, "");
        activity.onCloseLogoActivity();
        closeLogo(activity);
        print(root, "");
    }

    /** The engine's mFrameLayout, which holds the GL view, the logo and the like button. */
    static ViewGroup frame(DominoGapleAppActivity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Runs the main looper until the logo is gone from the screen. */
    static void closeLogo(DominoGapleAppActivity activity) throws InterruptedException {
        ViewGroup frame = frame(activity);
        for (int i = 0; i < 500 && frame.getChildAt(frame.getChildCount() - 1) instanceof ImageView; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static void print(View view, String indent) {
        System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight()
                + (view.getVisibility() == View.VISIBLE ? "" : " hidden"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
