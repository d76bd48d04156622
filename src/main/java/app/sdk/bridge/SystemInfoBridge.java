/*
 * Static getters and actions for the script side: install time, build fields, Google Play services
 * info, sharing to a named package, opening a chat link and vibration. A failure in getInstallTime
 * becomes an empty string rather than an exception.
 */
package app.sdk.bridge;

import app.sdk.share.WhatsAppHelper;
import app.sdk.share.ShareHelper;
import app.sdk.game.plugin.bridge.share.core.PlayServicesChecker;
import app.sdk.game.plugin.bridge.share.core.ActivityHolder;

import android.content.pm.PackageManager;
import android.os.Build;

import org.cocos2dx.lib.Cocos2dxHelper;

public class SystemInfoBridge {

    public static String getInstallTime() {
        // A NameNotFoundException is printed and mapped to an empty string, so callers must treat
        // "" as an unknown time.
        try {
            return WhatsAppHelper.getInstallTime();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getBoard() {
        return Build.BOARD;
    }

    public static boolean shareToPackage(String message, String packageName) {
        // True only when the package was judged installed and the share intent was started.
        return ShareHelper.shareToApp(message, packageName);
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getGmsVersion() {
        return PlayServicesChecker.getGmsVersion();
    }

    public static String getCpuAbi() {
        return Build.CPU_ABI;
    }

    public static int getPlayServicesStatus() {
        return ActivityHolder.getPlayServicesStatus(-1);
    }

    public static void openUrlOnUiThread(String phone) {
        // The argument is appended to the chat URL as a phone number. The intent is started on the
        // UI thread, and openChat reports failures back through a callback.
        Cocos2dxHelper.getActivity().runOnUiThread(() -> WhatsAppHelper.openChat(phone));
    }

    public static void vibrate() {
        Cocos2dxHelper.vibrate(0.3f);
    }
}
