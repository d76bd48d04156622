/*
 * Static entry points that return device facts or trigger actions, each delegating to DisplayUtil,
 * ActivityHolder, PlayServicesChecker, Build or AppsFlyer. Most are one-line pass-throughs; only
 * openUrl adds its own handling.
 */
package app.sdk.bridge;

import app.sdk.attribution.AttributionManager;
import app.sdk.attribution.DisplayUtil;
import app.sdk.game.plugin.bridge.share.core.ActivityHolder;
import app.sdk.game.plugin.bridge.share.core.PlayServicesChecker;

import android.annotation.SuppressLint;
import android.os.Build;

import com.appsflyer.AppsFlyerLib;

import org.cocos2dx.lib.Cocos2dxHelper;

public class DeviceInfoBridge {

    public static void initActivityHolder(String activityName) {
        // Passes the activity stored by AttributionManager.setup, so null is passed if setup has
        // not run.
        ActivityHolder.init(activityName, AttributionManager.activity);
    }

    public static void refreshPlayServices() {
        PlayServicesChecker.refreshPlayServices();
    }

    public static String getAndroidId() {
        return DisplayUtil.getAndroidId();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    @SuppressLint("DefaultLocale")
    public static String getScreenInfo() {
        return DisplayUtil.getScreenInfo();
    }

    public static void openUrl(String url) {
        // Any exception from starting the view intent, including no matching app, leads to the
        // not-installed toast instead of reaching the caller.
        try {
            DisplayUtil.openUrl(url);
        } catch (Exception e) {
            DisplayUtil.showTelegramNotInstalled();
        }
    }

    public static String getSdkVersion() {
        return Build.VERSION.SDK;
    }

    public static String getAppsFlyerUid() {
        // Reads the UID with the Cocos2dx activity; AttributionManager also pushes this value by
        // callback after start succeeds.
        return AppsFlyerLib.getInstance().getAppsFlyerUID(Cocos2dxHelper.getActivity());
    }
}
