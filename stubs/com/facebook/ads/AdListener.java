/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads), an outside ad service that
 * can't be had here. Only the members this project calls are present.
 */
package com.facebook.ads;

/**
 * Events of one ad.
 */
public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}
