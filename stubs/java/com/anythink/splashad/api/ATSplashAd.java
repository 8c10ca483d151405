/*
 * Stand-in for the TopOn ad SDK: a splash ad. Showing a ready ad puts a plain ad view in the
 * container and reports the impression; the page leaves by its own skip view.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAd;

import java.util.Map;

public class ATSplashAd extends StandInAd {
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATMediationRequestInfo requestInfo, ATSplashAdListener listener, int timeout) {
        super(placementId);
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> extra) {
    }

    public void loadAd() {
        requestAd();
    }

    public void show(Activity activity, ViewGroup container) {
        if (take()) {
            TextView adView = new TextView(activity);
            adView.setText("Splash ad");
            adView.setTextColor(Color.WHITE);
            adView.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
            adView.setGravity(Gravity.CENTER);
            container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdShow(adInfo());
        }
    }

    public void onDestory() {
    }

    @Override
    protected void onLoaded() {
        listener.onAdLoaded();
    }

    @Override
    protected void onLoadFailed(AdError error) {
        listener.onNoAdError(error);
    }
}
