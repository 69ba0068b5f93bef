/*
 * Reports Google Play services availability on this device as the library's readable error string
 * for the current status code.
 */
package ru.pelraro.utils;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static Object getStatus(Context context) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        return availability.getErrorString(availability.isGooglePlayServicesAvailable(context));
    }
}
