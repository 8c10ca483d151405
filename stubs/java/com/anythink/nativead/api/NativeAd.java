/*
 * Stand-in for the TopOn ad SDK: a loaded native ad, drawn by the app's renderer with a close
 * button beside it.
 */
package com.anythink.nativead.api;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;

public class NativeAd {
    private final ATAdInfo info;
    private ATNativeEventListener eventListener;
    private ATNativeDislikeListener dislikeListener;

    NativeAd(ATAdInfo info) {
        this.info = info;
    }

    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer renderer) {
        view.removeAllViews();
        view.addView(renderer.renderAdView("Native ad " + info.getAdsourceId()));
        // This stub adds its own close button; in TopOn the app's layout supplies any close view.
        Button close = new Button(view.getContext());
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setOnClickListener(v -> {
            if (dislikeListener != null) {
                dislikeListener.onAdCloseButtonClick(view, info);
            }
        });
        view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void prepare(ATNativeAdView view) {
        view.preparedAd = this;
    }

    void impressed(ATNativeAdView view) {
        if (eventListener != null) {
            eventListener.onAdImpressed(view, info);
        }
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    public void setDislikeCallbackListener(ATNativeDislikeListener listener) {
        dislikeListener = listener;
    }

    /** Drops the ad's listeners; its close button and impressions then report nothing. */
    public void destroy() {
        eventListener = null;
        dislikeListener = null;
    }
}
