/*
 * Checks a server for a newer app version, shows an upgrade dialog, and drives the download, the
 * background notification and the install of the new apk. checkVersion posts an encrypted request,
 * decrypts the reply on the UI thread, and calls showUpdateDialog when compareVersions returns -1
 * for the server version against the installed versionName. The dialog's OK button does one of
 * three things: it starts an UpgradeDownloadOperator on the executor, installs an apk that already
 * passed the size check, or moves a running download to a notification. The operator reports back
 * through onProgressChange and onDownloadFinish, and versionDownloadState and downloadMode, shared
 * by all these paths, decide the labels, the callbacks' targets and what a dismissal does.
 */
package com.galvelin.daluandou.android.versionupgrade;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.galvelin.daluandou.android.R;
import com.galvelin.daluandou.android.appsdkdex.unity.App;
import com.galvelin.daluandou.android.appsdkdex.unity.UnityConstant;
import com.google.gson.Gson;
import com.wangmai.appsdkdex.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UpgradeVersionCheckOperator implements UpgradeDownloadOperator.UpgradeCallback {
    private static final String TAG = "MMMMMMMMMMMMMMM--";

    private VersionInfoData versionInfo = null;
    /**
     * A Handler built with no Looper argument binds to the thread that constructs the singleton,
     * so posts from the download callbacks run there; getInstance must first be called on a looper
     * thread, normally the main thread.
     */
    private Handler mHandler = new Handler();
    private ExecutorService downloadExecutorService = Executors.newCachedThreadPool();
    /**
     * Weak so the long-lived singleton does not hold an activity alive; every checkVersion
     * replaces it, and showUpdateDialog returns early once it has been cleared.
     */
    private WeakReference<Activity> activityReference;

    private static final int DOWNLOAD_MODE_DEFAULT = 0;
    private static final int DOWNLOAD_MODE_BACKGROUND = 1;

    private static final int VERSION_UPGRADE_NOTIFICATION_ID = 10001;

    private CustomDialog updateDialog;
    private NumberProgressBar numberProgressBar;

    /**
     * Becomes STATE_IN_DOWNLOADING when a download is submitted or progress arrives, and
     * STATE_IDLE in onDownloadFinish; isDownloading reads it to pick button labels and actions.
     */
    private int versionDownloadState = UpgradeDownloadOperator.STATE_IDLE;
    private static UpgradeVersionCheckOperator instance;

    /**
     * DOWNLOAD_MODE_BACKGROUND means the dialog was closed while a download kept running, so
     * progress goes to the notification; it is reset by the next checkVersion or when the download
     * finishes.
     */
    private int downloadMode = DOWNLOAD_MODE_DEFAULT;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder mBuilder;
    private PendingIntent pendingIntent;

    private UpgradeDownloadOperator upgradeDownloadOperator;

    /**
     * Lazily creates one shared instance on first call; later calls return the same object, so a
     * running download and its state outlive the activity that started it.
     */
    public static UpgradeVersionCheckOperator getInstance() {
        if (instance == null) {
            synchronized (UpgradeVersionCheckOperator.class) {
                if (instance == null) {
                    instance = new UpgradeVersionCheckOperator();
                }
            }
        }
        return instance;
    }

    private UpgradeVersionCheckOperator() {

    }

    /**
     * A new key is made for each request in checkVersion: it encrypts the request, travels in the
     * User-AppToken header, and is read again to decrypt the reply.
     */
    private String encryptKey;

    public void checkVersion(final Activity activity) {
        activityReference = new WeakReference<>(activity);
        // A download already moved to the background reopens the dialog instead of querying the
        // server, and progress goes back to the dialog.
        if (downloadMode == DOWNLOAD_MODE_BACKGROUND) {
            showUpdateDialog();
            // Reset only after showUpdateDialog has picked its labels from isDownloading;
            // notificationManager is non-null here because createNotification ran when background
            // mode was entered.
            downloadMode = DOWNLOAD_MODE_DEFAULT;
            notificationManager.cancel(VERSION_UPGRADE_NOTIFICATION_ID);
            // numberProgressBar is the view just inflated by showUpdateDialog, made visible so the
            // progress posts update it.
            setViewVisibility(numberProgressBar, View.VISIBLE);
        } else {
            try {
                final PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                Log.d(TAG, "checkVersion--");
                final String url = UnityConstant.GAMEVERSION;
                OkHttpClient client = new OkHttpClient.Builder()
                        .readTimeout(5, TimeUnit.SECONDS).build();

                VersionRequestBody requestBody = new VersionRequestBody();
                // Gson serialises the body with keys os and bundle, here "1" and the application
                // package name, and the JSON is then encrypted with encryptKey.
                requestBody.setOs("1");
                requestBody.setBundle(activity.getApplicationContext().getPackageName());
                encryptKey = AesEncryptUtil.getCharAndNumr(9);
                byte[] bytes = AesEncryptUtil.encryptByt(new Gson().toJson(requestBody), encryptKey);
                MediaType textMt = MediaType.parse("text/plain;charset=utf-8");
                Request request = new Request.Builder()
                        .url(url)
                        .post(RequestBody.create(textMt, bytes))
                        .addHeader("User-AppToken", encryptKey)
                        .build();
                // Runs asynchronously; a network failure is only logged and no dialog appears.
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d(TAG, "" + e.toString() + "--");
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        Log.d(TAG, "response--" + response.toString());
                        if (response.isSuccessful()) {
                            // 在网络线程读完回包，主线程只解密和显示
                            final byte[] body = response.body().bytes();
                            // Decrypting, parsing and showing the dialog touch views and shared
                            // fields, so they run on the activity's UI thread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Checks the current reference, which a later checkVersion
                                        // may already have replaced.
                                        if (activityReference.get() == null) {
                                            return;
                                        }
                                        // Uses encryptKey as it stands when this runs, which is
                                        // the request's key unless checkVersion was called again
                                        // in between.
                                        String json = AesEncryptUtil.decryptByte(body, encryptKey);
                                        Log.d("MMMMMMMMMMMMMMM-pp-", "" + json + "--");

                                        VersionBeanData versionBean = new Gson().fromJson(json, VersionBeanData.class);
                                        versionInfo = versionBean.getData();

                                        // Only an exact -1 shows the dialog; any other result, or
                                        // any decrypt or parse error caught below, leaves the user
                                        // undisturbed.
                                        if (Utils.compareVersions(versionInfo.getVersion(), pi.versionName) == -1) {
                                            showUpdateDialog();
                                        }

                                    } catch (Throwable e) {
                                        Log.d(TAG, "Throwable--" + e.toString());
                                    }
                                }
                            });
                        }
                        // The body is already copied into a byte array, so closing here does not
                        // affect the posted runnable.
                        response.close();
                    }
                });
            } catch (PackageManager.NameNotFoundException e) {

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class VersionRequestBody {
        private String os;

        public String getOs() {
            return os;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public String getBundle() {
            return bundle;
        }

        public void setBundle(String bundle) {
            this.bundle = bundle;
        }

        private String bundle;
    }

    /**
     * Builds and shows a dialog that outside touches and the back key cannot close, with buttons
     * that depend on a running download and an existing apk; versionInfo must already be set by a
     * server reply.
     */
    private void showUpdateDialog() {
        if (activityReference.get() == null) {
            return;
        }
        final String downloadedNewAppName = VersionUpdateUtil.getDownloadAppApkFile(versionInfo);
        // Only checks that the file is present; the OK handler checks its size again before
        // installing.
        final boolean isDownloadExists = FileUtils.isFileExists(downloadedNewAppName);
        final Activity activity = activityReference.get();

        updateDialog = new CustomDialog(activity, false);
        updateDialog.show();

        updateDialog.setCustomSubtitle(isDownloadExists ? String.format(activity.getResources().getString(R.string.app_already_downloaded), versionInfo.getVersion()) :
                String.format(activity.getResources().getString(R.string.upgrade_version_code_size), versionInfo.getVersion(), versionInfo.getSize() + "M"));

        LayoutInflater mInflater = LayoutInflater.from(activity);
        // Each dialog inflates a new progress bar; the field is what progress posts update, and
        // dismissUpdateDialog clears it.
        numberProgressBar = (NumberProgressBar) mInflater.inflate(R.layout.version_upgrade_progress, null);
        updateDialog.setCustomMessage("版本更新");
        updateDialog.setCustomTitle("版本更新");
        updateDialog.setExpand(numberProgressBar);

        updateDialog.setCanceledOnTouchOutside(false);
        //点击返回键，不能使其消失
        updateDialog.setCancelable(false);
        // Labels are fixed from the state when the dialog is shown, while the click handler reads
        // isDownloading again when pressed.
        boolean isVersionDownloading = isDownloading();
        updateDialog.setButton_OK_OnClickListener(
                isVersionDownloading ? R.string.move_to_background :
                        (isDownloadExists ? R.string.install_immediately : R.string.update_immediately),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Order matters: downloadMode becomes background before the dialog is
                        // dismissed, so the dismiss listener returns early and the download keeps
                        // running.
                        if (isDownloading()) {
                            createNotification();
                            downloadMode = DOWNLOAD_MODE_BACKGROUND;
                            dismissUpdateDialog();
                        } else {
                            // An apk whose size matches size.txt is installed directly, with no
                            // new download.
                            if (VersionUpdateUtil.isDownloadedApkCorrect(
                                    VersionUpdateUtil.getDownloadAppApkFile(versionInfo),
                                    VersionUpdateUtil.getDownloadAppTotalSizeFile(versionInfo))) {
                                VersionUpdateUtil.goInstallNewVersionApp(App.instance, versionInfo);
                            } else {
                                VersionUpdateUtil.deleteOtherFiles(versionInfo);
                                // Built once and reused, keeping the versionInfo it was created
                                // with; its callbacks come back to this singleton.
                                if (upgradeDownloadOperator == null) {
                                    upgradeDownloadOperator = new UpgradeDownloadOperator(versionInfo);
                                    upgradeDownloadOperator.setUpgradeCallback(UpgradeVersionCheckOperator.this);
                                }
                                setViewVisibility(numberProgressBar, View.VISIBLE);
                                downloadExecutorService.submit(upgradeDownloadOperator);
                                // Set at once so a second OK press moves the download to the
                                // background even before the first progress report.
                                versionDownloadState = UpgradeDownloadOperator.STATE_IN_DOWNLOADING;
                                if (updateDialog != null) {
                                    updateDialog.setOkButtonText(R.string.move_to_background);
                                    updateDialog.setCancelButtonText(R.string.cancel_download);
                                }
                            }

                        }
                    }
                });
        updateDialog.setButton_Cancel_OnClickListener(isVersionDownloading ? R.string.cancel_download : R.string.not_now, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If a download is running, the dismiss listener below cancels it.
                dismissUpdateDialog();
            }
        });

        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (downloadMode == DOWNLOAD_MODE_BACKGROUND) {
                    return;
                }
                // Any dismissal during a download other than moving it to the background stops the
                // download and removes the notification; onDownloadFinish sets the state to idle
                // before dismissing, so a completed download is not cancelled here.
                if (isDownloading()) {
                    if (notificationManager != null) {
                        notificationManager.cancel(VERSION_UPGRADE_NOTIFICATION_ID);
                    }
                    upgradeDownloadOperator.cancelDownload();
                    Toast.makeText(App.instance, activity.getResources().getString(R.string.upgrade_cancelled), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Does nothing for a null view or one already at the requested visibility.
     */
    public static void setViewVisibility(View view, int visibility) {
        if (view == null || view.getVisibility() == visibility) {
            return;
        }
        view.setVisibility(visibility);
    }

    private boolean isDownloading() {
        return versionDownloadState == UpgradeDownloadOperator.STATE_IN_DOWNLOADING;
    }

    /**
     * Starts the notification at 0 progress and keeps its builder in mBuilder, so later updates
     * replace the same notification under VERSION_UPGRADE_NOTIFICATION_ID.
     */
    private void createNotification() {
        notificationManager = (NotificationManager) App.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(App.instance)
                .setContentTitle(App.instance.getString(R.string.version_upgrading))
                .setContentText(App.instance.getString(R.string.version_upgrade_cur_progress, 0))
                .setSmallIcon(R.mipmap.unity_icon)
                .setLargeIcon(BitmapFactory.decodeResource(App.instance.getResources(), R.mipmap.unity_icon));
        notificationManager.notify(VERSION_UPGRADE_NOTIFICATION_ID, mBuilder.build());
    }

    private void updateNotificationProgress(int progress) {
        // mBuilder is set only by createNotification, so both are created here if background mode
        // has no notification yet.
        if (notificationManager == null) {
            createNotification();
        }
        // Max is 100, so progress is a percentage: 42 draws the bar at 42 of 100 and the text
        // shows 42.
        mBuilder.setProgress(100, progress, false);
        mBuilder.setContentText(App.instance.getString(R.string.version_upgrade_cur_progress, progress));
        notificationManager.notify(VERSION_UPGRADE_NOTIFICATION_ID, mBuilder.build());
    }

    private void setDownloadFinishNotification() {
        String downloadedNewAppName = VersionUpdateUtil.getDownloadAppApkFile(versionInfo);
        //点击通知后安装新版本
        Intent newApkInstallIntent = new Intent(Intent.ACTION_VIEW);
        newApkInstallIntent.setDataAndType(Uri.parse("file://" + downloadedNewAppName), "application/vnd.android.package-archive");
        newApkInstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //泡泡中的点击意图
        pendingIntent = PendingIntent.getActivity(App.instance, 0, newApkInstallIntent, 0);

        mBuilder
                .setContentIntent(pendingIntent)
                .setProgress(0, 0, false)//target <= 0 时不显示进度条
                .setAutoCancel(true) //点击通知后将其清除
                .setContentTitle(App.instance.getString(R.string.version_upgrade_downloaded))
                .setContentText(App.instance.getString(R.string.version_upgrade_click_to_install));
        notificationManager.notify(VERSION_UPGRADE_NOTIFICATION_ID, mBuilder.build());
    }

    @Override
    public void onProgressChange(final int progress) {
        // Any progress report marks the state as downloading.
        if (versionDownloadState != UpgradeDownloadOperator.STATE_IN_DOWNLOADING) {
            versionDownloadState = UpgradeDownloadOperator.STATE_IN_DOWNLOADING;
        }
        if (downloadMode == DOWNLOAD_MODE_BACKGROUND) {
            // In background mode the notification is updated directly on the calling thread;
            // otherwise the bar is updated through mHandler, because views may only be touched on
            // its thread.
            updateNotificationProgress(progress);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (numberProgressBar != null) {
                        numberProgressBar.setProgress(progress);
                    }
                }
            });
        }
    }

    @Override
    public void onDownloadFinish(final int finishState, final String msg) {
        // All finish handling runs through mHandler, after any progress posts queued before it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The state goes idle before dismissUpdateDialog below, so the dismiss listener
                // treats this as finished and does not cancel.
                if (versionDownloadState != UpgradeDownloadOperator.STATE_IDLE) {
                    versionDownloadState = UpgradeDownloadOperator.STATE_IDLE;
                }
                if (finishState == UpgradeDownloadOperator.SUCCESS) {
                    if (downloadMode == DOWNLOAD_MODE_BACKGROUND) {
                        setDownloadFinishNotification();
                    }
                    if (numberProgressBar != null) {
                        numberProgressBar.setProgress(100);
                    }
                    // The download is written to the .tmp path; the size check and the install
                    // apply only to the renamed .apk.
                    VersionUpdateUtil.renameTmpToApk(versionInfo);
                    if (VersionUpdateUtil.isDownloadedApkCorrect(
                            VersionUpdateUtil.getDownloadAppApkFile(versionInfo),
                            VersionUpdateUtil.getDownloadAppTotalSizeFile(versionInfo))) {
                        VersionUpdateUtil.goInstallNewVersionApp(App.instance, versionInfo);
                    } else {
                        // A size mismatch removes this version's whole download directory, so the
                        // next attempt starts clean.
                        String buFileDir = VersionUpdateUtil.getDownloadDir(versionInfo);
                        FileUtils.delete(new File(buFileDir));
                        Toast.makeText(App.instance, "更新失败，文件被恶意更改！", Toast.LENGTH_SHORT).show();
                    }
                } else if (finishState == UpgradeDownloadOperator.EXCEPTION) {
                    // On an exception only the partial .tmp file is removed, and the operator's
                    // msg is shown.
                    FileUtils.deleteFile(VersionUpdateUtil.getDownloadAppApkTmpFile(versionInfo));
                    Toast.makeText(App.instance, msg, Toast.LENGTH_SHORT).show();
                }
                // Any other finishState skips both branches but still closes the dialog and resets
                // the mode.
                dismissUpdateDialog();
                downloadMode = DOWNLOAD_MODE_DEFAULT;
            }
        });

    }

    private void dismissUpdateDialog() {
        // Cleared first so later progress posts find null and skip; the dialog is dismissed only
        // if still showing, then dropped.
        numberProgressBar = null;
        if (updateDialog != null) {
            if (updateDialog.isShowing()) {
                updateDialog.dismiss();
            }
            updateDialog = null;
        }
    }
}
