/*
 * Robolectric tests of UnityPlayerActivity launched through Host, so reports reach the local game
 * server and Unity messages land in the "Unity" log tag. They check the Unity view, lifecycle and
 * input forwarding, toasts and saved ints, the phone-state grant that reads the Android id, the
 * notification checks, and the full push flow of download, unknown-sources settings and install.
 * Several tests idle the main looper so that posted work runs before assertions.
 */
package com.zennovik.ppcq.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import demo.Utils.CommonUtils;
import demo.Utils.DownloadUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    /**
     * Records pause, resume and the class name of each injected event in place of the real
     * player's work.
     */
    static class RecordingPlayer extends UnityPlayer {
        final List<String> calls = new ArrayList<>();

        RecordingPlayer(Context context) {
            super(context);
        }

        @Override
        public void pause() {
            calls.add("pause");
        }

        @Override
        public void resume() {
            calls.add("resume");
        }

        /**
         * Returning true tells the activity the event was handled.
         */
        @Override
        public boolean injectEvent(InputEvent event) {
            calls.add(event.getClass().getSimpleName());
            return true;
        }
    }

    @Test
    public void startShowsUnityAndForwardsLifecycleAndInput() throws Exception {
        ActivityController<UnityPlayerActivity> controller = Host.start(null);
        UnityPlayerActivity activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // The launch requests a permission with request code 1, the phone-state request answered
        // later in phoneStateGrantReadsIdsAndReportsDevice.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("setLoginSuccessBusiness null", ShadowLog.getLogsForTag("Tracking").get(0).msg);

        RecordingPlayer player = new RecordingPlayer(activity);
        // Swapping in the recorder after setup makes the following lifecycle and input calls land
        // on it.
        activity.mUnityPlayer = player;
        controller.pause().resume();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals("[pause, resume, KeyEvent, MotionEvent]", player.calls.toString());

        // A launch flagged as brought to front is expected to finish at once.
        Intent front = new Intent(RuntimeEnvironment.getApplication(), UnityPlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        assertTrue(Robolectric.buildActivity(UnityPlayerActivity.class, front).create().get().isFinishing());
    }

    @Test
    public void toastVersionAndSavedInts() throws Exception {
        UnityPlayerActivity activity = Host.launch();
        activity.showToast("hi");
        assertEquals("hi", ShadowToast.getTextOfLatestToast());
        activity.initVersion("");
        // The greeting is sent at launch, before initVersion answers with the channel and version.
        assertEquals("[FromAndroid(hello unity i'm android), initVersionCallBack(: official/1.0)]", Host.unity().toString());

        activity.WirteData("save", "coins", 42);
        assertEquals(42, activity.ReadData("save", "coins"));
        // A key never written reads back as 0.
        assertEquals(0, activity.ReadData("save", "never"));
    }

    @Test
    public void phoneStateGrantReadsIdsAndReportsDevice() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "aid-1");
        UnityPlayerActivity activity = Host.launch();
        String[] phone = {Manifest.permission.READ_PHONE_STATE};

        // Result -1 (denied) leaves device_uuid empty.
        activity.onRequestPermissionsResult(1, phone, new int[]{-1});
        assertEquals("", UnityPlayerActivity.device_uuid);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(phone);
        // With the permission actually granted and result 0, the Android id is read and a device
        // report is sent.
        activity.onRequestPermissionsResult(1, phone, new int[]{0});
        assertEquals("aid-1", UnityPlayerActivity.device_uuid);
        assertEquals("aid-1", Host.reports("device").get(0).getString("androidid"));
    }

    @Test
    public void notificationsStateAndSettings() throws Exception {
        UnityPlayerActivity activity = Host.launch();
        ShadowActivity shadow = shadowOf(activity);
        shadow.clearNextStartedActivities();
        activity.isEnabledNotice("");
        activity.openNotice("");
        // With notifications on by default, openNotice starts no settings screen.
        assertNull(shadow.getNextStartedActivity());

        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);
        activity.isEnabledNotice("");
        activity.openNotice("");
        // The callback sends 1 when notifications are on and 0 when they are off.
        assertEquals("[isEnabledNoticeCallBack(1), isEnabledNoticeCallBack(0)]", Host.unity().toString());
        Intent settings = shadow.getNextStartedActivity();
        assertEquals(UnityPlayerActivity.SETTINGS_ACTION, settings.getAction());
        // The settings intent targets this app's package.
        assertEquals("package:com.zennovik.ppcq.app", settings.getDataString());
    }

    @Test
    public void gamePushDownloadsThenInstalls() throws Exception {
        // As on a device, the public Download folder lies in external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        UnityPlayerActivity activity = Host.launch();
        activity.gamePush("{\"url\":\"http://127.0.0.1/a.apk\",\"title\":\"t\"}");
        // Polls up to 250 times at 20 ms, about 5 s, for the download helper to appear.
        for (int i = 0; i < 250 && UnityPlayerActivity.mDownloadUtils == null; i++) {
            Thread.sleep(20);
        }
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Before downloading, the push asks for storage permission with Code_PERMISSION.
        assertEquals(CommonUtils.Code_PERMISSION, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        activity.onRequestPermissionsResult(CommonUtils.Code_PERMISSION, storage, new int[]{0});
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // The grant enqueues exactly one download.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // Robolectric's download manager gives the first request id 0.
        long id = 0;
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertEquals("t", shadowOf(request).getTitle().toString());
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/a.apk"));

        // Announcing completion for that id and then idling the looper lets the receiver run and
        // show the install dialog.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        shadowOf(activity).clearNextStartedActivities();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the dialog opens the unknown-sources settings for a result with
        // Code_INSTALLPACKAGES.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        assertEquals(CommonUtils.Code_INSTALLPACKAGES, settings.requestCode);

        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // Once installs are allowed, the settings result starts the install.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is offered through the app's file provider, not as a file path.
        assertEquals("content://com.zennovik.ppcq.app.fileProvider/download/a.apk", install.getDataString());

        // A push without a url: the download manager refuses it, nothing is enqueued.
        new DownloadUtils(activity).start("", "t");
        // The count stays 1, so the empty url added no request.
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }
}
