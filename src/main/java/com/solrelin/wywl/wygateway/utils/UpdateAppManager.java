/*
 * Checks a server-reported app version against the installed one, asks the user in an UpAppDialog,
 * then downloads and launches the installer for the new APK. Control runs getUpdateMsg, then
 * showNoticeDialog, then downloadTask when the user taps update, then DownCompleteReceiver when
 * the download finishes. getUpdateMsg sets apk_path and update_versionCode, which downloadTask and
 * the receiver read later. showNoticeDialog stores the progress views that mHandler updates with
 * percentages posted by the Timer in updateViews. Once the install intent is started, the version
 * number is saved under "androidVersion" so the same version is not offered again.
 */
package com.solrelin.wywl.wygateway.utils;

import android.annotation.SuppressLint;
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
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.base.AndroidOPermissionActivity;
import com.solrelin.wywl.wygateway.base.BaseApplication;
import com.solrelin.wywl.wygateway.bean.AppVersion;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.httpretrofit.MyCallback;
import com.solrelin.wywl.wygateway.httpretrofit.RetrofitManager;
import com.solrelin.wywl.wygateway.view.UpAppDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

public class UpdateAppManager {
    private static final String TAG = "Update_log";
    private Context context;
    /**
     * Server versionNum from the latest check; compared with the installed versionCode and saved
     * as a string under "androidVersion" when the install starts.
     */
    private int update_versionCode;
    private String update_describe;//更新描述
    /**
     * Download URL, set in getUpdateMsg just before the dialog is shown; downloadTask parses it,
     * so that method must not run before a successful check.
     */
    private String apk_path;

    private static final int INSTALL_TOKEN = 1;
    /**
     * The only message code mHandler handles; every progress and failure message from updateViews
     * uses it.
     */
    private static final int MESSAGE_WHAT = 0;
    private UpAppDialog upAppDialog;


    public UpdateAppManager(Context context) {
        this.context = context;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this manager, so the
     * Timer thread's messages update the views there instead of on the Timer thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MESSAGE_WHAT) {
                tvLoadingprogress.setText("下载中..." + msg.obj + "%");
                seekbarLoading.setProgress((Integer)msg.obj);
                // At exactly 100 the dialog closes. A STATUS_FAILED message (for example obj 0,
                // arg1 STATUS_FAILED when the download row is gone) brings the buttons back for
                // another try. Plain progress messages leave arg1 at 0, which matches neither
                // case.
                if((Integer) msg.obj==100){
                    upAppDialog.dismiss();
                } else if (msg.arg1 == DownloadManager.STATUS_FAILED) {
                    upAppDialog.findViewById(R.id.lt_downloading).setVisibility(View.GONE);
                    upAppDialog.findViewById(R.id.lt_button).setVisibility(View.VISIBLE);
                }

            }
        }
    };
    private SeekBar seekbarLoading;
    private TextView tvLoadingprogress;

    /**
     * Returns the installed versionCode, or 0 on any exception, in which case any positive server
     * version counts as newer.
     */
    private int getCurrentVersion() {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            Log.e(TAG, "当前版本名和版本号" + pi.versionName + "--" + pi.versionCode);
            return pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "获取当前版本号出错");
            return 0;
        }
    }

    /**
     * 获取当前时间
     */
    private String getTime() {
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd"); // 格式化时间
        return format.format(new Date(currentTime));
    }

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
     * 弹出对话框通知用户更新程序
     *
     */
    private void showNoticeDialog(final AppVersion Msg) {

        upAppDialog = new UpAppDialog(context, R.style.UpdateErrorFinishDialog);
        upAppDialog.setCanceledOnTouchOutside(false);
        upAppDialog.show();
        final LinearLayout downloadingLayout= upAppDialog.findViewById(R.id.lt_downloading);
        final LinearLayout buttonLayout= upAppDialog.findViewById(R.id.lt_button);
        // Kept in fields because mHandler writes to them. Disabled so the user cannot drag the
        // progress bar.
        seekbarLoading= upAppDialog.findViewById(R.id.seekbar_loading);
         tvLoadingprogress= upAppDialog.findViewById(R.id.tv_loadingprogress);
        seekbarLoading.setEnabled(false);
        TextView tv_title= upAppDialog.findViewById(R.id.tv_title);
        TextView tv_cancle= upAppDialog.findViewById(R.id.tv_cancle);
        TextView tv_upvision= upAppDialog.findViewById(R.id.tv_upversion);
        TextView tv_content= upAppDialog.findViewById(R.id.tv_content);
        // Literal backslash-n pairs in the server text become real line breaks.
        tv_content.setText(Msg.getData().getUpdateInfo().replace("\\n","\n"));
        tv_title.setText(UIUtils.getString(context,R.string.findnewversion)+Msg.getData().getVersionName());
        // The update is forced when the server's updateStyle is above the installed versionCode.
        // For example, with updateStyle 12 and installed 10, the cancel button reads exit, the
        // dialog can't be cancelled, and tapping cancel finishes all activities. With installed
        // 12, it reads later and only dismisses.
        if(Msg.getData().getUpdateStyle()>getCurrentVersion()){
            tv_cancle.setText(UIUtils.getString(context,R.string.exit));
            upAppDialog.setCancelable(false);
        }else {
            tv_cancle.setText(UIUtils.getString(context,R.string.alater));
        }
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              upAppDialog.dismiss();
                if(Msg.getData().getUpdateStyle()>getCurrentVersion()){
                    ActivityManageUtils.finishAll();
                }
            }
        });
        tv_upvision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Swaps the buttons for the progress layout and hides the description before the
               // download starts, so the same dialog shows progress.
               buttonLayout.setVisibility(View.GONE);
               downloadingLayout.setVisibility(View.VISIBLE);
               tv_content.setVisibility(View.GONE);
               downloadTask();
            }
        });

    }

    /**
     * Polls DownloadManager every 5 ms, starting at once, from a Timer thread and hands each
     * percentage to mHandler. The timer cancels itself once the value reaches 100 or the download
     * fails.
     */
    private void updateViews(final long downloadId){
        // Each call starts a new Timer. The task cancels it, so nothing else has to stop it.
        Timer timer=new Timer();
        timer.schedule(new TimerTask() {
            @SuppressLint("NewApi")
            @Override
            public void run() {
                DownloadManager.Query query=new DownloadManager.Query();
                query.setFilterById(downloadId);
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                Cursor cursor= downloadManager.query(query);
                // An empty result or missing cursor means the id no longer exists. It is reported
                // as a failure at 0 percent and polling stops.
                if (cursor == null || !cursor.moveToFirst()) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    timer.cancel();
                    Message msg = new Message();
                    msg.what = MESSAGE_WHAT;
                    msg.obj = 0;
                    msg.arg1 = DownloadManager.STATUS_FAILED;
                    mHandler.sendMessage(msg);
                    return;
                }
                int downLoadSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                int totalSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                cursor.close();
                // For example, 512000 of 2048000 bytes gives 0.25 times 100, which is 25. The cast
                // truncates, so 100 is reached only when every byte has arrived.
                int progress = (int) ((downLoadSize / (float) totalSize) * 100);
                Log.e(TAG, "下载进度=" + downLoadSize + "=" + totalSize);
                // A failed download stops the polling too.
                if (progress == 100 || status == DownloadManager.STATUS_FAILED) {
                     timer.cancel();
                        Message msg = new Message();
                        msg.what = MESSAGE_WHAT;
                        msg.obj = progress;
                        msg.arg1 = status;
                        mHandler.sendMessage(msg);
                   Log.e(TAG, "下载完成！");
                } else {
                    Message msg = new Message();
                    msg.what = MESSAGE_WHAT;
                    msg.obj = progress;
                    mHandler.sendMessage(msg);
                    Log.e(TAG, "下载进度！" + progress + "%");
                }
            }
        },0,5);
    }

    /**
     * 下载apk
     *
     */
    public void downloadTask() {
        //创建下载任务
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // apk_path must already be set by getUpdateMsg.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apk_path));
        request.setMimeType("application/vnd.android.package-archive");

        // Saved in the app-specific external Downloads directory as the date prefix followed by
        // "wywl.apk".
        final File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), getTime() + "wywl.apk");
        request.setDestinationUri(Uri.fromFile(file));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(BaseApplication.getContext().getString(R.string.app_name));
        request.setVisibleInDownloadsUi(true);
        //加入下载队列
        final long downloadId = downloadManager.enqueue(request);

        // The receiver gets the same id and file as the poller, so it reacts only to this request
        // and checks this exact file.
        DownCompleteReceiver receiver = new DownCompleteReceiver(downloadId, file);
        // Registered on the manager's context; onReceive unregisters it from that same context
        // once its id arrives.
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        updateViews(downloadId);

    }

    /**
     * Non-static inner class, so it can read update_versionCode and the outer context it must
     * unregister from.
     */
    public class DownCompleteReceiver extends BroadcastReceiver {
        long downloadId;
        File apkFile;

        public DownCompleteReceiver(long downloadId, File apkFile) {
            this.downloadId = downloadId;
            this.apkFile = apkFile;
        }

        //普通安装
        private void installAPP(Uri fileUri, Context context) {
            Intent install = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(fileUri, "application/vnd.android.package-archive");
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(install);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager downManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // Completion broadcasts for other downloads are ignored. A missing extra yields -1,
            // which never matches an enqueued id.
            long reference = intent.getExtras().getLong(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadId != reference) {
                return;
            }
            // Unregisters through the outer context because that is the context the receiver was
            // registered with in downloadTask.
            UpdateAppManager.this.context.unregisterReceiver(this);

            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            Cursor c = downManager.query(query);
            if ((c != null && c.moveToFirst())) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));

                if (DownloadManager.STATUS_SUCCESSFUL == status) {
                    //7.0及以上通过FileProvider安装
                    if (!hasAppSignature(context, apkFile)) {
                        Log.e(TAG, "安装包签名校验失败");
                    } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        String authority = "com.solrelin.wywl.wygateway.kjwl.fileprovider";
                        Uri fileUri = FileProvider.getUriForFile(context, authority, apkFile);
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        install.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        install.setDataAndType(fileUri, "application/vnd.android.package-archive");
                        // Stores the content URI path, not a file system path, under
                        // "dowonloadpath".
                        String dowonloadpath = fileUri.getPath();
                        Log.e(TAG, "下载路径==" + dowonloadpath);
                        SPutils.put("dowonloadpath", dowonloadpath);
                        // The version is stored only when its package goes to the installer, which
                        // makes getUpdateMsg skip the prompt for it from now on. Choosing later, a
                        // failed download or signature check, or a refused install permission
                        // stores nothing, so the prompt comes back on the next check.
                        // From Android 8.0 the user must allow this app to install unknown apps.
                        // The listener is kept in a static field so AndroidOPermissionActivity can
                        // start the install after permission is granted.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !context.getPackageManager().canRequestPackageInstalls()) {
                            //没有安装未知应用的权限，给用户去开启
                            UIUtils.showToast("没有权限");
                            // The listener captures the prepared install intent and the receiver's
                            // context, so granting permission later launches this same APK.
                            AndroidOPermissionActivity.sListener = new VersionUpdateUtil.AndroidOInstallPermissionListener() {
                                @Override
                                public void permissionSuccess() {
                                    // 安装应用
                                    SPutils.put("androidVersion", update_versionCode + "");
                                    context.startActivity(install);
                                }

                                @Override
                                public void permissionFail() {
                                    UIUtils.showToast( "授权失败，无法安装应用");
                                }
                            };
                            context.startActivity(new Intent(context, AndroidOPermissionActivity.class));
                        } else {
                            SPutils.put("androidVersion", update_versionCode + "");
                            context.startActivity(install);
                        }

                    } else {
                        // Below Android 7.0, the path comes from DownloadManager's local filename
                        // column rather than from apkFile.
                        String downloadFileLocalUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                        Log.e(TAG, "下载路径==========" + downloadFileLocalUri);
                        SPutils.put("dowonloadpath", downloadFileLocalUri);
                        SPutils.put("androidVersion", update_versionCode + "");
                        installAPP(Uri.parse("file://" + downloadFileLocalUri), context);
                    }


                    Log.e(TAG, "下载完成！");


                }
            }
            // Closes the cursor whether or not a row was found.
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * 获取更新的信息
     *
     */
    public void getUpdateMsg() {
        // Runs asynchronously and shows the dialog only when the server version differs from the
        // saved "androidVersion" and is above the installed one. For example, a saved "15" with
        // server 15 shows nothing. Nothing saved, server 16 and installed 14 shows the dialog.
        RetrofitManager.getInstance().getAppVersion().enqueue(new MyCallback<AppVersion>() {
            @Override
            public void onSuccess(final AppVersion Msg) {
                if (Msg.getData() != null) {
                    update_versionCode = Msg.getData().getVersionNum();
                    update_describe = Msg.getData().getUpdateInfo();
                    //打印版本号和版本描述
                    Log.e(TAG, "新版本号--" + update_versionCode);
                    Log.e(TAG, "新版本描述--" + update_describe);
                    if (TextUtils.isEmpty(SPutils.get("androidVersion"))||!SPutils.get("androidVersion").equals(update_versionCode+"")) {
                        if (update_versionCode > getCurrentVersion()) {
                            apk_path = Msg.getData().getDownloadUrl();
                            Log.e(TAG, "提示更新！");
                            showNoticeDialog(Msg);
                        } else {
                            Log.e(TAG, "已是最新版本！");
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onComplete() {

            }

        });
    }


}
