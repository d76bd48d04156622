/* Stand-in for the Facebook SDK's app events logger (an ad service that can't run here): it logs the event. */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i("FacebookEvents", eventName);
    }
}
