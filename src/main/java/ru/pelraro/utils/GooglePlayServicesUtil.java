package ru.pelraro.utils;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailability;

public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    /** Play services availability as the platform names it (SUCCESS, SERVICE_MISSING, ...). */
    public static Object getStatus(Context context) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        return availability.getErrorString(availability.isGooglePlayServicesAvailable(context));
    }
}
