package com.unity3d.ads.android;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the Unity Ads service: after init a video can show, and show() plays it through to the end. */
public class UnityAds {
    static final String TAG = "UnityAds";
    private static IUnityAdsListener listener;
    private static String gameId;

    public static void init(Activity activity, String id, IUnityAdsListener adsListener) {
        gameId = id;
        listener = adsListener;
        listener.onFetchCompleted();
    }

    public static void setDebugMode(boolean debug) {
        Log.d(TAG, "debug mode " + debug);
    }

    public static void setTestMode(boolean test) {
        Log.d(TAG, "test mode " + test);
    }

    public static void changeActivity(Activity activity) {
        Log.d(TAG, "activity " + activity);
    }

    public static boolean canShow() {
        return listener != null;
    }

    /**
     * Callbacks here run synchronously before returning, while Unity Ads fires them later.
     */
    public static boolean show() {
        listener.onShow();
        listener.onVideoStarted();
        listener.onVideoCompleted(gameId + ".rewardedVideo", false);
        listener.onHide();
        return true;
    }
}
