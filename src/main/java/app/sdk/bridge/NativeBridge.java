/*
 * Further static entry points for the script side, forwarding to AttributionManager.analytics,
 * AnalyticsManager, Cocos2dxHelper, JsCallbackBridge, PlayServicesChecker and Build. The Facebook
 * and deferred-link calls go through the shared analytics instance. They therefore need setup to
 * have created it on the task-root activity.
 */
package app.sdk.bridge;

import app.sdk.attribution.AnalyticsManager;
import app.sdk.attribution.AttributionManager;
import app.sdk.share.JsCallbackBridge;
import app.sdk.game.plugin.bridge.share.core.PlayServicesChecker;

import android.os.Build;

import org.cocos2dx.lib.Cocos2dxHelper;

public class NativeBridge {
    public static void logFacebookEvent(String eventName){
        // Dereferences AttributionManager.analytics without a check, as does fetchDeferredLink
        // below.
        AttributionManager.analytics.logFacebookEvent(eventName);
    }

    public static void fetchDeferredLink(){
        AttributionManager.analytics.fetchDeferredLink();
    }

    public static void keepScreenOn(boolean enable) {
        Cocos2dxHelper.setKeepScreenOn(enable);
    }

    public static void logAppsFlyerEvent(String event) {
        AnalyticsManager.logEvent(event);
    }

    public static void startReferrerTracking() {
        // The referrer value arrives later through the install-referrer callback, not as a return
        // value.
        AnalyticsManager.startInstallReferrer();
    }

    public static void copyToClipboard(String str) {
        Cocos2dxHelper.copyTextToClipboard(str);
    }
    public static String getSerial() {
        return Build.SERIAL;
    }
    public static void openEmail(String url) {
        // Any exception from starting the SENDTO intent is passed to
        // PlayServicesChecker.handleEmailFailure instead of reaching the caller.
        try {
            JsCallbackBridge.sendEmail(url);
        } catch (Exception e) {
            PlayServicesChecker.handleEmailFailure();
        }
    }
    public static String getUniqueId() {
        return PlayServicesChecker.getUniqueId();
    }
    public static String getProduct() {
        return Build.PRODUCT;
    }
}
