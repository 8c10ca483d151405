/*
 * Static entry points the Unity side calls to load and show native, reward video, interstitial,
 * popup and splash ads, each handed to its own singleton. The isOpenAD switch gates every show
 * call; when it is false, reward video and popup requests answer Unity at once with an empty
 * message so the game is not left waiting. onPause and onResume measure background time in
 * seconds. On resume, a splash activity starts only after more than 600 seconds away, and only if
 * resetShowSplashAd armed it after the last reward or popup ad.
 */
package demo.topon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.zennovik.ppcq.app.R;
import com.zennovik.ppcq.app.UnityPlayerActivity;
import com.unity3d.player.UnityPlayer;

import demo.game.HttpData;

import java.util.Date;

public class AdManager {

    public static Activity m_mainActivity;
    public static Context m_context;

    /**
     * Global switch: when false, native, interstitial and splash shows do nothing, and reward and
     * popup shows report straight back to Unity.
     */
    static boolean isOpenAD = true;
    /**
     * Whole seconds since the epoch, stored by the last onPause or resetShowSplashAd; onResume
     * subtracts it from the current time.
     */
    private static int pauseTime;
    /**
     * Set true only by resetShowSplashAd and cleared by checkShowSplashAd, so each arming allows
     * at most one splash.
     */
    private static boolean isShowSplashAd;

    public static final int REWARD_VIDEO = 1;    // 激励视频广告
    public static final int INTERSTITIAL = 3;    // 插屏广告
    public static final int NATIVE = 4;          // 原生广告
    public static final int SPLASH = 5;          // 开屏广告

    public interface CallBack {
        void func(String result);
    }

    /**
     * Holds the callback of the latest reward request; RewardVideoAd reports "failed", "success"
     * or "noFinish" through it, and a newer request replaces it.
     */
    public static CallBack videoAdCallback;

    /**
     * Must run before the show methods, because the interstitial and reward singletons create
     * their SDK objects only here.
     */
    public static void loadAdResoures() {
        //加载信息流广告
        NativeExpress.getInstance().loadExpressAd();
        //加载视频广告
        RewardVideoAd.getInstance().loadRewardVideoAd();
        //加载插屏广告
        InterstitialAd.getInstance().loadInterstitialAd();
        //加载弹窗广告
        WindowAD.getInstance().loadWindowsAd();
    }

    public static void loadVideoResoures(){

    }

    public static void showNativeAd() {
        if (isOpenAD){
            Log.d("test", "showNativeAd: ");
            NativeExpress.getInstance().showNativeAd();
        }
    }

    public static void hideNativeAd() {
        NativeExpress.getInstance().hideNativeAd();
    }

    public static void showRewardVideoAd(CallBack callBack){
        if (isOpenAD){
            Log.d("test", "showRewardVideoAd: ");
            videoAdCallback = callBack;
            RewardVideoAd.getInstance().showRewardVideoAd();
            //记录激励广告播放发起的时间
            HttpData.recordVideoTime();
            // Disarming here keeps a splash from opening on resume while the video runs; the
            // reward close handler arms it again.
            isShowSplashAd = false;
        } else {
            UnityPlayer.UnitySendMessage(UnityPlayerActivity.m_mainActivity.getString(R.string.UNITY_OBJECT), "videoCallBack",
                    "");
        }
    }

    /**
     * Returns the default display's widthPixels, which is physical pixels and not dp.
     */
    public static int getDevicesWidth(){
        WindowManager wm = (WindowManager) UnityPlayerActivity.m_mainActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;  // 屏幕宽度（像素）
        float density = dm.density;  // 屏幕密度（0.75 / 1.0 / 1.5）
        return width;
    }

    public static void showInterstitialAd() {
        if (isOpenAD){
            Log.d("test", "showInterstitialAd: ");
            InterstitialAd.getInstance().ShowInterstitialAd();
            // hideNativeAd also starts loading a fresh native ad, so a banner is ready again after
            // the interstitial.
            hideNativeAd(); // 添加插屏广告的时候隐藏信息流广告
        }
    }

    public static void showWindowAd(){
        if (isOpenAD){
            WindowAD.getInstance().ShowWindowAd();
            isShowSplashAd = false;
        }
        else
            UnityPlayer.UnitySendMessage(UnityPlayerActivity.m_mainActivity.getString(R.string.UNITY_OBJECT), "windowVideoClose", "");
    }

    public static void showSplashAd(Activity activity) {
        if (isOpenAD){
            Log.d("SplashAd", "showSplashAd: ");
            Intent intent = new Intent(activity,SplashAdShowActivity.class);
            activity.startActivity(intent);
        }
    }

    public static void onPause(){
        pauseTime = getSecondTimestampTwo(new Date());
        Log.d("test", "onPause");
    }

    public static void onResume(){
        int resumeTime = getSecondTimestampTwo(new Date());
        int timeInterval = resumeTime - pauseTime;

        //超过 10 分钟
        if (600 < timeInterval) {
            checkShowSplashAd();
        }

        Log.d("test", "onResume time：" + timeInterval + "S");
    }


    /**
     * Called when a reward video closes: it restarts the pause clock from now and arms the splash,
     * so the next resume more than 600 s later shows one.
     */
    public static void resetShowSplashAd(){
        pauseTime = getSecondTimestampTwo(new Date());
        isShowSplashAd = true;
    }

    public static void checkShowSplashAd(){
        if (!isShowSplashAd) return;
        isShowSplashAd = false;
        showSplashAd(UnityPlayerActivity.m_mainActivity);
    }



    /**
     * 获取Date的秒级时间戳
     *
     * @param date 时间，为null时返回0
     * @return 秒级时间戳
     */
    public static int getSecondTimestampTwo(Date date) {
        if (null == date) {
            return 0;
        }
        // Dividing milliseconds by 1000 and parsing the decimal string gives whole seconds;
        // Integer.valueOf throws NumberFormatException once the value exceeds the int range.
        String timestamp = String.valueOf(date.getTime() / 1000);
        return Integer.valueOf(timestamp);
    }
}
