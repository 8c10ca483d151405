/*
 * Stand-in for the TopOn ad SDK: an interstitial. Showing a ready ad reports its impression, then
 * its close.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAd;

public class ATInterstitial extends StandInAd {
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        requestAd();
    }

    public void show(Activity activity) {
        if (take()) {
            ATAdInfo info = adInfo();
            // The close follows the impression at once in this stub; in TopOn it comes only when
            // the user dismisses the ad.
            post(() -> {
                listener.onInterstitialAdShow(info);
                listener.onInterstitialAdClose(info);
            });
        }
    }

    @Override
    protected void onLoaded() {
        listener.onInterstitialAdLoaded();
    }

    @Override
    protected void onLoadFailed(AdError error) {
        listener.onInterstitialAdLoadFail(error);
    }
}
