package com.unity3d.ads.android;

/** Stand-in for Unity Ads: what the app hears of a video. */
public interface IUnityAdsListener {
    void onFetchCompleted();

    void onFetchFailed();

    void onShow();

    void onHide();

    void onVideoCompleted(String itemKey, boolean skipped);

    void onVideoStarted();
}
