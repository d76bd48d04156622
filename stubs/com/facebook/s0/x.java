/* Stand-in for the Facebook SDK's app events logger (an ad service that can't run here): it logs the event. */
package com.facebook.s0;

import android.content.Context;
import android.util.Log;

public class x {
    public static x e(Context context) {
        return new x();
    }

    public void c(String eventName) {
        Log.i("FacebookEvents", eventName);
    }
}
