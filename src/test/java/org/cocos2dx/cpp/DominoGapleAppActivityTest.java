package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.SmsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DominoGapleAppActivityTest {
    private DominoGapleAppActivity activity;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(DominoGapleAppActivity.class).setup().get();
    }

    static boolean nativeGot(String call) {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("native").stream().anyMatch(log -> log.msg.equals(call));
    }

    private AlbumActivity pickFromAlbum(int type) {
        activity.startAlbumSelection(type);
        IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, album.requestCode);
        return Robolectric.buildActivity(AlbumActivity.class, album.intent).setup().get();
    }

    private void answerGame(AlbumActivity album) {
        shadowOf(activity).receiveResult(new Intent(activity, AlbumActivity.class),
                shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
    }

    @Test
    public void pickedImageReachesGameAsCopiedFile() throws Exception {
        AlbumActivity album = pickFromAlbum(2);
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(album.getContentResolver()).registerInputStream(image, new ByteArrayInputStream("jpeg".getBytes()));
        shadowOf(album).receiveResult(shadowOf(album).peekNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(image));
        answerGame(album);
        File copy = new File(album.getFilesDir(), "album_image");
        assertEquals("jpeg", new String(Files.readAllBytes(copy.toPath())));
        assertTrue(nativeGot("albumSelectionCallback(" + copy.getPath() + ", 2)"));
    }

    @Test
    public void cancelledPickReachesGameAsMinusOne() {
        AlbumActivity album = pickFromAlbum(3);
        shadowOf(album).receiveResult(shadowOf(album).peekNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        answerGame(album);
        assertTrue(nativeGot("albumSelectionCallback(-1, 3)"));
    }

    @Test
    public void batteryLevelReachesGameAsPercentage() {
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 200));
        assertTrue(nativeGot("nativeOnBatteryChanged(20)"));
    }

    @Test
    public void longSmsIsSentInPartsAndItsResultReachesGame() {
        // Robolectric's host has no SMS service to name the default subscription.
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
        String text = "domino ".repeat(40);
        activity.sendSMS("5551234", text);
        var sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5551234", sent.getDestinationAddress());
        assertEquals(text.substring(153), sent.getText());
        activity.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null,
                SmsManager.RESULT_ERROR_GENERIC_FAILURE, null, null);
        assertTrue(nativeGot("sendSMSResultCallback(1)"));
    }
}
