/* Stand-in for Play services' "not available" exception. */
package com.google.android.gms.common;

public class c_2 extends Exception {
    public c_2(int errorCode) {
        super("Play services not available: " + errorCode);
    }
}
