/*
 * Keeps one native ad view fixed to the bottom of the main activity as a full-width banner.
 * loadExpressAd creates that view once, then sends a new SDK request whose loaded callback
 * destroys the previous NativeAd, renders the new one into the same view and prepares it.
 * showNativeAd attaches the view on the UI thread and wires the impression and close listeners.
 * hideNativeAd detaches it and requests a replacement at once. The isShowBanner flag blocks
 * repeated shows until hideNativeAd clears it.
 */
package demo.topon;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.zennovik.ppcq.app.UnityPlayerActivity;

import demo.DataUpload;
import demo.gameString;

import java.util.HashMap;
import java.util.Map;

public class NativeExpress {

    /**
     * Created lazily with init applied, so mParams is always set before any show.
     */
    private static NativeExpress mBannerAd;
    private FrameLayout.LayoutParams mParams;
    private NativeAd mNativeAd;
    private ATNativeAdView anyThinkNativeAdView;
    /**
     * Captures the main activity when the singleton is constructed.
     */
    final NativeDemoRender anyThinkRender = new NativeDemoRender(UnityPlayerActivity.m_mainActivity);
    private ATNative atNatives;
    private String TAG = "BannerAd";

    public static NativeExpress getInstance(){
        if (mBannerAd == null){
            mBannerAd = new NativeExpress();
            mBannerAd.init();
        }
        return mBannerAd;
    }

    private void init(){
        // Full width, content height, gravity bottom: the ad runs along the bottom edge of the
        // screen.
        mParams= new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mParams.gravity = Gravity.BOTTOM;
    }

    /**
     * Set before the null check, so if no view exists yet the flag still stays true and later
     * shows return early until hideNativeAd clears it.
     */
    private boolean isShowBanner = false;
    public void showNativeAd(){
        if (isShowBanner == true){
            return;
        }
        isShowBanner = true;
        if (anyThinkNativeAdView != null){
            UnityPlayerActivity.m_mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Listeners are attached at show time because mNativeAd changes on every
                        // load; if no ad has loaded yet, nothing is wired.
                        nativeEventListener();
                        // addContentView throws if the view already has a parent; the catch only
                        // logs it.
                        UnityPlayerActivity.m_mainActivity.addContentView(anyThinkNativeAdView, mParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }else{
            Log.d(TAG, "showBannerAd mView is null");
        }
    }

    /**
     * The flag is cleared first so the next showNativeAd can attach again; the reload reuses the
     * same view object.
     */
    public void hideNativeAd() {
        isShowBanner = false;
        removeAllViews();
        loadExpressAd();
    }
    private void removeAllViews(){
        if (anyThinkNativeAdView == null){
            return;
        }
        UnityPlayerActivity.m_mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    View vf = anyThinkNativeAdView;

                    // Detaches the view from whatever parent holds it; the view itself is kept for
                    // reuse.
                    if (vf.getParent() != null){
                        ViewGroup parent = (ViewGroup)(vf.getParent());
                        parent.removeView(vf);
                    }else{
                        Log.d(TAG, "removeAllViews vf is null");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
    //加载广告资源
    public void loadExpressAd(){
        // Created once and reused across loads, so every render, attach and detach works on the
        // same object.
        if (anyThinkNativeAdView == null) {//NativeAdView尚未创建时初始化
            anyThinkNativeAdView = new ATNativeAdView(UnityPlayerActivity.m_mainActivity.getApplicationContext());
        }

            Log.d("BannerAd", "loadAdResoures");
        // Each call builds a new request object; the loaded callback reads atNatives, which is
        // always the latest request.
        atNatives = new ATNative(UnityPlayerActivity.m_mainActivity, gameString.topon_NativeId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                Log.d(TAG, "onNativeAdLoaded");
                // The old ad is destroyed before the new one is taken, so two ads are never bound
                // to the same view.
                if (mNativeAd != null) {
                    mNativeAd.destroy();
                }
                mNativeAd = atNatives.getNativeAd();
                if (mNativeAd != null){
                    //show ads
                    mNativeAd.renderAdView(anyThinkNativeAdView, anyThinkRender);
                    anyThinkNativeAdView.setVisibility(View.VISIBLE);
                    mNativeAd.prepare(anyThinkNativeAdView);
                }else{
                    try{
                        mNativeAd.renderAdView(anyThinkNativeAdView, anyThinkRender);
                        anyThinkNativeAdView.setVisibility(View.VISIBLE);
                        mNativeAd.prepare(anyThinkNativeAdView);
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                Log.d(TAG, "onNativeAdLoadFail" + adError.printStackTrace());
            }
        });
        AdManager.getDevicesWidth();
        Map<String, Object> localMap = new HashMap();

        // Example: at density 2.0 the margin is 20 px and h is 680 px; on a screen 1080 px wide, w
        // = 1080 - 40 = 1040 px.
        int margin = dip2px(UnityPlayerActivity.m_mainActivity, 10);
        int w  = UnityPlayerActivity.m_mainActivity.getResources().getDisplayMetrics().widthPixels - margin * 2;
        int h = dip2px(UnityPlayerActivity.m_mainActivity, 340);
        localMap.put("key_width", w);//px.view的宽度，单位是像素
        localMap.put("key_height", h);//px.view的高度，单位是像素
        //穿山甲模版广告图片高度
        localMap.put("tt_image_height", 0);
        //GDT模版广告高度
        localMap.put("gdtad_height", -2);
        // The size hints are set before makeAdRequest so that this request uses them.
        atNatives.setLocalExtra(localMap);
        atNatives.makeAdRequest();
    }

    private void nativeEventListener(){
        // Without a loaded ad no listeners are set, so impressions and close clicks go unreported
        // for that show.
        if (mNativeAd != null){
            mNativeAd.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                    DataUpload.addEcpmData(AdManager.NATIVE, entity.getEcpm());
                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                }

                @Override
                public void onAdVideoStart(ATNativeAdView view) {
                    Log.i(TAG, "native ad onAdVideoStart");
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView view) {
                    Log.i(TAG, "native ad onAdVideoEnd");
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView view, int progress) {
                    Log.i(TAG, "native ad onAdVideoProgress:" + progress);
                }
            });
            mNativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
                @Override
                public void onAdCloseButtonClick(ATNativeAdView view, ATAdInfo entity) {
                    Log.i(TAG, "native ad onAdCloseButtonClick");
                    // Pressing close hides the banner and loads a new one, and the isShowBanner
                    // flag is cleared for the next show.
                    hideNativeAd();
                }
            });
        }else{
            Log.d(TAG, "nativeEventListener  mNativeAd is null");
        }
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 1.5 gives
        // 15.5, which becomes 15.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取屏幕宽度
     * @param context
     * @return 单位dp
     */
    public static float getScreenWidthDp(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // A density of zero or less is treated as 1 so the division cannot fail; the 0.5 is added
        // but the result stays a float, e.g. 1080 px at density 3 gives 360.5.
        float a = context.getResources().getDisplayMetrics().widthPixels / (density <= 0 ? 1 : density);
        return a + 0.5f;
    }
}
