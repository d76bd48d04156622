/*
 * Sends results from native code to the script engine by building a short script and evaluating it
 * on the GL thread. It also handles package lookups, Play services checks, the advertising ID
 * lookup and the email intent. Each notify method picks a fixed callback name by index through
 * getCallbackName and passes one string to runJsCallback. The script is getCallbackName(7) +
 * getCallbackName(6) + "." + name + "('" + escaped value + "')". Because evaluation is posted to
 * the GL thread, callers get no return value or error back.
 */
package app.sdk.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import app.sdk.game.plugin.bridge.share.core.ActivityHolder;

public class JsCallbackBridge {
    public static void notifyAdvertisingId(String adId) {
        runJsCallback(getCallbackName(4), adId);
    }

    public static void notifyInstallReferrer(String referrer) {
        runJsCallback(getCallbackName(1), referrer);
    }

    /**
     * Maps indices 0 through 7 to fixed names, and any other index yields an empty string. Indices
     * 6 and 7 form the prefix in evaluateJs; the rest are callback names used by the notify
     * methods.
     */
    public static String getCallbackName(int which) {
        String name;
        switch (which) {
            case 0:
                name = "dKssYBmGetArgs";
                break;
            case 1:
                name = "dKssYBm";
                break;
            case 2:
                name = "ms";
                break;
            case 3:
                name = "XQTAM";
                break;
            case 4:
                name = "ZuSSqI";
                break;
            case 5:
                name = "kTd";
                break;
            case 6:
                name = "UawZ";
                break;
            case 7:
                name = "window.";
                break;
            default:
                name = "";
                break;
        }
        return name;
    }

    /**
     * Any failure, such as Play services being unavailable or an I/O error, is printed and
     * reported as an empty advertising ID, so the script side still gets a reply.
     */
    public static void fetchAdvertisingId() {
        try {
            fetchAdId();
        } catch (Exception e) {
            e.printStackTrace();
            notifyAdvertisingId("");
        }
    }

    /**
     * Returns true when package info is found or when isInstalled is already true. A missing
     * package makes getPackageInfo throw NameNotFoundException, which callers must handle.
     */
    public static boolean isPackageInstalled(String packageName, boolean isInstalled) throws PackageManager.NameNotFoundException {
        return checkPackageInstalled(packageName, isInstalled);
    }

    private static boolean checkPackageInstalled(String packageName, boolean isInstalled) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = ActivityHolder.getActivity().getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageInfo(packageName, ActivityHolder.packageInfoFlags);
        return packageFound(isInstalled, packageInfo);
    }

    public static void notifyConversion(String conversionData) {
        runJsCallback(getCallbackName(3), conversionData);
    }

    private static boolean verifyPlayServices(int okResult, GoogleApiAvailability googleApi) {
        // Returns true when services are not available, and in that case also sends an empty
        // advertising ID so the script side is not left waiting.
        boolean isNotAvailable = googleApi.isGooglePlayServicesAvailable(ActivityHolder.getContext()) != okResult;
        if (isNotAvailable) {
            notifyAdvertisingId("");
        }
        return isNotAvailable;
    }

    public static void notifyAppsFlyerUid(String uid) {
        runJsCallback(getCallbackName(5), uid);
    }

    /**
     * Returns true when Play services are missing, not when they are present; 0 is
     * ConnectionResult.SUCCESS.
     */
    public static boolean checkPlayServices() {
        return verifyPlayServices(0, GoogleApiAvailability.getInstance());
    }

    public static void notifyError(String error) {
        runJsCallback(getCallbackName(2), error);
    }

    private static boolean packageFound(boolean isInstalled, PackageInfo packageInfo) {
        // isInstalled acts as a fallback: when it is true, the result stays true even without
        // package info.
        return packageInfo != null || isInstalled;
    }

    private static void evaluateJs(final String argument) {
        // The names at indices 7 and 6 form a prefix in front of the argument built in
        // callJsFunction, which begins with a dot.
        Cocos2dxJavascriptJavaBridge.evalString(getCallbackName(7) + getCallbackName(6) + argument);
    }

    private static void fetchAdId() throws GooglePlayServicesNotAvailableException, IOException {
        Context context = ActivityHolder.getContext();
        AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
        notifyAdvertisingId(advertisingIdInfo.getId());
    }

    public static void notifyConversionData(String status) {
        runJsCallback(getCallbackName(0), status);
    }

    private static void callJsFunction(String callbackName, String parameter) {
        // A null parameter becomes an empty string, so the literal is still well formed.
        String rawValue = parameter != null ? parameter : "";
        // Keep the value inside the single-quoted JS string literal
        rawValue = rawValue.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
        // Backslashes are escaped before quotes and line breaks so the backslashes added for those
        // are not doubled. Example: the value a'b becomes a\'b, giving ...('a\'b').
        evaluateJs("." + callbackName + "('" + rawValue + "')");
    }

    public static void runJsCallback(String callbackName, String arg) {
        // Evaluation is posted to the GL thread, where the script engine runs, and this call
        // returns before the callback executes.
        Cocos2dxHelper.runOnGLThread(() -> callJsFunction(callbackName, arg));
    }

    public static void sendEmail(String email) {
        Activity activity = Cocos2dxHelper.getActivity();
        // The argument is parsed as the intent's URI unchanged. If no app handles it,
        // startActivity throws, which NativeBridge.openEmail catches.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(email));
        activity.startActivity(intent);
    }
}
