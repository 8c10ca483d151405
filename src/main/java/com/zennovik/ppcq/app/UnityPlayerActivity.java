/*
 * Hosts the Unity player as the app's main activity and passes lifecycle, input and memory events
 * to it. It also exposes public methods that the Unity side calls by name with a string argument,
 * often JSON. Those methods parse the string and hand the work to PlatformManager, DataUpload,
 * AdManager or HttpData. Replies go back through UnityPlayer.UnitySendMessage to the object named
 * by R.string.UNITY_OBJECT, using a fixed method name for each reply. onCreate stores the instance
 * in m_mainActivity and fills the device-identifier statics, which the callbacks and the download
 * thread rely on later. Permission and install results come back through
 * onRequestPermissionsResult and onActivityResult, which resume work held in the static
 * mDownloadUtils.
 */
package com.zennovik.ppcq.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.anythink.core.api.ATSDK;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.reyun.tracking.sdk.Tracking;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.unity3d.player.UnityPlayer;

import demo.DataUpload;
import demo.DevicesUtil;
import demo.MyApplication;
import demo.PlatformManager;
import demo.Utils.CommonUtils;
import demo.Utils.DownloadUtils;
import demo.Utils.MacUtil;
import demo.game.HttpData;
import demo.gameString;
import demo.topon.AdManager;
import demo.wxapi.WxRegApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity {
    public static final int AR_CHECK_UPDATE = 1;
    /**
     * Intent action that opens this app's details page; openNotice and isTurnNotification pair it
     * with a "package" URI.
     */
    public static final String SETTINGS_ACTION = "android.settings.APPLICATION_DETAILS_SETTINGS";
    /**
     * These identifier statics keep their defaults until onCreate and askImei fill them in.
     */
    public static String androids = "";
    public static String device_uuid = "";
    /**
     * Whole seconds since the epoch, taken again at onCreate and at each onResume.
     */
    public static int duration = 0;
    /**
     * Only the pre-Q branch of askImei sets this, so it stays null on Q and later or without the
     * phone-state grant; onStart and DataUpload.DeviceData receive it as it is.
     */
    public static String imeis = null;
    /**
     * Not assigned in this class, yet the install and download-permission results dereference it,
     * so whatever starts those flows has to set it first.
     */
    public static DownloadUtils mDownloadUtils = null;
    /**
     * Set in onCreate; the reply methods and the download thread reach the activity through it.
     */
    public static UnityPlayerActivity m_mainActivity = null;
    public static String mac = "";
    public static String oaids;
    protected UnityPlayer mUnityPlayer;
    boolean isLoad = false;
    private final int mRequestCode = 2;
    boolean isExit = false;
    /**
     * initPermission requests this whole array under mRequestCode, not only the entries that are
     * missing.
     */
    String[] permissions = {"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Rebuilt on each initPermission call; only its size is read.
     */
    List<String> mPermissionList = new ArrayList<>();
    public boolean isEmulator = false;
    /**
     * Handles wake-up data from both onCreate and onNewIntent and copies the JSON fields code,
     * channel and from into PlatformManager statics.
     */
    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            Log.d("OpenInstall", "getWakeUp : wakeupData = " + appData.toString());
            appData.getChannel();
            String data = appData.getData();
            try {
                JSONObject jsonObject = new JSONObject(data);
                Log.d("OpenInstall", "code:" + jsonObject.toString());
                // getString throws on a missing key. For example, if the data lacks "channel",
                // invity_code is already updated while share_channel and share_from keep their
                // previous values.
                PlatformManager.invity_code = jsonObject.getString("code");
                PlatformManager.share_channel = jsonObject.getString("channel");
                PlatformManager.share_from = jsonObject.getString("from");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public void InitTracking() {
    }

    /**
     * Reads from a private preferences file; returns 0 when the key is absent.
     */
    public int ReadData(String name, String key) {
        return getSharedPreferences(name, MODE_PRIVATE).getInt(key, 0);
    }

    /**
     * commit writes synchronously on the calling thread, and its boolean result is dropped.
     */
    public void WirteData(String name, String key, int value) {
        getSharedPreferences(name, MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Removes the title bar. It must be called before super.onCreate and setContentView, or the
        // platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        // The "unity" extra is rewritten through the overridable hook before UnityPlayer is built,
        // so a subclass can change it.
        getIntent().putExtra("unity", updateUnityCommandLineArguments(getIntent().getStringExtra("unity")));
        this.mUnityPlayer = new UnityPlayer(this);
        setContentView(this.mUnityPlayer);
        this.mUnityPlayer.requestFocus();
        // This is set before the early-finish check, so an instance that is about to finish still
        // becomes m_mainActivity.
        m_mainActivity = this;
        // When the intent only brought the task to the front, the activity finishes right away and
        // none of the SDK and device setup below runs.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        duration = getSecondTimestampTwo(new Date());
        WxRegApi.getInstance(this).regToWx();
        AdManager.loadAdResoures();
        // The identifiers are read here without any permission; askImei reads them again and, with
        // the grant, also sets the IMEI or device_uuid.
        androids = DevicesUtil.getAndroidId(this);
        mac = MacUtil.getMac(this);
        oaids = DevicesUtil.getOaid();
        // Receives oaids and androids as just read, before askImei can change them.
        DataUpload.initConfig(gameString.game, oaids, androids);
        // Without READ_PHONE_STATE this shows the permission dialog, and the work continues in
        // onRequestPermissionsResult.
        askImei();
        PushAgent.getInstance(this).onAppStart();
        ATSDK.getSDKVersionName();
        // Covers a wake-up carried by the launch intent; onNewIntent handles later ones.
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // After setIntent, getIntent returns this intent; without it, later reads would still see
        // the launch intent.
        setIntent(intent);
        this.mUnityPlayer.newIntent(intent);
        OpenInstall.getWakeUp(intent, wakeUpAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the unknown-sources settings: the pending in-game push install resumes.
        if (requestCode == CommonUtils.Code_INSTALLPACKAGES) {
            mDownloadUtils.InstallPackgeAPI28(this);
        }
    }

    /**
     * Divides milliseconds by 1000 with integer division and parses the result into an int through
     * a String; null gives 0. Example: 1234567890123 ms gives 1234567890. A seconds value above
     * 2147483647 does not fit, and Integer.valueOf throws.
     */
    private int getSecondTimestampTwo(Date date) {
        if (date == null) {
            return 0;
        }
        return Integer.valueOf(String.valueOf(date.getTime() / 1000));
    }

    /**
     * Returns true in every case, and also sends a fixed greeting to the Unity object's
     * FromAndroid method.
     */
    public boolean showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        UnityPlayer.UnitySendMessage(getString(R.string.UNITY_OBJECT), "FromAndroid", "hello unity i'm android");
        return true;
    }

    /**
     * Reads url and title from the JSON and starts a DownloadUtils on a new thread. The catch
     * resets url to empty on any parse failure, even when only title is missing, and the thread
     * still starts with those values.
     */
    public void gamePush(String json) {
        String pushUrl;
        Log.d("test", "游戏内推_0_ " + json);
        String pushTitle = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            pushUrl = jsonObject.getString("url");
            pushTitle = jsonObject.getString("title");
        } catch (JSONException e) {
            e.printStackTrace();
            pushUrl = "";
        }
        Log.d("test", "游戏内推 " + pushUrl + " title " + pushTitle);
        // Copied into final locals so the anonymous Runnable can capture them.
        final String url = pushUrl;
        final String title = pushTitle;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Built with m_mainActivity rather than this, so it depends on that static being
                // set.
                new DownloadUtils(UnityPlayerActivity.m_mainActivity).start(url, title);
            }
        }).start();
    }

    /**
     * args is not read. The reply is ": " + fixed_channel + "/" + versionName, with nothing after
     * the slash if the package lookup fails. The log line shows gameString.platform, not
     * fixed_channel.
     */
    public void initVersion(String args) {
        String versionName = "";
        try {
            versionName = MyApplication.main_self.getApplicationContext().getPackageManager().getPackageInfo(MyApplication.main_self.getPackageName(), 0).versionName;
            Log.d("TAG", "当前版本号：" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.d("test", "###initVersionCallBack###:" + gameString.platform + "//" + versionName);
        UnityPlayer.UnitySendMessage(getString(R.string.UNITY_OBJECT), "initVersionCallBack", ": " + gameString.fixed_channel + "/" + versionName);
    }

    /**
     * args is only logged.
     */
    public void UploadforNewplay(String args) {
        Log.d("UnityPlayer", "UserInfo  args0" + args);
        DataUpload.transformUpload();
    }

    /**
     * Passes the JSON's openid to DataUpload.UserInfo; malformed JSON or a missing openid only
     * prints a stack trace.
     */
    public void UserInfo(String args) {
        try {
            Log.d("UnityPlayer", "UserInfo  args" + args);
            DataUpload.UserInfo(new JSONObject(args).getString("openid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 1 comes from askImei. Any other code except CommonUtils.Code_PERMISSION is
     * ignored, and so is an empty permissions array. Only the first grant result is checked, so
     * for askImei's pair the storage result has no effect.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (permissions.length <= 0) {
            return;
        }
        if (requestCode != 1) {
            if (requestCode == CommonUtils.Code_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mDownloadUtils.startDownloadApk();
                return;
            }
            return;
        }
        // Only READ_PHONE_STATE as the first entry continues.
        if (!permissions[0].equals("android.permission.READ_PHONE_STATE")) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Calling askImei again now finds the permission granted, so it collects the
            // identifiers instead of asking.
            askImei();
        } else {
            Log.d("test", "拒绝隐私授权");
        }
    }

    /**
     * Collects the permissions not yet granted. If any are missing it requests them and returns;
     * otherwise it goes straight to askImei and InitTracking.
     */
    private void initPermission() {
        this.mPermissionList.clear();
        for (String permission : this.permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                this.mPermissionList.add(permission);
            }
        }
        if (this.mPermissionList.size() > 0) {
            ActivityCompat.requestPermissions(this, this.permissions, mRequestCode);
            return;
        }
        askImei();
        InitTracking();
    }

    private void askImei() {
        // With READ_PHONE_STATE granted, refreshes the identifiers and chooses device_uuid by
        // Android version; without it, asks under request code 1.
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            androids = DevicesUtil.getAndroidId(this);
            mac = MacUtil.getMac(this);
            String oaid = DevicesUtil.getOaid();
            // Below Android 10 (Q) the device id is readable and becomes both imeis and
            // device_uuid; a non-null OAID updates oaids but not device_uuid.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                try {
                    String deviceId = telephonyManager.getDeviceId();
                    if (deviceId != null) {
                        imeis = deviceId;
                        device_uuid = deviceId;
                    }
                    if (oaid != null) {
                        oaids = oaid;
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else if (MyApplication.isSupportOaid()) {
                if (oaid != null) {
                    oaids = oaid;
                    device_uuid = oaid;
                }
            } else {
                device_uuid = androids;
            }
            Log.d("test", "mac " + mac + " imei " + imeis + " oaid " + oaids + " androidid" + androids);
            // Runs on every granted path, even when imeis is still null.
            DataUpload.DeviceData(imeis);
            return;
        }
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
    }

    /**
     * Returns its input unchanged; onCreate routes the "unity" extra through it so subclasses can
     * override it.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }

    public void setTrackingRegisterWithAccountID(String uid) {
        Log.d("test", "setTrackingRegisterWithAccountID: " + uid);
        Tracking.setRegisterWithAccountID(uid);
    }

    public void setTrackingEvent(String event) {
        Log.d("test", "setTrackingEvent: " + event);
        Tracking.setEvent(event);
    }

    public void shareToWx(String json) {
        PlatformManager.shareToWx(json);
    }

    public void initPlatformSDK(String json) {
        PlatformManager.initPlatformSDK(json);
    }

    /**
     * Expects the string keys "evenid" and "value"; if either is missing, the event is skipped.
     */
    public void statisticalYMEvents(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String eventId = jsonObject.getString("evenid");
            String value = jsonObject.getString("value");
            PlatformManager.statisticalYMEvents(eventId, value);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    //显示广告
    public void showVideoAd(String json) {
        PlatformManager.showVideoAd(json);
    }


    public void showNativeAd(String json) {
        Log.d("test", "showNativeAd :" + json);
        PlatformManager.showNativeAd(json);
    }

    public void hideNativeAd(String json) {
        Log.d("test", "hideNativeAd :" + json);
        PlatformManager.hideNativeAd(json);
    }

    public void showInterstitialAd(String json) {
        Log.d("test", "showInterstitialAd :" + json);
        PlatformManager.showInteractionAd(json);
    }

    public void showWindowAD(String json) {
        Log.d("test", "showWindowAD :" + json);
        PlatformManager.showWindowAd(json);
    }
    public void wxLogin(String json) {
        Log.d("test", "wxLogin :" + json);
        PlatformManager.wxLogin(json);
    }

    public void showSplashAd(String unused) {
        Log.d("####__[SplashAd]____###", "m_mainActivity");
        AdManager.showSplashAd(this);
    }

    /**
     * Replies "1" or "0" to isEnabledNoticeCallBack; args is only logged.
     */
    public void isEnabledNotice(String args) {
        Log.d("test", "isEnabledNotice :" + args);
        boolean areNotificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        String enabled = "0";
        if (areNotificationsEnabled) {
            enabled = "1";
        }
        UnityPlayer.UnitySendMessage(getString(R.string.UNITY_OBJECT), "isEnabledNoticeCallBack", enabled);
    }

    /**
     * Opens the app's settings page only while notifications are off, and never replies to Unity.
     */
    public void openNotice(String args) {
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            startActivity(new Intent().setAction(SETTINGS_ACTION).setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null)));
        }
    }

    /**
     * Needs openid as a string and types as an int (org.json also accepts a numeric string). On a
     * parse failure no request is sent and Unity gets no callback.
     */
    public void uploadVideoCoin(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String openid = jsonObject.getString("openid");
            int types = jsonObject.getInt("types");
            Map<String, Object> params = new HashMap<>();
            params.put("openid", openid);
            params.put("types", types);
            HttpData.uploadVideoCoin(params, new HttpData.CallBack() {
                @Override
                public void func(String result) {
                    uploadVideoCoinCallBack(result);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the object name through m_mainActivity and passes the server result to Unity
     * unchanged.
     */
    void uploadVideoCoinCallBack(String result) {
        UnityPlayer.UnitySendMessage(m_mainActivity.getString(R.string.UNITY_OBJECT), "uploadVideoCoinCallBack", result);
    }

    /**
     * Needs amount as an int and openid and goods_id as strings; as in uploadVideoCoin, a parse
     * failure sends nothing and produces no callback.
     */
    public void uploadCash(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int amount = jsonObject.getInt("amount");
            String openid = jsonObject.getString("openid");
            String goodsId = jsonObject.getString("goods_id");
            Map<String, Object> params = new HashMap<>();
            params.put("amount", amount);
            params.put("openid", openid);
            params.put("goods_id", goodsId);
            HttpData.uploadCash(params, new HttpData.CallBack() {
                @Override
                public void func(String result) {
                    uploadCash_CallBack(result);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void uploadCash_CallBack(String result) {
        UnityPlayer.UnitySendMessage(m_mainActivity.getString(R.string.UNITY_OBJECT), "uploadCash_CallBack", result);
    }

    /**
     * args is ignored; the settings response is relayed to gameSettingCallBack.
     */
    public void gameSetting(String args) {
        HttpData.gameSetting(new HttpData.CallBack() {
            @Override
            public void func(String result) {
                gameSettingCallBack(result);
            }
        });
    }

    void gameSettingCallBack(String result) {
        UnityPlayer.UnitySendMessage(m_mainActivity.getString(R.string.UNITY_OBJECT), "gameSettingCallBack", result);
    }

    public void customActionUpload(String args) {
        DataUpload.customActionUpload();
    }

    @Override
    protected void onDestroy() {
        // DataUpload is told first, then the player is destroyed, both before the framework
        // teardown.
        DataUpload.onDestroy();
        this.mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player pauses first, then analytics, ads and DataUpload are told.
        this.mUnityPlayer.pause();
        MobclickAgent.onPause(this);
        AdManager.onPause();
        DataUpload.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mUnityPlayer.resume();
        // The seconds stamp is taken again each time the activity comes back to the foreground.
        duration = getSecondTimestampTwo(new Date());
        MobclickAgent.onResume(this);
        DataUpload.onResume();
        AdManager.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.mUnityPlayer.start();
        // imeis may still be null here, for example on Q and later.
        Tracking.setLoginSuccessBusiness(imeis);
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.mUnityPlayer.stop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        this.mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the running-critical level is forwarded to Unity.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            this.mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_MULTIPLE events are injected here; down and up events take the normal path
        // and reach onKeyDown and onKeyUp, which inject them.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return this.mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // super.onKeyUp is not called, so the Activity's default key handling does not run for
        // these keys; the player's return value decides whether the key counts as handled.
        return this.mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return this.mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go straight to the player, and its return value is reported.
        return this.mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return this.mUnityPlayer.injectEvent(event);
    }

    /**
     * Same check and settings launch as openNotice, but takes no argument.
     */
    public void isTurnNotification() {
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            startActivity(new Intent().setAction(SETTINGS_ACTION).setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null)));
        }
    }
}
