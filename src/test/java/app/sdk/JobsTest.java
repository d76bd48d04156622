/*
 * Robolectric tests that launch AppActivity and drive the native bridges as the game script would,
 * checking the effects on shadowed Android services. Script callbacks are read back from the log
 * tag that the JS bridge stub writes, after idling the main looper so posted work has run. The
 * stubs' static answers (AppsFlyer conversion data, Facebook deferred link) are cleared before
 * each test. start() relaunches the activity, so a test can change those answers and run the
 * launch path again.
 */
package app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.sdk.attribution.AttributionManager;
import app.sdk.bridge.DeviceInfoBridge;
import app.sdk.bridge.NativeBridge;
import app.sdk.bridge.SystemInfoBridge;
import app.sdk.share.JsCallbackBridge;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.appsflyer.AppsFlyerLib;
import com.facebook.applinks.AppLinkData;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
    /**
     * Always the activity from the most recent start(). Tests that launch their own controller use
     * that controller's activity instead.
     */
    private Activity activity;

    @Before
    public void reset() {
        // These statics outlive a test, so they are reset before the launch in start() reads them.
        AppsFlyerLib.conversionData = null;
        AppLinkData.deferredLink = null;
        start();
    }

    private void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        DeviceInfoBridge.initActivityHolder("AppActivity");
    }

    private static List<String> script() {
        // Callbacks posted to the main looper are only logged once it idles. The list holds every
        // script line logged so far in this test, not just the newest ones.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private void install(String packageName, String versionName, long versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        info.setLongVersionCode(versionCode);
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** The Play Store's part: its install referrer service answers with the given referrer. */
    private void installPlayStore(String referrer) throws Exception {
        // Gives the Play Store package a service that answers the install-referrer bind intent, so
        // a bind-based referrer client can find it and connect.
        install("com.android.vending", "8.3.73", 80837300);
        ComponentName service = new ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        shadowOf(activity.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(activity.getPackageManager()).addIntentFilterForService(service, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // Binding returns this stub. Its c override answers with a bundle holding only
        // install_referrer; any other key a client reads is absent.
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle answer = new Bundle();
                answer.putString("install_referrer", referrer);
                return answer;
            }
        });
    }

    @Test
    public void startSendsAppsFlyerUidToScript() {
        // The launch alone should send the uid. The stub makes its uid once per singleton, so the
        // value read here matches the one sent.
        assertTrue(script().contains("window.UawZ.kTd('" + DeviceInfoBridge.getAppsFlyerUid() + "')"));
    }

    @Test
    public void conversionStatusReachesScript() {
        AppsFlyerLib.conversionData = Map.of("af_status", "Organic");
        // Relaunch so the stub's start hands the new data to the conversion listener.
        start();
        assertTrue(script().contains("window.UawZ.dKssYBmGetArgs('Organic')"));
    }

    @Test
    public void conversionDataWithoutStatusThrows() {
        AppsFlyerLib.conversionData = Map.of("campaign", "x");
        // With no af_status key, the NullPointerException propagates out of the launch.
        assertThrows(NullPointerException.class, this::start);
    }

    @Test
    public void installReferrerReachesScriptAndClientIsCleared() throws Exception {
        installPlayStore("utm_source=ads");
        NativeBridge.startReferrerTracking();
        assertTrue(script().contains("window.UawZ.dKssYBm('utm_source=ads')"));
        // Once the referrer is read, the client field is set back to null, and the stop call after
        // it must still return normally.
        assertNull(AttributionManager.referrerClient);
        AttributionManager.stopReferrerClient();
    }

    @Test
    public void referrerWithoutPlayStoreSendsNothingAndRepeatEndsEarlierClient() throws Exception {
        // With no Play Store installed, the bind finds no service: nothing reaches the script and
        // no client is kept.
        NativeBridge.startReferrerTracking();
        assertFalse(script().stream().anyMatch(js -> js.contains("dKssYBm(")));
        assertNull(AttributionManager.referrerClient);

        installPlayStore("utm_source=ads");
        // There is no idle between these two calls, so the first client is still held when the
        // second call comes; it gets unbound, which leaves exactly one unbound connection.
        NativeBridge.startReferrerTracking();
        NativeBridge.startReferrerTracking();
        assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void deferredLinkSendsVOrEmpty() {
        // A null link sends an empty argument. Any non-null link, whatever it holds, sends the
        // fixed argument 'v'.
        NativeBridge.fetchDeferredLink();
        assertTrue(script().contains("window.UawZ.XQTAM('')"));
        AppLinkData.deferredLink = new AppLinkData();
        NativeBridge.fetchDeferredLink();
        assertTrue(script().contains("window.UawZ.XQTAM('v')"));
    }

    @Test
    public void eventsReachBothLoggers() {
        NativeBridge.logAppsFlyerEvent("level_up");
        NativeBridge.logFacebookEvent("level_up");
        // Each stub logger writes under its own tag, so get(0) is this event.
        assertEquals("level_up", ShadowLog.getLogsForTag("AppsFlyer").get(0).msg);
        assertEquals("level_up", ShadowLog.getLogsForTag("FacebookEvents").get(0).msg);
    }

    @Test
    public void notTaskRootLeavesAnalyticsNullButSetsPanMode() {
        // Cleared first so the assertion sees only what this launch set, not a value left by an
        // earlier test's launch.
        AttributionManager.analytics = null;
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);
        // When the activity is not the task root, the launch skips analytics setup but still sets
        // adjust-pan input mode.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.setup();
        assertNull(AttributionManager.analytics);
        // With analytics left null, Facebook event logging throws.
        assertThrows(NullPointerException.class, () -> NativeBridge.logFacebookEvent("level_up"));
        // Masking keeps only the adjust bits, so state bits in softInputMode don't affect the
        // comparison.
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN,
                controller.get().getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
    }

    @Test
    public void playServicesPresentSendAdvertisingId() {
        // Installing the gms package makes the availability stub return 0, so the advertising id
        // client hands back a UUID, which is 36 characters with hyphens.
        install("com.google.android.gms", "24.1.0", 240100000);
        assertEquals(0, SystemInfoBridge.getPlayServicesStatus());
        assertEquals("24.1.0", SystemInfoBridge.getGmsVersion());
        DeviceInfoBridge.refreshPlayServices();
        assertTrue(script().stream().anyMatch(js -> js.matches("window\\.UawZ\\.ZuSSqI\\('[0-9a-f-]{36}'\\)")));
    }

    @Test
    public void playServicesMissingSendEmptyId() {
        // No gms package here: the refresh sends one empty id through checkPlayServices, and the
        // direct fetch sends a second, hence the count of 2.
        assertEquals("", SystemInfoBridge.getGmsVersion());
        DeviceInfoBridge.refreshPlayServices();
        JsCallbackBridge.fetchAdvertisingId();
        assertEquals(2, script().stream().filter("window.UawZ.ZuSSqI('')"::equals).count());
    }

    @Test
    public void deviceFacts() throws Exception {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // dp is pixels divided by density, truncated by the int cast; for example, 720 px at
        // density 2.0 gives 360.
        assertEquals(String.format("dp:%d X %d px:%d X %d", (int) (metrics.widthPixels / metrics.density),
                (int) (metrics.heightPixels / metrics.density), metrics.widthPixels, metrics.heightPixels), DeviceInfoBridge.getScreenInfo());
        long installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).firstInstallTime;
        // The first install time, in milliseconds, as a decimal string.
        assertEquals(String.valueOf(installed), SystemInfoBridge.getInstallTime());
        // Repeated calls return the stored preference, so the id is stable.
        assertEquals(NativeBridge.getUniqueId(), NativeBridge.getUniqueId());
    }

    @Test
    public void linksOpenTheirApps() {
        DeviceInfoBridge.openUrl("https://t.me/tproyal");
        assertEquals("https://t.me/tproyal", shadowOf(activity).getNextStartedActivity().getDataString());
        // The digits become a WhatsApp send URL aimed at com.whatsapp. The start is posted to the
        // UI thread, which is why the looper must idle before it can be read.
        SystemInfoBridge.openUrlOnUiThread("15551234567");
        shadowOf(Looper.getMainLooper()).idle();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://api.whatsapp.com/send?phone=15551234567", chat.getDataString());
        assertEquals("com.whatsapp", chat.getPackage());
        NativeBridge.openEmail("mailto:help@example.com");
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void linksThatNothingHandlesFail() {
        // With this set, starting an activity that nothing resolves throws instead of being
        // recorded.
        shadowOf(activity.getApplication()).checkActivities(true);
        DeviceInfoBridge.openUrl("https://t.me/tproyal");
        SystemInfoBridge.openUrlOnUiThread("15551234567");
        NativeBridge.openEmail("mailto:help@example.com");
        // The Telegram failure shows a toast. The other two failures each send an empty error to
        // the script, and the latest toast is still the Telegram one.
        assertEquals(2, script().stream().filter("window.UawZ.ms('')"::equals).count());
        assertEquals("Telegram is not installed!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareReachesInstalledPackageOnly() {
        install("com.example.chat", "1", 1);
        // True only when the target package is installed. A missing package gives false and starts
        // nothing.
        assertTrue(SystemInfoBridge.shareToPackage("Play with me", "com.example.chat"));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Play with me", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("text/plain", share.getType());
        assertEquals("com.example.chat", share.getPackage());
        assertFalse(SystemInfoBridge.shareToPackage("Play with me", "com.example.missing"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deviceActions() {
        // The helper uses runOnUiThread, which runs at once because the test is on the main
        // thread, so no idle is needed before reading the flags.
        NativeBridge.keepScreenOn(true);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        NativeBridge.keepScreenOn(false);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        NativeBridge.copyToClipboard("code 42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        SystemInfoBridge.vibrate();
        assertEquals(300, shadowOf((android.os.Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void callbackTextIsEscapedAndNamesAreBounded() {
        // A quote, backslash, newline and carriage return are each escaped with a backslash, and
        // null becomes an empty argument.
        JsCallbackBridge.notifyError("it's a\\b\nc\r");
        JsCallbackBridge.notifyError(null);
        assertTrue(script().containsAll(List.of("window.UawZ.ms('it\\'s a\\\\b\\nc\\r')", "window.UawZ.ms('')")));
        // 7 is still in range and yields 'window.'; 8 is past the end and yields an empty string.
        assertEquals("window.", JsCallbackBridge.getCallbackName(7));
        assertEquals("", JsCallbackBridge.getCallbackName(8));
    }
}
