/*
 * Wraps one SDK interstitial object in a singleton that is created lazily. loadInterstitialAd
 * builds the object, attaches the listener and starts the first load, so it must run before
 * ShowInterstitialAd, which uses the object directly. Each close notifies Unity through
 * showInterstitialAd_cb and loads the next ad at once, so one ad stays cached. Each impression
 * reports its eCPM under the INTERSTITIAL type.
 */
package demo.topon;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.zennovik.ppcq.app.R;
import com.zennovik.ppcq.app.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import demo.DataUpload;
import demo.gameString;

public class InterstitialAd {

    private ATInterstitial mInterstitialAd ;
    private static InterstitialAd m_interstitialAd;

    /**
     * Creates the instance on the first call; no locking is used.
     */
    public static InterstitialAd getInstance() {

        if (m_interstitialAd == null)
            m_interstitialAd = new InterstitialAd();

        return m_interstitialAd;
    }


    /**
     * When no ad is ready, nothing is shown and Unity gets no callback; only a new load starts, so
     * the caller has to ask again later.
     */
    public void ShowInterstitialAd() {
        if (mInterstitialAd.isAdReady()) {
            mInterstitialAd.show(UnityPlayerActivity.m_mainActivity);
        } else {
            mInterstitialAd.load();
        }
    }

    /**
     * Returns false instead of failing before loadInterstitialAd has created the object.
     */
    public boolean isShow() {

        if (mInterstitialAd != null)
            return mInterstitialAd.isAdReady();
        else
            return false;
    }

    public void loadInterstitialAd(){
        //加载插屏
        mInterstitialAd = new ATInterstitial(UnityPlayerActivity.m_mainActivity, gameString.topon_InterstitialId);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            //广告加载完成
            @Override
            public void onInterstitialAdLoaded() {

            }
            //广告加载失败
            @Override
            public void onInterstitialAdLoadFail(AdError adError) {

            }
            //广告关闭
            @Override
            public void onInterstitialAdClose(ATAdInfo atAdInfo) {
                UnityPlayer.UnitySendMessage(UnityPlayerActivity.m_mainActivity.getString(R.string.UNITY_OBJECT), "showInterstitialAd_cb",
                        "");

                // Reloading on close keeps an ad cached for the next ShowInterstitialAd.
                mInterstitialAd.load();
            }
            //广告展示
            @Override
            public void onInterstitialAdShow(ATAdInfo atAdInfo) {
                // The eCPM comes from the SDK's info for the ad that was just shown.
                DataUpload.addEcpmData(AdManager.INTERSTITIAL,atAdInfo.getEcpm());
            }
            //广告被点击
            @Override
            public void onInterstitialAdClicked(ATAdInfo atAdInfo) {

            }
            //视频播放开始
            @Override
            public void onInterstitialAdVideoStart(ATAdInfo atAdInfo) {

            }
            //视频播放结束
            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo atAdInfo) {

            }
            //视频播放失败
            @Override
            public void onInterstitialAdVideoError(AdError adError) {

            }
        });
        mInterstitialAd.load();
    }

}
