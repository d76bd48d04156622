/*
 * Stand-in for the AppsFlyer SDK (an attribution service that can't run here): start succeeds at
 * once and hands the conversion listener the data that AppsFlyer's server would give.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    /** The conversion data AppsFlyer's server would answer; none by default. */
    public static Map<String, Object> conversionData;

    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private final String uid = UUID.randomUUID().toString();
    private AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.listener = listener;
        return this;
    }

    public void start(Context context, String devKey, AppsFlyerRequestListener requestListener) {
        requestListener.onSuccess();
        if (conversionData != null && listener != null) {
            listener.onConversionDataSuccess(conversionData);
        }
    }

    public String getAppsFlyerUID(Context context) {
        return uid;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyer", eventName);
    }
}
