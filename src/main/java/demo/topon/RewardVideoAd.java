/*
 * Manages a single SDK reward video ad and reports its outcome through AdManager.videoAdCallback.
 * loadRewardVideoAd creates the ad, registers the listener and starts loading. showRewardVideoAd
 * then runs on the UI thread and either shows a ready ad, first recording the top ad's network
 * label and source id, or reports "failed" and reloads. On close, the callback gets "success" only
 * if onReward fired during that play, and "noFinish" otherwise. The close also arms the splash ad
 * again, sends the stored network and source id to tracking, and loads the next ad.
 */
package demo.topon;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.zennovik.ppcq.app.UnityPlayerActivity;
import com.reyun.tracking.sdk.Tracking;

import demo.DataUpload;
import demo.gameString;

public class RewardVideoAd {

    private static RewardVideoAd m_rewardVideoAd;
    private ATRewardVideoAd mRewardVideoAd;

    /**
     * Filled just before a show and read by the tracking calls at play start and close; the name
     * is cleared on close, but the source id is not.
     */
    private String AdNetwork_Name = "";
    private String AD_Adsource_id = "";
    /**
     * Starts false and is set false after every close. Only onReward sets it true, so a close
     * without a reward reports noFinish.
     */
    private boolean isPlayFinish = false;

    public static RewardVideoAd getInstance(){
        if (m_rewardVideoAd == null){
            m_rewardVideoAd = new RewardVideoAd();
        }

        return m_rewardVideoAd;
    }

    public void showRewardVideoAd() {
        // A missing ad object or callback shows up as a NullPointerException; the handlers still
        // try to send "failed" and reload.
        UnityPlayerActivity.m_mainActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
                try {
                    if (mRewardVideoAd.isAdReady()) {
                        // The labels are updated only when both the status and its top ad info
                        // exist; otherwise the previous values are kept.
                        if (mRewardVideoAd.checkAdStatus() != null && mRewardVideoAd.checkAdStatus().getATTopAdInfo() != null) {
                            AdNetwork_Name = getAdNetwork_Name(mRewardVideoAd.checkAdStatus().getATTopAdInfo().getNetworkFirmId());
                            AD_Adsource_id = mRewardVideoAd.checkAdStatus().getATTopAdInfo().getAdsourceId();
                        }
                        Log.d("test", "onRewardedVideoAdPlayStart: " + AdNetwork_Name + "/" + AD_Adsource_id);
                        mRewardVideoAd.show(UnityPlayerActivity.m_mainActivity);
                    } else {
                        Log.d("test", "请先加载奖励视频广告");
                        try {
                            AdManager.videoAdCallback.func("failed");
                        } catch (NullPointerException e){
                            e.printStackTrace();
                        }
                        mRewardVideoAd.load();
                    }
                } catch (NullPointerException e){
                    e.printStackTrace();
                    try {
                        AdManager.videoAdCallback.func("failed");
                        mRewardVideoAd.load();
                    } catch (NullPointerException e1){
                        e1.printStackTrace();
                    }
                }
        }
        });
    }

    public void loadRewardVideoAd(){
        // Replaces any earlier ad object and its listener.
        mRewardVideoAd = new ATRewardVideoAd(UnityPlayerActivity.m_mainActivity, gameString.topon_rewardVideoId);
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.d("test_RewardVideoAd", "onRewardedVideoAdLoaded");
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                Log.d("test" ,"onRewardedVideoAdFailed: " + adError);
                try {
                    // Load failures also send "failed" to whichever callback is current, even when
                    // no show was requested.
                    AdManager.videoAdCallback.func("failed");
                } catch (NullPointerException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                DataUpload.UserPlayVideo();           // FP(展示视频广告) 数据上报

                Tracking.setAdShow(AdNetwork_Name, AD_Adsource_id, "1");  // AdNetwork_Name在展示广告前已经获取

            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                Log.d("test","onRewardedVideoAdPlayEnd: ");
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {
                Log.d("test", "onRewardedVideoAdPlayFailed: " + adError);
            }

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                Log.d("test","onRewardedVideoAdClosed: " + entity);

                // Example: onReward followed by close gives "success"; skipping before the reward
                // gives "noFinish".
                String videoState = isPlayFinish ? "success" : "noFinish";
                try{
                    AdManager.videoAdCallback.func(videoState);
                } catch (NullPointerException e){
                    e.printStackTrace();
                    AdManager.videoAdCallback.func("failed");
                }
                // Reset so that the next play starts unrewarded.
                isPlayFinish = false;

                // Sets the pause time to now and arms the splash for the next long background
                // stay.
                AdManager.resetShowSplashAd();

                Tracking.setAdClick(AdNetwork_Name, AD_Adsource_id);  // 视频广告关闭 数据上报
                AdNetwork_Name = "";
                // Reloading right after close keeps an ad cached for the next request.
                mRewardVideoAd.load();
                Log.d("test","onRewardedVideoAdClosed: " + mRewardVideoAd.checkAdStatus().getATTopAdInfo());
            }

            @Override
            public void onReward(ATAdInfo entity) {
                Log.d("test","onReward: ");
                isPlayFinish = true;
                // 数据收集上报
                DataUpload.addEcpmData(AdManager.REWARD_VIDEO, entity.getEcpm());
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                Log.d("test", "onRewardedVideoAdPlayClicked: ");
            }
        });
        mRewardVideoAd.load();
    }


    /**
     * Maps the SDK network firm id to a short label for tracking; any id not listed gives an empty
     * string.
     */
    String getAdNetwork_Name(int AdNetWorkId){
        String Ad_Name = "";
        switch (AdNetWorkId){
            case 28:{
                Ad_Name = "ks";
                break;
            }
            case 29:{
                Ad_Name = "sigmob";
                break;
            }
            case 15:{
                Ad_Name = "csj";
                break;
            }
            case 8:{
                Ad_Name = "gdt";
                break;
            }
            case 6:{
                Ad_Name = "mintegral";
                break;
            }
            case 17:{
                Ad_Name = "oneway";
                break;
            }
            default:{

                break;
            }
        }

        return Ad_Name;
    }
}
