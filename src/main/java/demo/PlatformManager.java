/*
 * Static entry points that pass Unity's requests on to Umeng, WeChat and AdManager. Replies go
 * back through UnityPlayer.UnitySendMessage to the Unity object named by R.string.UNITY_OBJECT:
 * the WeChat login code to wxLoginCallBack, the reward video result to videoCallBack, and log text
 * to logToLaya. The Umeng, WeChat and reply calls read UnityPlayerActivity.m_mainActivity, so it
 * must be set before they run. The three share fields hold invite data for Unity to read.
 */
package demo;

import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;
import com.zennovik.ppcq.app.R;
import com.zennovik.ppcq.app.UnityPlayerActivity;

import demo.topon.AdManager;
import demo.wxapi.WxRegApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Platform calls that UnityPlayerActivity hands on: WeChat, Umeng and the ads.
 */
public class PlatformManager {
    // 分享邀请参数，由 OpenInstall 唤醒数据填入，Unity 读取
    public static String invity_code = "";
    public static String share_channel = "";
    public static String share_from = "";

    public static void initPlatformSDK(String json) {
        Log.d("test", "initPlatformSDK :" + json);
        // The json argument is only logged; Umeng starts with the configured app key and channel,
        // as a phone, with an empty push secret.
        UMConfigure.init(UnityPlayerActivity.m_mainActivity, gameString.UMENG_APP_KEY, gameString.fixed_channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public static void statisticalYMEvents(String id, String value) {
        MobclickAgent.onEvent(UnityPlayerActivity.m_mainActivity, id, value);
    }

    public static void shareToWx(String json) {
        try {
            // Bad JSON or a missing openid throws JSONException, caught below, so nothing is
            // shared.
            String openId = new JSONObject(json).getString("openid");
            WxRegApi.getInstance(UnityPlayerActivity.m_mainActivity).wxShare(openId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void wxLogin(String json) {
        // The json argument is ignored; the login code WeChat returns goes to Unity unchanged.
        WxRegApi.getInstance(UnityPlayerActivity.m_mainActivity).wxLogin(new WxRegApi.CallBack() {
            @Override
            public void func(String code) {
                UnityPlayer.UnitySendMessage(UnityPlayerActivity.m_mainActivity.getString(R.string.UNITY_OBJECT), "wxLoginCallBack", code);
            }
        });
    }

    public static void logToLaya(String text) {
        UnityPlayer.UnitySendMessage(UnityPlayerActivity.m_mainActivity.getString(R.string.UNITY_OBJECT), "logToLaya", text);
    }

    /**
     * Every ad call here ignores its json argument; only the reward video reports back to Unity.
     */
    public static void showVideoAd(String json) {
        AdManager.showRewardVideoAd(new AdManager.CallBack() {
            @Override
            public void func(String result) {
                UnityPlayer.UnitySendMessage(UnityPlayerActivity.m_mainActivity.getString(R.string.UNITY_OBJECT), "videoCallBack", result);
            }
        });
    }

    public static void showNativeAd(String json) {
        AdManager.showNativeAd();
    }

    public static void hideNativeAd(String json) {
        AdManager.hideNativeAd();
    }

    public static void showInteractionAd(String json) {
        AdManager.showInterstitialAd();
    }

    public static void showWindowAd(String json) {
        AdManager.showWindowAd();
    }
}
