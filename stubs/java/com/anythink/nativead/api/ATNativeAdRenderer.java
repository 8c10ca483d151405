/*
 * Stand-in for the TopOn ad SDK: the app's drawing of a native ad.
 */
package com.anythink.nativead.api;

import android.view.View;

public interface ATNativeAdRenderer {
    /** A view that shows the ad's title. */
    View renderAdView(String title);
}
