package com.google.example.games.basegameutils;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/** Stand-in for Google's games sample helper: no sign-in screen here, so a failure is not resolved. */
public class BaseGameUtils {
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
            ConnectionResult result, int requestCode, String fallbackErrorMessage) {
        Log.w("BaseGameUtils", fallbackErrorMessage + " " + result);
        // Always false, while Google's helper starts a resolution when one exists.
        return false;
    }
}
