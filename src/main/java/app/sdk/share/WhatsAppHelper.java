/*
 * Reads this app's first install time and opens a chat link in the app named by whatsAppPackage.
 * The chat URL is the fixed prefix plus the phone text, and the intent is limited to that package,
 * so it opens only when that app handles it. openChat turns any failure into an error callback
 * instead of an exception.
 */
package app.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.cocos2dx.lib.Cocos2dxHelper;

public class WhatsAppHelper {
    /**
     * Public and non-final, so other code can change the prefix; the phone value is appended as
     * is, with no encoding.
     */
    public static String whatsAppUrl = "https://api.whatsapp.com/send?phone=";

    public static String whatsAppPackage = "com.whatsapp";

    public static String getInstallTime() throws PackageManager.NameNotFoundException {
        Activity activity = Cocos2dxHelper.getActivity();
        // The lookup is for the running app's own package name.
        String pkgName = Cocos2dxHelper.getPackageName();

        PackageManager manager = activity.getPackageManager();
        return getFirstInstallTime(manager, pkgName);
    }

    private static void openWhatsAppChat(String phone) {
        Uri uri = Uri.parse(whatsAppUrl + phone);
        startWhatsAppIntent(uri, Intent.ACTION_VIEW);
    }

    private static void startWhatsAppIntent(Uri uri, String action) {
        Activity activity = Cocos2dxHelper.getActivity();
        Intent intent = new Intent(action, uri);
        intent.setPackage(whatsAppPackage);
        activity.startActivity(intent);
    }

    public static void openChat(String phone) {
        try {
            openWhatsAppChat(phone);
        } catch (Exception e) {
            // Any exception, including the target app being absent, is reported through
            // notifyError instead of escaping the UI-thread runnable.
            JsCallbackBridge.notifyError("");
        }
    }

    private static String getFirstInstallTime(PackageManager manager, String packageName) throws PackageManager.NameNotFoundException {
        // firstInstallTime is milliseconds since the epoch, returned as decimal text by
        // concatenating it with an empty string.
        return "" + manager.getPackageInfo(packageName, 0).firstInstallTime;
    }
}
