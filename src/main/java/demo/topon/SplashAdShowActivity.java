package demo.topon;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATMediationRequestInfo;
import com.anythink.core.api.AdError;
import com.anythink.network.toutiao.TTATRequestInfo;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.zennovik.ppcq.app.R;

import demo.DataUpload;
import demo.gameString;

import java.util.HashMap;
import java.util.Map;

/**
 * Splash page that only ever finishes itself, so the user lands on whatever screen lies under it
 * in the back stack.
 */
public class SplashAdShowActivity extends Activity implements ATSplashAdListener {
    FrameLayout container;
    ATSplashAd splashAd;
    /**
     * Lets jumpToMainActivity finish only once, although dismiss, load failure and the skip view
     * can each call it.
     */
    boolean hasHandleJump = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_ad_show);
        container = findViewById(R.id.splash_ad_container);
        container.getLayoutParams();

        ATMediationRequestInfo requestInfo = new TTATRequestInfo("YOUR_TT_APP_ID", "YOUR_TT_SLOT_ID", false);
        requestInfo.setAdSourceId(gameString.topon_splash_ad);

        // The last argument, 5000, is the load timeout in milliseconds handed to the SDK.
        splashAd = new ATSplashAd(this, gameString.topon_splash_ad, requestInfo, this, 5000);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int screen_width = outMetrics.widthPixels;
        int screen_height = outMetrics.heightPixels;

        // Screen size in pixels (for example 1080 x 2340) is passed so the network can size the ad
        // to the full display.
        Map<String, Object> networkExtra = new HashMap<>();
        networkExtra.put("key_width", screen_width);
        networkExtra.put("key_height", screen_height);
        splashAd.setLocalExtra(networkExtra);

        // A cached ad is shown at once; otherwise loadAd runs and onAdLoaded shows it when it
        // arrives.
        if (splashAd.isAdReady()) {
            /** Show splash ad
             * param 1: Current Activity.
             * param 2: The container which only used for displaying splash ad.
             */
            splashAd.show(this, container);
        } else {
            splashAd.loadAd();
        }
    }

    /**
     * Splash ad loaded successfully.
     */
    @Override
    public void onAdLoaded() {
        Log.i("####__[SplashAd]____###", "onAdLoaded---------");
        splashAd.show(this, container);
    }

    /**
     * Splash ad failed to load.
     *
     * @param adError error info.
     */
    @Override
    public void onNoAdError(AdError adError) {
        Log.i("####__[SplashAd]____###", "onNoAdError---------:" + adError.printStackTrace());
        // With no ad the page closes right away instead of leaving the user on an empty container.
        jumpToMainActivity();
    }

    /**
     * Splash ad was shown.
     *
     * @param entity The detail info of current ad source.
     */
    @Override
    public void onAdShow(ATAdInfo entity) {
        // Called once per impression, so each shown ad adds one eCPM record.
        DataUpload.addEcpmData(AdManager.SPLASH,entity.getEcpm());
        skipViewSetting();
        Log.i("####__[SplashAd]____###", "onAdShow:\n" + entity.toString());
    }

    /**
     * custom skip view
     */
    private void skipViewSetting() {
        TextView skipView = findViewById(R.id.splash_ad_skip);

        // custom skip view display countdown, 5 seconds
        new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 3999 ms left reads as 3.
                skipView.setText((millisUntilFinished / 1000) + " | 跳过");
            }

            @Override
            public void onFinish() {
                jumpToMainActivity();
            }
        }.start();
        skipView.setVisibility(View.VISIBLE);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jumpToMainActivity();
            }
        });
    }

    /**
     * Splash ad was clicked.
     *
     * @param entity The detail info of current ad source.
     */
    @Override
    public void onAdClick(ATAdInfo entity) {
        Log.i("####__[SplashAd]____###", "onAdClick:\n" + entity.toString());
    }

    /**
     * Splash ad was closed.
     *
     * @param entity The detail info of current ad source.
     */
    @Override
    public void onAdDismiss(ATAdInfo entity) {
        Log.i("####__[SplashAd]____###", "onAdDismiss:\n" + entity.toString());
        jumpToMainActivity();
    }

    /**
     * Leave the splash page; may be called multiple times, only the first call finishes.
     */
    public void jumpToMainActivity() {
        // The reset runs on every call, repeats included; only the finish is guarded.
        AdManager.resetShowSplashAd();
        if (!hasHandleJump) {
            hasHandleJump = true;
            finish();
            Log.i("####__[SplashAd]____###", "jumpToMainActivity");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashAd != null) {
            // Releases the SDK ad whether or not it was ever shown.
            splashAd.onDestory();
        }
    }
}
