/*
 * Small helpers around the Cocos2dx activity: screen size text, the Android ID, opening a URL with
 * a view intent, and a fixed "not installed" toast. Each call looks the activity up again through
 * Cocos2dxHelper rather than keeping a reference.
 */
package app.sdk.attribution;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.widget.Toast;

import org.cocos2dx.lib.Cocos2dxHelper;

public class DisplayUtil {

    public static String getScreenInfo() {
        // Density-independent sizes are pixels divided by density, truncated toward zero by the
        // int cast.
        return formatDisplayMetrics(Cocos2dxHelper.getActivity().getResources().getDisplayMetrics());
    }

    private static String formatDisplayMetrics(DisplayMetrics displayMetrics) {
        // Height in dp is computed here and passed in, while width in dp is computed inside
        // formatSize from the same metrics.
        return formatSize(displayMetrics, displayMetrics.heightPixels, (int) (displayMetrics.heightPixels / displayMetrics.density));
    }

    public static String getAndroidId() {
        // The ID is read through the application context's content resolver, so no activity
        // reference is kept.
        return Settings.System.getString(Cocos2dxHelper.getActivity().getApplicationContext().getContentResolver(), Settings.System.ANDROID_ID);
    }


    /**
     * No handler check is made; when no app takes the intent, startActivity throws, and
     * DeviceInfoBridge.openUrl catches that to show the toast.
     */
    public static void openUrl(String url) {
        Activity activity = Cocos2dxHelper.getActivity();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * The toast is shown on the UI thread.
     */
    public static void showTelegramNotInstalled() {
        // runOnUiThread lets callers on the GL or any other thread trigger the toast, and the
        // activity is fetched again inside run.
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(Cocos2dxHelper.getActivity(), "Telegram is not installed!", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The height is given in pixels and in dp, truncated. Example: 1080x2400 px at
     * density 2.75 gives "dp:392 X 872 px:1080 X 2400".
     */
    private static String formatSize(DisplayMetrics displayMetrics, int heightPx, int heightDp) {
        return String.format("dp:%d X %d px:%d X %d", (int) (displayMetrics.widthPixels / displayMetrics.density), heightDp, displayMetrics.widthPixels, heightPx);
    }
}
