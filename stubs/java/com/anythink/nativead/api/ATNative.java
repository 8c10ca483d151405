/*
 * Stand-in for the TopOn ad SDK: loads native ads.
 */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAd;

import java.util.Map;

public class ATNative extends StandInAd {
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        super(placementId);
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void makeAdRequest() {
        requestAd();
    }

    /** The loaded ad, once; null when none is ready. */
    public NativeAd getNativeAd() {
        return take() ? new NativeAd(adInfo()) : null;
    }

    @Override
    protected void onLoaded() {
        listener.onNativeAdLoaded();
    }

    @Override
    protected void onLoadFailed(AdError error) {
        listener.onNativeAdLoadFail(error);
    }
}
