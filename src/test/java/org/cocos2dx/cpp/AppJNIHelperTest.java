/*
 * Robolectric tests of AppJNIHelper's static bridge calls, each run against a freshly set-up
 * DominoGapleAppActivity. Its system services are shadowed to fake phone identity, storage,
 * network, installed packages, alarms and the clipboard. Each test sets the shadows, calls
 * AppJNIHelper, and checks returned values, started intents, written files or log entries. Calls
 * the helper makes into native code are checked through nativeGot from DominoGapleAppActivityTest.
 */
package org.cocos2dx.cpp;

import static org.cocos2dx.cpp.DominoGapleAppActivityTest.nativeGot;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AppJNIHelperTest {
    /**
     * The controller is kept beside the activity so the notification test can drive the lifecycle
     * with pause().
     */
    private ActivityController<DominoGapleAppActivity> game;
    private DominoGapleAppActivity activity;
    private TelephonyManager telephony;

    @Before
    public void startGame() {
        // setup() runs the activity through create, start and resume, so the game is in front when
        // each test begins.
        game = Robolectric.buildActivity(DominoGapleAppActivity.class).setup();
        activity = game.get();
        telephony = activity.getSystemService(TelephonyManager.class);
    }

    /**
     * Robolectric grants runtime permissions per application; without this call the phone-state
     * tests see the permission as denied.
     */
    private void grantPhoneState() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void imeiIsReportedWithDeviceOnlyWhenPermittedAndReal() {
        // Before the grant the report is empty, and a READ_PHONE_STATE request is expected to have
        // been made.
        assertEquals("", AppJNIHelper.getIMEI());
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        grantPhoneState();
        ShadowBuild.setModel("SM-G960F");
        ShadowBuild.setVersionRelease("9");
        // The default id and the per-slot ids are set separately. The expected string takes imei1
        // and imei2 from slots 0 and 1, and the final imei from the default id.
        shadowOf(telephony).setDeviceId("356938035643809");
        shadowOf(telephony).setDeviceId(0, "356938035643809");
        shadowOf(telephony).setDeviceId(1, "356938035643817");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("02:1a:11:f0:4c:9e");
        shadowOf(activity.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        // The MAC loses its colons, so 02:1a:11:f0:4c:9e appears as 021a11f04c9e. Fields come in
        // the order model, version_release, imei1, imei2, mac, imei.
        assertEquals("model:SM-G960F&version_release:9&imei1:356938035643809&imei2:356938035643817"
                + "&mac:021a11f04c9e&imei:356938035643809", AppJNIHelper.getIMEI());
        assertArrayEquals(new String[] {"356938035643809", "356938035643817"}, AppJNIHelper.getimei());

        // Once the default id is the zero string, the whole report is expected to be empty again,
        // not just its imei field.
        shadowOf(telephony).setDeviceId("000000000000000");
        assertEquals("", AppJNIHelper.getIMEI());
    }

    @Test
    public void ignoredPhoneStateOpOpensSettings() {
        // Sets the phone-state app op to ignored for this uid and package; the expected reaction
        // is starting the system Settings screen.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_READ_PHONE_STATE,
                android.os.Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_IGNORED);
        AppJNIHelper.getIMEIPermisson();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void deviceInfoKeepsOneInstallIdInAllThreeFiles() throws Exception {
        grantPhoneState();
        shadowOf(telephony).setSubscriberId("510101234567890");
        shadowOf(telephony).setSimSerialNumber("8962100000000000001");
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Three copies of one install id: the app's files dir, the external storage root, and a
        // hidden public directory. External storage is mounted first so the last two can be
        // written.
        File[] files = {new File(activity.getFilesDir(), ".gap_account_install.dat"),
                new File(Environment.getExternalStorageDirectory(), ".gap_account_install.dat"),
                new File(Environment.getExternalStoragePublicDirectory(".com.gap.game"), ".gapacount.dat")};

        // The static sID is nulled before each call whose result should come from the files.
        ReflectionHelpers.setStaticField(AppJNIHelper.class, "sID", null);
        String info = AppJNIHelper.getDeviceInfo();
        String id = Files.readString(files[0].toPath());
        // A fresh id has UUID form, with groups of 8, 4, 4, 4 and 12 lowercase hex digits.
        assertTrue(id.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
        for (File file : files) {
            assertEquals(id, Files.readString(file.toPath()));
        }
        // The info itself is the failure message, so a mismatch shows the string; cpu and
        // SerialNumber vary by host, so .+ is all that is required of them.
        assertTrue(info, info.matches("&uuid:" + id + "&cpu:.+&android_id:9774d56d682e549c&imsi:510101234567890"
                + "&SimSerialNumber:8962100000000000001&SerialNumber:.+"));

        // Leaves the id only in the external-root file; the next call is expected to pick it up
        // there and write it back into the two deleted files.
        String stored = "0f8fad5b-d9cb-469f-a165-70867728950e";
        files[0].delete();
        files[2].delete();
        Files.writeString(files[1].toPath(), stored);
        ReflectionHelpers.setStaticField(AppJNIHelper.class, "sID", null);
        assertTrue(AppJNIHelper.getDeviceInfo().startsWith("&uuid:" + stored + "&"));
        for (File file : files) {
            assertEquals(stored, Files.readString(file.toPath()));
        }

        // With phone state revoked, the imsi and SimSerialNumber keys stay in the report with
        // empty values.
        shadowOf(telephony).setReadPhoneStatePermission(false);
        String denied = AppJNIHelper.getDeviceInfo();
        assertTrue(denied, denied.contains("&imsi:&SimSerialNumber:&"));
    }

    @Test
    public void openUrlViewsItInTheBrowser() {
        // With no resolvers registered, the view intent is expected to name the stock browser
        // component explicitly.
        AppJNIHelper.openURL("https://example.com/event");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/event"), intent.getData());
        assertEquals(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"),
                intent.getComponent());

        // Once Robolectric checks that started activities resolve and a browser is registered for
        // the URL, the view intent is still expected to carry the same URL; its component isn't
        // checked.
        shadowOf(activity.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/event")), browser);
        AppJNIHelper.openURL("https://example.com/event");
        assertEquals(Uri.parse("https://example.com/event"), shadowOf(activity).getNextStartedActivity().getData());
    }

    /**
     * Each call replaces all three shadowed entries, so one case's network state does not leak
     * into the next.
     */
    private void network(NetworkInfo active, NetworkInfo wifi, NetworkInfo mobile) {
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(active);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
    }

    /**
     * Builds a NetworkInfo whose detailed and coarse states agree with up; the subtype is 0.
     */
    private static NetworkInfo info(int type, boolean up) {
        return ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, up,
                up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void networkStateIsReportedForWifiMobileAndNone() {
        // Wifi up and mobile down: getNetworkType reports 100 and getConnectedType the wifi type
        // constant.
        NetworkInfo wifi = info(ConnectivityManager.TYPE_WIFI, true);
        network(wifi, wifi, info(ConnectivityManager.TYPE_MOBILE, false));
        assertTrue(AppJNIHelper.isNetworkReachable());
        assertEquals(100, AppJNIHelper.getNetworkType());
        assertTrue(AppJNIHelper.isWifiConnected(activity));
        // isMobileConnected is an instance method, hence the new helper object.
        assertFalse(new AppJNIHelper().isMobileConnected(activity));
        assertEquals(ConnectivityManager.TYPE_WIFI, AppJNIHelper.getConnectedType(activity));

        // Mobile up and wifi down: getNetworkType reports 0.
        NetworkInfo mobile = info(ConnectivityManager.TYPE_MOBILE, true);
        network(mobile, info(ConnectivityManager.TYPE_WIFI, false), mobile);
        assertTrue(AppJNIHelper.isNetworkReachable());
        assertEquals(0, AppJNIHelper.getNetworkType());
        assertFalse(AppJNIHelper.isWifiConnected(activity));
        assertTrue(new AppJNIHelper().isMobileConnected(activity));
        assertEquals(ConnectivityManager.TYPE_MOBILE, AppJNIHelper.getConnectedType(activity));

        // With no network info at all, each query reports not reachable or -1 instead of throwing.
        network(null, null, null);
        assertFalse(AppJNIHelper.isNetworkReachable());
        assertEquals(-1, AppJNIHelper.getNetworkType());
        assertFalse(AppJNIHelper.isWifiConnected(activity));
        assertEquals(-1, AppJNIHelper.getConnectedType(activity));
    }

    /**
     * Adds only a package entry named com.facebook.katana; DominoGapleAppActivityTest reuses it
     * for the page-opening test.
     */
    static void installFacebook(DominoGapleAppActivity activity) {
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
    }

    @Test
    public void facebookAppIsFoundOnlyWhenInstalled() {
        // Detection rests on that package name alone.
        assertFalse(AppJNIHelper.isInstallPackage());
        installFacebook(activity);
        assertTrue(AppJNIHelper.isInstallPackage());
    }

    @Test
    public void notificationIsPostedWhenDueOnlyWithGameBehindAndCancelled() throws Exception {
        // Kept in seconds so it can be compared with the alarm time divided by 1000.
        long now = new Date().getTime() / 1000;
        // scheduleNotify returns the id it was given; 60 is a delay in seconds from now, as the
        // trigger-time check below shows.
        assertEquals(7, AppJNIHelper.scheduleNotify("", "Your free chips are ready", 60, 7));
        assertEquals(8, AppJNIHelper.scheduleNotify("Bonus", "Play now", 120, 8));
        AlarmManager alarms = activity.getSystemService(AlarmManager.class);
        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        ScheduledAlarm first = shadowOf(alarms).getScheduledAlarms().get(0);
        ScheduledAlarm second = shadowOf(alarms).getScheduledAlarms().get(1);
        // triggerAtTime is in milliseconds. For example, now = 1000 expects a trigger at 1060 s,
        // with a tolerance of 1 s for a clock tick between the two readings.
        assertEquals(now + 60, first.triggerAtTime / 1000, 1);

        // Fired while the game is resumed. Idling the main looper delivers the broadcast, and
        // TriggerReceiver drops it because the game is in front.
        first.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(notifications).size());

        // After pause, both alarms fire and post under their own ids.
        game.pause();
        first.operation.send();
        second.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = shadowOf(notifications).getNotification(7);
        // An empty title is expected to fall back to the app's label.
        assertEquals("Domino Gaple", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your free chips are ready", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Bonus", shadowOf(notifications).getNotification(8).extras.getString(Notification.EXTRA_TITLE));

        // Rescheduling id 7 and then cancelling it should leave exactly one scheduled alarm and no
        // posted notification 7, so cancel clears every alarm of id 7.
        AppJNIHelper.scheduleNotify("", "again", 60, 7);
        AppJNIHelper.cancelNofity(7);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertNull(shadowOf(notifications).getNotification(7));
    }

    @Test
    public void purchaseReachesEventLoggerInRupiah() {
        // The amount is expected in the logged purchase with IDR as the currency, one item and
        // content id 1000; the first AppEventsLogger entry is compared whole.
        AppJNIHelper.fbLogEventOfPurchaseSucess(50000);
        assertEquals("purchase 50000 IDR Bundle[{fb_content_type=product, fb_currency=IDR, fb_num_items=1,"
                + " fb_content_id=1000}]", ShadowLog.getLogsForTag("AppEventsLogger").get(0).msg);
    }

    @Test
    public void simulatorIsReportedFromBuildFields() {
        // A fingerprint that starts with generic is expected to report 1.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:9/PSR1.180720.075/5124027:user/release-keys");
        AppJNIHelper.checkSimulator();
        assertTrue(nativeGot("nativeReportIsSimulator(1)"));

        // Clearing the log leaves only the second call's report to match.
        ShadowLog.clear();
        // A non-generic fingerprint, model and hardware together are expected to report 0.
        ShadowBuild.setFingerprint("samsung/starltexx/starlte:9/PPR1.180610.011/G960FXXU2CRLI:user/release-keys");
        ShadowBuild.setModel("SM-G960F");
        ShadowBuild.setHardware("samsungexynos9810");
        AppJNIHelper.checkSimulator();
        assertTrue(nativeGot("nativeReportIsSimulator(0)"));
    }

    @Test
    public void copiedTextComesBackFromClipboard() {
        // An empty clipboard reads back as an empty string, not null.
        assertEquals("", AppJNIHelper.getStrFromClip());
        AppJNIHelper.copyStrToClip("invite code 4821");
        // Idling runs any main-looper work the copy queued before the read-back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("invite code 4821", AppJNIHelper.getStrFromClip());
    }
}
