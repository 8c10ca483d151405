/*
 * Downloads an APK from a URL through the system DownloadManager into the public Downloads
 * directory, then opens the package installer on it. The constructor registers a completion
 * receiver. start derives the file name, checks storage write permission and enqueues the
 * download. The receiver matches the finished id against downloadId, unregisters itself and hands
 * off to the install path. On Android 8.0 and later that path first checks whether the app may
 * install packages and, if not, offers the unknown-sources settings screen. start fills the URL,
 * name and title fields that every later step reads, so it must run first.
 */
package demo.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.zennovik.ppcq.app.UnityPlayerActivity;
import com.qq.e.R;

import java.io.File;

public class DownloadUtils
{
    /**
     * Zero means nothing is enqueued. The receiver compares each completed id with this value, so
     * only the latest enqueue can trigger an install.
     */
    private long           downloadId    = 0;
    private String         TAG = "DownloadUtils";

    private String downApkUrl;
    private String downApkName;
    private String downApkTitle;

    private File saveFile;

    private DownloadManager  downloadManager;
    private DownloadReceiver completeReceiver;
    private Context mContext;
    private Activity m_mainActivity;

    String ManifestPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    public DownloadUtils(Context context)
    {
        mContext = context;
        // The context must be an Activity, because permission requests, dialogs and
        // startActivityForResult need one. Any other context makes this cast throw
        // ClassCastException.
        m_mainActivity = (Activity) context;
        downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        completeReceiver = new DownloadReceiver();
        // The receiver is unregistered only inside onReceive, after the matching download
        // completes.
        mContext.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public void start(String url, String title)
    {
        downApkUrl = url;
        downApkTitle = title;

        downApkName = downApkUrl.substring(downApkUrl.lastIndexOf("/") + 1);

        // Without the permission, a request is issued and start returns with nothing enqueued.
        // startDownloadApk is public so the download can be started once the permission result
        // arrives.
        Boolean hasPerissions = checkRequestPermission();
        if(!hasPerissions){
            return;
        }

        startDownloadApk();
    }


    /**
     * 检测手机是否有写入外存权限
     */
    private boolean checkRequestPermission(){
        if (ContextCompat.checkSelfPermission(mContext, ManifestPermission) != PackageManager.PERMISSION_GRANTED) {
            // Both branches make the same request with CommonUtils.Code_PERMISSION as the request
            // code.
            if (ActivityCompat.shouldShowRequestPermissionRationale(m_mainActivity, ManifestPermission)) {

                ActivityCompat.requestPermissions(m_mainActivity, new String[]{ManifestPermission}, CommonUtils.Code_PERMISSION);
            } else {
                ActivityCompat.requestPermissions(m_mainActivity, new String[]{ManifestPermission}, CommonUtils.Code_PERMISSION);
            }
            // Stores this instance in a static field so it stays reachable after this call
            // returns.
            UnityPlayerActivity.mDownloadUtils = this;
            return false;
        }

        return true;
    }

    /**
     * 下载最新的apk
     */
    public void startDownloadApk()
    {
        // Removes this instance's earlier download before enqueuing another, so the receiver never
        // acts on a superseded one.
        if(downloadId != 0) {
            clearCurrentTask(downloadId);
        }



        // saveFile is the path the FileProvider install step reads later. It is built from the
        // same directory and name that downloadApk passes as the destination.
        saveFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), downApkName);
        // An existing file of that name is deleted first, so the new download can take exactly
        // that path.
        if (saveFile.exists())
        {
            saveFile.delete();
            downloadId = downloadApk();
        } else
        {
            downloadId = downloadApk();
        }
    }


    /**
     * 调用系统DownloadManager去更新app
     */
    private long downloadApk()
    {
        DownloadManager.Request downloadRequest;
        try
        {
            // A malformed or non-HTTP URL makes Request throw. The catch below then sets
            // downloadId to 0, and no completion broadcast will match it.
            downloadRequest = new DownloadManager.Request(Uri.parse(downApkUrl));


            downloadRequest.setTitle(downApkTitle); //设置文件名
            //setAllowedNetworkTypes 方法可以设置允许在何种网络下下载，
            // 这里指定 WIFI，也可以指定为 DownloadManager.Request.NETWORK_MOBILE
            downloadRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);// 或者 DownloadManager.Request.NETWORK_MOBILE
            downloadRequest.setAllowedOverRoaming(false);//禁止在漫游状态下进行下载
            downloadRequest.setMimeType("application/vnd.android.package-archive");
            //在通知栏中显示
            downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);//在通知中心显示下载操作
            //设置文件的保存路径，放在手机的Download根目录下
            downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downApkName);

            // enqueue returns the id that the completion broadcast later carries in
            // EXTRA_DOWNLOAD_ID.
            downloadId = downloadManager.enqueue(downloadRequest);
            Log.d(TAG, "开始下载 downloadId ：" + downloadId);
        } catch (Exception e)
        {
            e.printStackTrace();
            downloadId = 0;
        }
        return downloadId;
    }

    /**
     * DownloadManager.remove also deletes any partially or fully downloaded file for that id. An
     * IllegalArgumentException is only logged.
     */
    private void clearCurrentTask(long downloadId)
    {
        try
        {
            //移除当前队列中的downloadId
            downloadManager.remove(downloadId);
        } catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
    }




    /**
     * 广播监听下载完成
     */
    class DownloadReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // -1 is the default when the extra is absent. A missing extra, or a broadcast for
            // another download, fails the comparison and is ignored.
            long completeDownLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (completeDownLoadId == downloadId)
            {
                // Unregistering before installing means one completion leads to exactly one
                // install attempt from this receiver.
                mContext.unregisterReceiver(this);
                checkInstallApk(context, completeDownLoadId);
            }
        }
    }

    private void checkInstallApk(Context context, long downloadId)
    {
        // Below API 23 the DownloadManager's own URI for the file goes straight to the installer.
        // On 23 and later the else branch calls InstallPackgeAPI28, which builds a FileProvider
        // URI for saveFile.
        if (Build.VERSION.SDK_INT < 23)
        {
            Intent install = new Intent();
            Uri downloadFileUri = downloadManager.getUriForDownloadedFile(downloadId);
            installPackge(context, install, downloadFileUri);
        } else if (Build.VERSION.SDK_INT < 23)
        {
            //如果当前系统版本小于android6.0，调用这个方法  直接传入downloadFileUri
            Intent install = new Intent();
            Uri downloadFileUri = Uri.fromFile(queryDownloadedApk(context,downloadId));
            installPackge(context, install, downloadFileUri);
        }else
        {
            InstallPackgeAPI28(context);
        }
    }

    /**
     * Returns the local file of a successful download, or null when the id is -1, no successful
     * row matches, or the stored URI is empty.
     */
    private static File queryDownloadedApk(Context context, long downloadId)
    {
        File targetApkFile = null;
        DownloadManager  downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadId != -1)
        {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);

            Cursor cur = downloadManager.query(query);
            if (cur != null)
            {
                if (cur.moveToFirst())
                {
                    // COLUMN_LOCAL_URI holds a file URI string. getPath keeps only the filesystem
                    // path.
                    String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!TextUtils.isEmpty(uriString))
                    {
                        targetApkFile = new File(Uri.parse(uriString).getPath());
                    }
                }
                cur.close();
            }
        }
        return targetApkFile;
    }

    /**
     * 在android8.0更新弹出提示框，适配8.0以上需要先获取这个权限才能安装应用
     */
    public void InstallPackgeAPI28(Context context)
    {
        // The authority is packageName + ".fileProvider". It must match a provider declared in the
        // manifest, or getUriForFile throws IllegalArgumentException. The read grant lets the
        // installer open the content URI.
        Intent install = new Intent();
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri downloadFileUri = FileProvider.getUriForFile(context, mContext.getPackageName() + ".fileProvider", saveFile);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // canRequestPackageInstalls is true only once the user has allowed this app to install
            // unknown apps.
            boolean hasInstallPermission = context.getPackageManager().canRequestPackageInstalls();
            Log.d(TAG, "是否有8.0安装权限 " + hasInstallPermission);
            if (hasInstallPermission)
            {
                installPackge(context, install, downloadFileUri);
            } else
            {
                //需要弹出提示框提示用户打开
                new AlertDialog.Builder(context).setTitle(m_mainActivity.getString(R.string.app_name))
                        .setMessage("出于安全考虑，已禁止您的手机安装来自此来源的未知应用。")
                        .setPositiveButton("设置", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface di, int i)
                            {
                                di.cancel();
                                // Hands over to startInstallPermissionSettingActivity, which
                                // checks the permission again before deciding.
                                startInstallPermissionSettingActivity();
                            }
                        }).setNegativeButton("取消", null).show();
            }
        } else
        {
            installPackge(mContext, install, downloadFileUri);
        }
    }
    /**
     * 开启安装未知来源权限
     */
    private void startInstallPermissionSettingActivity()
    {
        // If the permission has been granted in the meantime, the install runs at once. Otherwise
        // the per-app unknown-sources screen opens with CommonUtils.Code_INSTALLPACKAGES as the
        // request code, and this instance is kept in the static field for the result handler.
        boolean haveInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
        if (haveInstallPermission)
        {
            InstallPackgeAPI28(mContext);
        } else
        {
            Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
            m_mainActivity.startActivityForResult(intent, CommonUtils.Code_INSTALLPACKAGES);
            UnityPlayerActivity.mDownloadUtils = this;
        }
    }


    private void installPackge(Context context, Intent install, Uri downloadFileUri)
    {
        // FLAG_ACTIVITY_NEW_TASK is required because the context may be the receiver's
        // non-Activity context. Starting an activity from such a context without it throws.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setAction(Intent.ACTION_VIEW);
        install.setDataAndType(downloadFileUri, "application/vnd.android.package-archive");
        context.startActivity(install);
        // Reaching this line only means the installer activity was launched, not that the install
        // finished.
        Log.d(TAG, "安装应用成功");
    }
}
