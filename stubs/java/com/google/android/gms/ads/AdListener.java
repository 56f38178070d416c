package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener. No ad loads, so the stand-in never calls it.
 */
public abstract class AdListener {

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
