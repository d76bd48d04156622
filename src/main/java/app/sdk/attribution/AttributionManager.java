/*
 * Holds the shared static attribution state (current activity, referrer client and details, status
 * key, AnalyticsManager instance) and runs startup. setup must be called first with the host
 * activity. It stores the activity, adjusts the window and installs MultiDex, then creates and
 * initializes analytics only when the activity is the task root. startAppsFlyer is a separate,
 * later step that starts tracking and reports the AppsFlyer UID.
 */
package app.sdk.attribution;

import app.sdk.share.JsCallbackBridge;

import android.app.Activity;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.spelling.casinogames.tproyal.R;

public class AttributionManager {
    /**
     * Managed by AnalyticsManager: replaced in startInstallReferrer and cleared by
     * stopReferrerClient.
     */
    public static InstallReferrerClient referrerClient;
    public static String statusKey = "af_status";
    public static Activity activity;

    public static ReferrerDetails referrerDetails;

    /**
     * Set only by initAnalytics, so it stays null when setup returns early for an activity that is
     * not the task root.
     */
    public static AnalyticsManager analytics;

    /**
     * Does nothing when no client exists, and clearing the field after endConnection makes
     * repeated calls harmless no-ops.
     */
    public static void stopReferrerClient() {
        if (referrerClient != null) {
            referrerClient.endConnection();
            referrerClient = null;
        }
    }

    private static void startAppsFlyerTracking(Activity activity, String devKey) {
        AppsFlyerLib.getInstance().start(activity, devKey, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                // On success the UID for this activity is pushed to the script side; the error
                // path sends nothing.
                JsCallbackBridge.notifyAppsFlyerUid(AppsFlyerLib.getInstance().getAppsFlyerUID(activity));
            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }

    /**
     * Besides answering the question, this sets pan mode for the soft keyboard and installs
     * MultiDex, and both happen even when the answer is true.
     */
    private static boolean isNotTaskRoot() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        MultiDex.install(activity);
        return !activity.isTaskRoot();
    }


    private static void initAnalytics() {
        analytics = new AnalyticsManager();
        AnalyticsManager.initAppsFlyer();
        analytics.initFacebook();
    }

    /**
     * Uses the activity stored by setup, so calling it before setup throws NullPointerException.
     */
    public static void startAppsFlyer() {
        Activity activity = AttributionManager.activity;
        startAppsFlyerTracking(activity, activity.getApplication().getString(R.string.appsflyer));
    }

    public static void setup(Activity activity) {
        AttributionManager.activity = activity;
        // When the activity is not the task root, setup stops here and analytics stays unset.
        if (isNotTaskRoot()) return;
        initAnalytics();
    }
}
