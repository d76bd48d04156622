/*
 * Shares a text message to one named app. It first checks that the package is installed, then
 * builds an intent from the action, extra key and MIME type held in ActivityHolder. The intent is
 * started with FLAG_ACTIVITY_NEW_TASK and limited to that package. The result is false when the
 * install check fails and true once the intent has been started.
 */
package app.sdk.share;

import android.content.Intent;
import android.content.pm.PackageManager;

import app.sdk.game.plugin.bridge.share.core.ActivityHolder;

public class ShareHelper {

    private static boolean sendIfInstalled(String message, String target, int intentFlags, String action, String extraKey, String mime) {
        // A package judged not installed skips the intent entirely and returns false.
        if (ShareHelper.isInstalled(target)) {
            return buildShareIntent(message, target, intentFlags, action, extraKey, mime);
        }
        return false;
    }

    /**
     * Runs under the ShareHelper class lock, so concurrent install checks run one at a time.
     */
    private static synchronized boolean isInstalled(String pkg) {
        return isInstalledOrDefault(pkg, false);
    }

    private static boolean isInstalledOrDefault(String pkg, boolean def) {
        try {
            // On NameNotFoundException the assignment never happens, so def keeps its false value
            // and the package counts as not installed; the stack trace is printed.
            def = JsCallbackBridge.isPackageInstalled(pkg, def);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return def;
    }

    public static boolean shareToApp(String message, String packageName){
        return sendIfInstalled(message, packageName, Intent.FLAG_ACTIVITY_NEW_TASK,
                ActivityHolder.shareAction, ActivityHolder.shareExtraKey, ActivityHolder.shareMimeType);
    }

    private static void startShareIntent(String packageName, int intentFlags, String mime, Intent intent) {
        intent.setType(mime);
        intent.addFlags(intentFlags);
        // setPackage limits resolution to that app, so no chooser is shown. If the app cannot take
        // the intent, startActivity throws out through shareToApp.
        intent.setPackage(packageName);
        ActivityHolder.getActivity().startActivity(intent);
    }

    private static boolean buildShareIntent(String message, String packageName, int intentFlags, String action, String extraKey, String mime) {
        Intent intent = new Intent(action);
        intent.putExtra(extraKey, message);
        startShareIntent(packageName, intentFlags, mime, intent);
        // Returns true once startActivity returns, without confirming that the share completed.
        return true;
    }
}
