/*
 * Connects the install-referrer client, the AppsFlyer SDK and the Facebook app-events logger, and
 * passes their results to the script side through JsCallbackBridge. The referrer client and its
 * details live in AttributionManager's static fields. startInstallReferrer ends any earlier
 * connection before opening a new one, and onReferrerResult ends it once setup reports back.
 * initAppsFlyer and initFacebook read AttributionManager.activity, so AttributionManager.setup
 * must assign it first. The instance members are reached through the single instance held in
 * AttributionManager.analytics.
 */
package app.sdk.attribution;

import app.sdk.share.JsCallbackBridge;

import android.app.Activity;
import android.os.RemoteException;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.spelling.casinogames.tproyal.R;

import java.util.Map;
import java.util.Objects;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AnalyticsManager {
    /**
     * Null until initFacebook runs, and logFacebookEvent dereferences it without a check.
     */
    public AppEventsLogger facebookEvents = null;

    /**
     * Called from the referrer setup callback. Details are read only when the response code
     * matches okCode, but the connection is ended on every outcome, so a later
     * startInstallReferrer starts fresh. A RemoteException while reading is printed and nothing is
     * sent to the script side.
     */
    private static void onReferrerResult(int responseCode, int okCode) {
        if (responseCode == okCode) {
            try {
                fetchReferrerDetails();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        AttributionManager.stopReferrerClient();
    }

    /**
     * Only the success callback does any work, so attribution failures, conversion failures and
     * app-open attribution produce no callback to the script side.
     */
    private static AppsFlyerConversionListener createConversionListener() {
        return new AppsFlyerConversionListener() {
            public void onAttributionFailure(String s) {}
            public void onAppOpenAttribution(Map<String, String> map) {}
            public void onConversionDataFail(String s) {}

            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                onConversionData(map);
            }
        };
    }

    /**
     * The listener captures okCode so that onReferrerResult can compare it with the asynchronous
     * response code.
     */
    private static void startReferrerConnection(int okCode) {
        AttributionManager.referrerClient.startConnection(new InstallReferrerStateListener() {
            public void onInstallReferrerServiceDisconnected() {}
            public void onInstallReferrerSetupFinished(int responseCode) {
                onReferrerResult(responseCode, okCode);
            }
        });
    }


    /**
     * Any previous client is ended and cleared first, so AttributionManager.referrerClient holds
     * at most one live connection.
     */
    public static void startInstallReferrer() {
        AttributionManager.stopReferrerClient();
        // The client is built from the Cocos2dx activity, while initAppsFlyer and initFacebook use
        // AttributionManager.activity.
        AttributionManager.referrerClient = InstallReferrerClient.newBuilder(getActivity()).build();
        startReferrerConnection(InstallReferrerClient.InstallReferrerResponse.OK);
    }

    private static void fetchReferrerDetails() throws RemoteException{
        // The details stay in the shared static field, and a null result sends nothing.
        AttributionManager.referrerDetails = AttributionManager.referrerClient.getInstallReferrer();
        if(AttributionManager.referrerDetails == null) return;
        JsCallbackBridge.notifyInstallReferrer(AttributionManager.referrerDetails.getInstallReferrer());
    }

    private static Activity getActivity() {
        return Cocos2dxHelper.getActivity();
    }

    public static void logEvent(String event) {
        AppsFlyerLib.getInstance().logEvent(getActivity(), event, null);
    }

    public static void initAppsFlyer() {
        // The dev key comes from the appsflyer string resource. AttributionManager.startAppsFlyer
        // reads the same key when it starts tracking after this init.
        String devKey = getContext().getString(R.string.appsflyer);
        AppsFlyerConversionListener listener = createConversionListener();
        AppsFlyerLib.getInstance().init(devKey, listener, getContext());
    }

    private static Activity getContext() {
        return AttributionManager.activity;
    }

    private static void onConversionData(Map<String, Object> conversionData) {
        // requireNonNull throws NullPointerException when the map has no statusKey entry, so the
        // callback ends without notifying the script side.
        String status = Objects.requireNonNull(conversionData.get(AttributionManager.statusKey)).toString();
        JsCallbackBridge.notifyConversionData(status);
    }

    public void initFacebook() {
        facebookEvents = AppEventsLogger.newLogger(getContext());
    }


    public void logFacebookEvent(String eventName){
        facebookEvents.logEvent(eventName);
    }

    public void fetchDeferredLink() {
        // The callback sends "v" when a deferred link was found and an empty string otherwise; the
        // link contents are not forwarded.
        AppLinkData.fetchDeferredAppLinkData(getContext(), appLinkData -> JsCallbackBridge.notifyConversion(appLinkData != null ? "v" : ""));
    }
}
