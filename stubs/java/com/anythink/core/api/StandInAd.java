/*
 * Stand-in for the TopOn ad SDK (the ad service is not rebuilt): the load and show steps that its
 * ad kinds share. A load with a non-empty placement id succeeds and makes the ad ready; an empty
 * one fails with an AdError. Results arrive on the main thread.
 */
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

public abstract class StandInAd {
    protected final String placementId;
    private boolean ready;

    protected StandInAd(String placementId) {
        this.placementId = placementId;
    }

    public boolean isAdReady() {
        return ready;
    }

    protected void requestAd() {
        post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                onLoadFailed(new AdError("no fill: empty placement id"));
            } else {
                ready = true;
                onLoaded();
            }
        });
    }

    /** Uses up the loaded ad; false when none is ready. */
    protected boolean take() {
        boolean wasReady = ready;
        ready = false;
        return wasReady;
    }

    protected void post(Runnable step) {
        new Handler(Looper.getMainLooper()).post(step);
    }

    /** The stand-in plays every ad as network 15 with an eCPM of 12.5. */
    protected ATAdInfo adInfo() {
        return new ATAdInfo(15, placementId, 12.5);
    }

    protected abstract void onLoaded();

    protected abstract void onLoadFailed(AdError error);
}
