/*
 * Stand-in for the TopOn ad SDK: the view a native ad is drawn in. The prepared ad reports an
 * impression each time the view is attached to a window.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.FrameLayout;

public class ATNativeAdView extends FrameLayout {
    NativeAd preparedAd;

    public ATNativeAdView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (preparedAd != null) {
            preparedAd.impressed(this);
        }
    }
}
