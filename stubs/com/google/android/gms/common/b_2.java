/* Stand-in for Play services' availability check: available (0) when com.google.android.gms is installed. */
package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class b_2 {
    private static final int SERVICE_MISSING = 1;
    private static final b_2 instance = new b_2();

    public static b_2 a() {
        return instance;
    }

    public int b(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return 0;
        } catch (PackageManager.NameNotFoundException e) {
            return SERVICE_MISSING;
        }
    }
}
