// Stand-in for the Google Mobile Ads SDK's InterstitialAd, which no registry here serves: a loaded
// ad is ready; showing it draws nothing, so it closes at once and tells its listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private String adUnitId;
    private boolean loaded;
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Loaded at once; the real ad fetches asynchronously and reports onAdLoaded or a failure.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Closes even when unloaded; the real ad would show nothing.
     */
    public void show() {
        loaded = false;
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
