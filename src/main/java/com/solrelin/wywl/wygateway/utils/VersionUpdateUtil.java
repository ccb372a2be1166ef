/*
 * Downloads a new APK in the background without a progress dialog and, once it finishes, checks it
 * and opens the system installer. gotoUpdate deletes any earlier "wywl.apk", enqueues the download
 * into the app's external Downloads directory and registers a DownCompleteReceiver for that
 * download id. The static apkFile is the state the two share: gotoUpdate sets it and the receiver
 * reads it. On success, the receiver checks the package name and signatures, then installs through
 * a FileProvider URI from Android 7.0 or a file URI before. On Android 8.0 and later it goes
 * through AndroidOPermissionActivity when install permission is missing.
 */
package com.solrelin.wywl.wygateway.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.AndroidOPermissionActivity;
import com.solrelin.wywl.wygateway.base.BaseApplication;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class VersionUpdateUtil {
    private VersionUpdateUtil() {
    }

    /**
     * Eagerly created single instance. All members that do work are static, so the instance holds
     * no state.
     */
    public static VersionUpdateUtil versionUpdate = new VersionUpdateUtil();

    public static VersionUpdateUtil newInstance(){
        return versionUpdate;
    }

    /**
     * Set by gotoUpdate and read by the receiver. A second gotoUpdate replaces it, though both
     * calls point at the same path.
     */
    static File apkFile;

    /**
     * 校验安装包的包名和签名与当前应用一致
     */
    private static boolean hasAppSignature(Context context, File apk) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null
                    && new HashSet<>(Arrays.asList(installed.signatures)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * @param context 上下文
     * @param apkUrl  apk下载地址
     */
    public static void gotoUpdate(Context context, String apkUrl) {
        // The toast appears before the request is built, so it shows even if enqueueing later
        // throws.
        UIUtils.showToast("已放入后台下载新版本!");
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
        request.setMimeType("application/vnd.android.package-archive");
        //放到应用的外部文件目录
        apkFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "wywl.apk");
        // Removes any earlier copy so that the file at this fixed name comes only from the new
        // download.
        if (apkFile.exists()) {
            apkFile.delete();
        }
        request.setDestinationUri(Uri.fromFile(apkFile));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(BaseApplication.getContext().getString(R.string.app_name));
        request.setVisibleInDownloadsUi(true);
        //加入下载队列
        long downloadId = downloadManager.enqueue(request);

        // Holds only the id; the file to check comes from the static apkFile.
        DownCompleteReceiver receiver = new DownCompleteReceiver(downloadId);
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    public static class DownCompleteReceiver extends BroadcastReceiver {

        long downloadId;

        public DownCompleteReceiver(long downloadId) {
            this.downloadId = downloadId;
        }

        //普通安装
        private void installAPP(Uri fileUri,Context context) {
            Intent install = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(fileUri, "application/vnd.android.package-archive");
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(install);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager downManager = (DownloadManager)context. getSystemService(Context.DOWNLOAD_SERVICE);
            // Other downloads' completions are ignored; a missing extra gives -1, which matches no
            // enqueued id.
            long refernece = intent.getExtras().getLong(DownloadManager.EXTRA_DOWNLOAD_ID,-1);
            //检查ID
            if (downloadId != refernece) {
                return;
            }
            context.unregisterReceiver(this);
            //检查下载状态
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor c = downManager.query(query);
            // The finally block closes the cursor on every path, including an exception thrown by
            // the install calls.
            try {
            if ((c != null) && (c.moveToFirst())) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                //下载完成
                if (DownloadManager.STATUS_SUCCESSFUL == status) {
                    //7.0及以上通过FileProvider安装
                    if (apkFile == null || !hasAppSignature(context, apkFile)) {
                        Log.e("VersionUpdateUtil", "安装包签名校验失败");
                    } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        String authority = "com.solrelin.wywl.wygateway.kjwl.fileprovider";
                        Uri fileUri = FileProvider.getUriForFile(context, authority, apkFile);
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        install.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        install.setDataAndType(fileUri, "application/vnd.android.package-archive");
                        // On Android 8.0 and later without permission to install unknown apps, the
                        // install intent waits in a static listener. AndroidOPermissionActivity
                        // then calls permissionSuccess or permissionFail.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.getPackageManager().canRequestPackageInstalls()) {
                            //没有安装未知应用的权限，给用户去开启
                            UIUtils.showToast("没有权限");
                            AndroidOPermissionActivity.sListener = new AndroidOInstallPermissionListener() {
                                @Override
                                public void permissionSuccess() {
                                    // 安装应用
                                    context.startActivity(install);
                                }

                                @Override
                                public void permissionFail() {
                                    UIUtils.showToast( "授权失败，无法安装应用");
                                }
                            };
                            context.startActivity(new Intent(context, AndroidOPermissionActivity.class));
                        } else {
                            context.startActivity(install);
                        }
                    } else {
                        installAPP(Uri.parse("file://" + c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME))), context);
                    }
                }
            }
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    }



    /**
     * Callback set into AndroidOPermissionActivity.sListener by the receivers in both files. In
     * those implementations, permissionSuccess starts the prepared install intent and
     * permissionFail shows a toast.
     */
    public interface AndroidOInstallPermissionListener {
        /**
         * 授权Ok
         */
        void permissionSuccess();

        /**
         * 授权失败
         */
        void permissionFail();
    }
}
