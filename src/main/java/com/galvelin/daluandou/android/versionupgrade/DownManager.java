/*
 * Runs a database update download with a progress dialog. downSatrt shows the dialog, and its OK
 * button passes the URL and path to DownUtil, which reports back through the listener methods.
 * Each callback becomes a Handler message, so the UI work runs on the handler's thread. On success
 * the archive is unzipped on a background thread, and the result comes back as DOWN_UNZIPPED.
 */
package com.galvelin.daluandou.android.versionupgrade;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.galvelin.daluandou.android.R;

public class DownManager implements DownListener {
    /**
     * These are the handler's message codes; only the unzip thread posts DOWN_UNZIPPED, and the
     * listener methods post the rest.
     */
    public static final int DOWN_START = 0;
    public static final int DOWN_PROGRESS = 1;
    public static final int DOWN_SUCCESS = 2;
    public static final int DOWN_FAILED = 3;
    public static final int DOWN_UNZIPPED = 4;

    String downUrl; //下载url
    String downPath; //下载存放路径

    /**
     *下载进度框
     */
    private CustomDialog updateDialog;
    private NumberProgressBar numberProgressBar;
    private LoadingDialog loadingDialog;

    Context context;
    DownUtil downUtil;
    /**
     * Passed as the second argument to ZipUtil.unZipFile once the download succeeds.
     */
    private String zipFile;

    public DownManager(Context context,String zipFile) {
        this.context = context;
        this.zipFile = zipFile;
        this.downUtil = new DownUtil(this);
    }
    /**
     * Must be called before any download, because it creates numberProgressBar and updateDialog,
     * which the handler cases use. The download itself starts only when the OK button is pressed.
     */
    public void downSatrt(Activity activity, final String downUrl, final String downPath, String Version){
        this.downUrl = downUrl;
        this.downPath = downPath;

        updateDialog = new CustomDialog(activity,false);
        updateDialog.show();
        updateDialog.setCustomSubtitle("");
        numberProgressBar = (NumberProgressBar) LayoutInflater.from(activity).inflate(R.layout.version_upgrade_progress, null);
        numberProgressBar.setVisibility(View.VISIBLE);
        updateDialog.setCustomMessage("数据库版本更新");
        updateDialog.setCustomTitle("数据库版本更新");
        updateDialog.setExpand(numberProgressBar);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelable(false);

        updateDialog.setButton_OK_OnClickListener(R.string.update_immediately, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downUtil.downFile(downUrl,downPath);
            }
        });
    }

    @Override
    public void downStart() {
        handler.sendEmptyMessage(DOWN_START);
    }

    @Override
    public void downProgress(int progress,long totalSize) {
        // The handler reads only arg1; totalSize travels in obj as a boxed Long.
        Message msg = new Message();
        msg.what = DOWN_PROGRESS;
        msg.arg1 = progress;
        msg.obj = totalSize;
        handler.sendMessage(msg);
    }

    @Override
    public void downSuccess(String path) {
        // The path argument is not forwarded; the unzip step uses the database download directory
        // and zipFile instead.
        handler.sendEmptyMessage(DOWN_SUCCESS);
    }

    @Override
    public void downFailed(String errorInfo) {
        // The error text is dropped; the handler only resets the bar to 0.
        handler.sendEmptyMessage(DOWN_FAILED);
    }

    /**
     * The no-argument constructor binds the handler to the Looper of the thread that constructs
     * this DownManager, so that thread must have a Looper, normally the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DOWN_START:
                    numberProgressBar.setProgress(0);
                    break;

                case DOWN_PROGRESS:
                    int progress = msg.arg1;
                    numberProgressBar.setProgress(progress);
                    break;

                case DOWN_SUCCESS:
                    numberProgressBar.setProgress(100);
                    Toast.makeText(context,"下载完成",Toast.LENGTH_SHORT).show();
                    updateDialog.dismiss();
                    // The loading dialog covers the unzip, which runs on its own thread and
                    // reports back as DOWN_UNZIPPED (arg1 1 on success).
                    if(loadingDialog==null){
                        loadingDialog = new LoadingDialog(context);
                        loadingDialog.setCancelable(true);
                    }
                    if(!loadingDialog.isShowing()) {
                        loadingDialog.show();
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // This runs off the handler's thread, so the result is posted back
                            // instead of touching the dialogs here.
                            boolean isZipSucc = ZipUtil.unZipFile(VersionUpdateUtil.getDbDownloadDir(),zipFile);
                            handler.obtainMessage(DOWN_UNZIPPED, isZipSucc ? 1 : 0, 0).sendToTarget();
                        }
                    }).start();
                    break;

                case DOWN_UNZIPPED:
                    // loadingDialog is non-null here, because DOWN_UNZIPPED is only sent after the
                    // DOWN_SUCCESS case has created it.
                    if(loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                    // Only a failure gets a toast; a successful unzip just closes the loading
                    // dialog.
                    if(msg.arg1 != 1){
                        Toast.makeText(context,"解压失败",Toast.LENGTH_SHORT).show();
                    }
                    break;

                case DOWN_FAILED:
                    numberProgressBar.setProgress(0);
                    break;
            }
        }
    };
}
