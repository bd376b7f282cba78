/*
 * Robolectric tests of DominoGapleAppActivity's bridge methods. Each test starts the activity and
 * drives one feature: album picking, battery, SMS, links, the web view, volume keys, push
 * registration, payment orders, the logo or the like button. It then checks the intents started,
 * the views changed, or the entries logged under tags such as native, CodaSDK and json err. Calls
 * into native code are seen as native log entries, which nativeGot reads after idling the main
 * looper. PlayServicesAvailable is swapped in as a shadow where a test needs Play services to be
 * present.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.facebook.share.widget.LikeView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLog.LogItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DominoGapleAppActivityTest {
    private DominoGapleAppActivity activity;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(DominoGapleAppActivity.class).setup().get();
    }

    /**
     * Idles first so main-looper work posted by the call has run. Matching is exact on the whole
     * message, and AppJNIHelperTest shares this helper.
     */
    static boolean nativeGot(String call) {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("native").stream().anyMatch(log -> log.msg.equals(call));
    }

    /**
     * The game starts AlbumActivity for result with request code 1001. Building AlbumActivity from
     * that same intent carries the type extra, and setup() makes it launch its gallery pick.
     */
    private AlbumActivity pickFromAlbum(int type) {
        activity.startAlbumSelection(type);
        IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, album.requestCode);
        return Robolectric.buildActivity(AlbumActivity.class, album.intent).setup().get();
    }

    /**
     * Hands AlbumActivity's result code and intent back to the game as the result of the request
     * naming AlbumActivity.
     */
    private void answerGame(AlbumActivity album) {
        shadowOf(activity).receiveResult(new Intent(activity, AlbumActivity.class),
                shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
    }

    @Test
    public void pickedImageReachesGameAsCopiedFile() throws Exception {
        AlbumActivity album = pickFromAlbum(2);
        Uri image = Uri.parse("content://media/external/images/media/7");
        // Serves four bytes for the picked content URI so the copy can be compared afterwards.
        shadowOf(album.getContentResolver()).registerInputStream(image, new ByteArrayInputStream("jpeg".getBytes()));
        // Answers AlbumActivity's own gallery request with that URI.
        shadowOf(album).receiveResult(shadowOf(album).peekNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(image));
        answerGame(album);
        File copy = new File(album.getFilesDir(), "album_image");
        assertEquals("jpeg", new String(Files.readAllBytes(copy.toPath())));
        // The game is expected to receive the copy's path together with the type 2 given when
        // picking.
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
        // Level 40 on a scale of 200 gives 40 * 100 / 200 = 20 percent.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 200));
        assertTrue(nativeGot("nativeOnBatteryChanged(20)"));
    }

    @Test
    public void longSmsIsSentInPartsAndItsResultReachesGame() {
        // Robolectric's host has no SMS service to name the default subscription.
        ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
        // 280 characters, too long for one message, so it is sent in parts; the last part starts
        // at index 153 and holds the remaining 127 characters.
        String text = "domino ".repeat(40);
        activity.sendSMS("5551234", text);
        var sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5551234", sent.getDestinationAddress());
        assertEquals(text.substring(153), sent.getText());
        // Delivers the sent-status broadcast with a generic-failure result code; the game is
        // expected to get 1.
        activity.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null,
                SmsManager.RESULT_ERROR_GENERIC_FAILURE, null, null);
        assertTrue(nativeGot("sendSMSResultCallback(1)"));
    }

    @Test
    public void facebookPageOpensInTheAppWhenInstalledElseOnTheWeb() {
        activity.openFaceBookApp("https://www.facebook.com/gaple", "1234567890");
        assertEquals(Uri.parse("https://www.facebook.com/gaple"), shadowOf(activity).getNextStartedActivity().getData());
        AppJNIHelperTest.installFacebook(activity);
        activity.openFaceBookApp("https://www.facebook.com/gaple", "1234567890");
        assertEquals(Uri.parse("fb://page/1234567890"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void messengerOpensForNumberWithText() {
        activity.sendSMSSelecMessager("5551234", "Join my table");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals(Uri.parse("smsto:5551234"), intent.getData());
        assertEquals("Join my table", intent.getStringExtra("sms_body"));
    }

    /** Play services as on a device that has them. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesAvailable {
        /**
         * Reports Play services as available for any context.
         */
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /**
     * The web view is started for result with request code 1002. Its WebView is the first child of
     * the content frame because AppWebView makes it the whole content view.
     */
    private void assertWebViewShows(String url) {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1002, started.requestCode);
        AppWebView page = Robolectric.buildActivity(AppWebView.class, started.intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pageOpensInWebViewWithoutPlayServices() {
        // Without the shadow, Play services are not available, so even with a market URL the page
        // goes to the web view.
        activity.showWebView("https://example.com/news", "market://details?id=com.dominogaple.poker");
        assertWebViewShows("https://example.com/news");
    }

    @Test
    @Config(shadows = PlayServicesAvailable.class, instrumentedPackages = "com.google.android.gms.common")
    public void storeUrlOpensInPlayStoreWhenGivenElseWebView() {
        // Registers a launcher entry for the store package so the store counts as installed.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.android.vending");
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "com.android.vending.AssetBrowserActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launcher, store);
        activity.showWebView("https://example.com/news", "market://details?id=com.dominogaple.poker");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The store URL is expected to open in the store's URL handler activity, with the market
        // URI as its data.
        assertEquals("com.google.android.finsky.activities.LaunchUrlHandlerActivity", intent.getComponent().getClassName());
        assertEquals(Uri.parse("market://details?id=com.dominogaple.poker"), intent.getData());

        // The literal string null, not a null reference, counts as having no store URL.
        activity.showWebView("https://example.com/news", "null");
        assertWebViewShows("https://example.com/news");
    }

    @Test
    public void volumeKeysStepMusicVolumeAndOtherKeysPassOn() {
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // Starting at 5, one volume-up gives 6 and two volume-downs give 4; each handled key
        // returns true.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Other keys return false so their default handling still runs.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
    }

    private String registeredId() {
        // Runs AsyncTasks inline so registration finishes before the log is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.startGoogleMsgReg();
        List<LogItem> sent = ShadowLog.getLogsForTag("native");
        assertEquals(1, sent.size());
        // Takes the id out of the single native call and checks that the same value was saved in
        // the DominoGapleAppActivity preferences under PROPERTY_REG_ID.
        String id = sent.get(0).msg.replaceAll("nativeSendGoogleMsgRegid2Server\\((.+)\\)", "$1");
        assertEquals(id, activity.getSharedPreferences("DominoGapleAppActivity", Context.MODE_PRIVATE)
                .getString(DominoGapleAppActivity.PROPERTY_REG_ID, ""));
        // Cleared so that a second call again sees exactly one entry.
        ShadowLog.clear();
        return id;
    }

    @Test
    @Config(shadows = PlayServicesAvailable.class, instrumentedPackages = "com.google.android.gms.common")
    public void registrationIdReachesGameAndIsRenewedOnEachCall() {
        // Two calls give different ids, so a saved id is not reused.
        String first = registeredId();
        assertNotEquals(first, registeredId());
    }

    @Test
    public void nothingIsRegisteredWithoutPlayServices() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Without the shadow, nothing reaches native code.
        activity.startGoogleMsgReg();
        assertTrue(ShadowLog.getLogsForTag("native").isEmpty());
    }

    /**
     * Polls up to 500 times, 10 ms apart, which is about 5 seconds. If nothing has arrived by
     * then, get(0) throws IndexOutOfBoundsException and the test fails.
     */
    static String awaitLog(String tag) throws InterruptedException {
        for (int i = 0; i < 500 && ShadowLog.getLogsForTag(tag).isEmpty(); i++) {
            Thread.sleep(10);
        }
        return ShadowLog.getLogsForTag(tag).get(0).msg;
    }

    @Test
    public void orderReachesPaymentProviderOnlyWhenComplete() throws Exception {
        // A complete order. The expected log shows the price 15000 parsed to 15000.0, country 360,
        // IDR and Sandbox from CodePayConfig, and item type 1.
        activity.onCodePayPayProduct("{\"order_id\":\"A100\",\"user_id\":\"u7\",\"item_code\":\"C1\","
                + "\"item_name\":\"1M chips\",\"item_price\":\"15000\"}");
        assertEquals("pay order A100 country 360 IDR Sandbox items [A100 1M chips 15000.0 type 1]: unpaid",
                awaitLog("CodaSDK"));
        ShadowLog.clear();
        // Without user_id and item_code the order is rejected with a json err log, and nothing
        // reaches CodaSDK.
        activity.onCodePayPayProduct("{\"order_id\":\"A101\",\"item_name\":\"1M chips\",\"item_price\":\"15000\"}");
        awaitLog("json err");
        assertTrue(ShadowLog.getLogsForTag("CodaSDK").isEmpty());
    }

    @Test
    public void logoFadesOutAndIsRemoved() throws InterruptedException {
        // Child 1 of the launcher frame is the logo, as StartTest checks.
        ImageView logo = (ImageView) AppLauncher.frame(activity).getChildAt(1);
        // Both calls run before the checks; afterwards the logo is fully transparent and detached
        // from its parent.
        activity.onCloseLogoActivity();
        AppLauncher.closeLogo(activity);
        assertEquals(0, logo.getImageAlpha());
        assertNull(logo.getParent());
    }

    @Test
    public void likeButtonIsAddedShownMovedColouredAndRemoved() {
        // A single like view, kept in m_fbLikeView, goes through adding, visibility, position,
        // colour and removal. The position's second value is expected as the top padding, 240, and
        // the colour as the text colour.
        activity.createFbLikeBtn("https://www.facebook.com/gaple");
        LikeView like = activity.m_fbLikeView;
        assertEquals(AppLauncher.frame(activity), like.getParent());
        assertEquals("https://www.facebook.com/gaple", ReflectionHelpers.getField(like, "objectId"));
        activity.setFbLikeBtnVisible(false);
        assertEquals(View.INVISIBLE, like.getVisibility());
        activity.setFbLikeBtnVisible(true);
        assertEquals(View.VISIBLE, like.getVisibility());
        activity.setFbLikeBtnPosition(100, 240);
        assertEquals(240, like.getPaddingTop());
        activity.setNativeForegroundColor(Color.YELLOW);
        assertEquals(Color.YELLOW, like.getCurrentTextColor());
        activity.removeFbLikeBtn();
        assertNull(like.getParent());
    }
}
