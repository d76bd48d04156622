/*
 * Stand-in for Play services' advertising id client: throws GooglePlayServicesNotAvailableException
 * when Play services are missing, else gives an id made once.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    private static final String advertisingId = UUID.randomUUID().toString();

    public static Info getAdvertisingIdInfo(Context context) throws IOException, GooglePlayServicesNotAvailableException {
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        if (status != 0) throw new GooglePlayServicesNotAvailableException(status);
        return new Info();
    }

    public static final class Info {
        public String getId() {
            return advertisingId;
        }
    }
}
