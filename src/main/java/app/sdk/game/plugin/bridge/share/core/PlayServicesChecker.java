/*
 * Answers device questions for the game script by reading through the activity that Cocos2dxHelper
 * holds, so Cocos2dxHelper.init must have run before any of these calls. Results either return
 * directly or reach the script through JsCallbackBridge callbacks. The install id lives in a
 * shared-preferences file whose file name and key are both uniqueIdKey.
 */
package app.sdk.game.plugin.bridge.share.core;

import app.sdk.share.JsCallbackBridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxHelper;

public class PlayServicesChecker {
    public static String gmsPackage = "com.google.android.gms";
    public static String uniqueIdKey = "unique_id";

    /**
     * When Play services are missing, checkPlayServices has already sent an empty id.
     */
    public static void refreshPlayServices() {
        // A true result means services are missing and the script already has its answer. Fetching
        // the advertising id then would only send the same empty id a second time.
        if (JsCallbackBridge.checkPlayServices()) return;
        JsCallbackBridge.fetchAdvertisingId();
    }

    /**
     * Empty when Play services are not installed.
     */
    public static String getGmsVersion() {
        try {
            PackageManager manager = Cocos2dxHelper.getActivity().getPackageManager();
            return manager.getPackageInfo(gmsPackage, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void handleEmailFailure() {
        JsCallbackBridge.notifyError("");
    }

    /**
     * Made once per install and kept in the app's preferences.
     */
    public static synchronized String getUniqueId() {
        SharedPreferences preferences = Cocos2dxHelper.getActivity().getSharedPreferences(uniqueIdKey, Context.MODE_PRIVATE);
        String id = preferences.getString(uniqueIdKey, null);
        // On the first call after install, a random UUID is stored. apply writes to disk in the
        // background but updates the in-memory preferences at once, and synchronized keeps two
        // callers from each making a different id.
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(uniqueIdKey, id).apply();
        }
        return id;
    }
}
