/*
 * Wraps one interstitial ad for the Unity main activity. loadWindowsAd must run first: it creates
 * the ad, attaches the listener and starts a load. ShowWindowAd then shows the ad if it is ready,
 * and otherwise only asks for another load. Each close tells Unity, resets the splash state in
 * AdManager and preloads the next ad, so one ad object serves every show.
 */
package demo.topon;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.zennovik.ppcq.app.R;
import com.zennovik.ppcq.app.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import demo.gameString;

public class WindowAD {
    private static WindowAD m_windowAd = null;
    private ATInterstitial mWindowAd;

    /**
     * The instance is created on the first call, and every later call returns that same instance.
     */
    public static WindowAD getInstance() {
        if (m_windowAd == null) {
            m_windowAd = new WindowAD();
        }
        return m_windowAd;
    }

    /**
     * When the ad is not ready, nothing is shown. The caller has to call again after loading ends,
     * because onInterstitialAdLoaded does nothing.
     */
    public void ShowWindowAd() {
        if (mWindowAd.isAdReady()) {
            mWindowAd.show(UnityPlayerActivity.m_mainActivity);
        } else {
            mWindowAd.load();
        }
    }

    public void loadWindowsAd() {
        // Calling this again replaces the previous ad object and its listener.
        mWindowAd = new ATInterstitial(UnityPlayerActivity.m_mainActivity, gameString.topon_windowADId);
        mWindowAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {

            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                Log.d("test", "onInterstitialAdLoadFail: windowad");
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                //window video close callback
                UnityPlayer.UnitySendMessage(UnityPlayerActivity.m_mainActivity.getString(R.string.UNITY_OBJECT), "windowVideoClose", "");
                AdManager.resetShowSplashAd();
                mWindowAd.load();
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
                Log.d("test", "onInterstitialAdVideoError: windowad");
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

            }

        });
        mWindowAd.load();
    }
}
