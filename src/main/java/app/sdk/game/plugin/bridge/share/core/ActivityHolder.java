package app.sdk.game.plugin.bridge.share.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Holds the activity for sharing, and the plain-text SEND intent's parts.
 */
public class ActivityHolder {
    public static int packageInfoFlags = 0;
    public static String shareAction = Intent.ACTION_SEND;
    public static String shareExtraKey = Intent.EXTRA_TEXT;
    public static String shareMimeType = "text/plain";

    private static Activity activity;

    public static void init(String activityName, Activity activity) {
        ActivityHolder.activity = activity;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static Context getContext() {
        return activity;
    }

    /**
     * The Play services availability code, def while no activity is held.
     */
    public static int getPlayServicesStatus(int def) {
        if (activity == null) return def;
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getContext());
    }
}
