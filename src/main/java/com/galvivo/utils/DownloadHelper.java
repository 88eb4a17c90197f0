/*
 * Downloads an APK for a link into the app cache and installs it. The file is named by the MD5 of
 * the formatted link, so repeated requests reuse the same path. download runs off the main thread,
 * rejects a path already in progress or already notified, and installs an existing file straight
 * away. Otherwise it starts SimpleDownloader with this object as listener. Progress and completion
 * are posted as WorkHandler messages, and handleMessage turns them into per-path progress
 * notifications, the install call, or a failure toast.
 */
package com.galvivo.utils;

import android.app.Activity;
import android.os.Message;
import android.util.Pair;

import com.galvivo.cast.Utils.FileUtil;
import com.galvivo.net.NetHelper;
import com.galvivo.net.download.sample.SimpleDownloader;
import com.galvivo.update.UpdateEvent;
import com.galvivo.utils.encrypt.Md5Utils;
import com.galvivo.utils.file.FileUtils;
import com.galvivo.views.widgets.CommonToast;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DownloadHelper
        implements SimpleDownloader.OnDownloadListener, Runnable, WorkHandler.IWorkHandler {

    /**
     * Built once when the class loads, from the application cache directory.
     */
    private static String adDownloadDir = GlobalApp.appContext.getCacheDir() + "/ad_download/";

    /**
     * Incremented each time a notification is created, so every path gets its own notification id
     * starting at 8000.
     */
    private int notificationId = 8000;

    /**
     * These maps and the set are reached from download threads and from handleMessage, hence the
     * synchronized wrappers; all are keyed by the APK path.
     */
    private Map<String, ProgressNotificationHelper> notificationHelpers =
            Collections.synchronizedMap(new HashMap<String, ProgressNotificationHelper>());
    private Set<String> runningPaths = Collections.synchronizedSet(new HashSet<String>());
    private Map<String, Float> progressMap = Collections.synchronizedMap(new HashMap<String, Float>());

    private String downloadUrl;

    private Activity activity;

    private WorkHandler workHandler;

    private DownloadHelper() {
        workHandler = new WorkHandler(this);
    }

    public static DownloadHelper getInstance() {
        return SingletonHolder.instance;
    }

    public static String getApkPath(String url) {
        // Creates the directory on demand, so the returned path can be written at once.
        if (!new File(adDownloadDir).exists()) {
            FileUtils.createDirs(adDownloadDir);
        }
        return adDownloadDir + Md5Utils.md5(url) + ".apk";
    }

    public void startDownload(Activity activity, String url) {
        // Overwrites the stored activity used for toasts and install, so the last caller's
        // activity serves every running download.
        this.activity = activity;
        downloadUrl = NetHelper.formatUrl(url);
        // Captured in a local so a later call that changes downloadUrl does not change this
        // thread's target.
        final String target = downloadUrl;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(target);
            }
        }).start();
    }

    private ProgressNotificationHelper getNotificationHelper(String path) {
        // One notification per path, configured and built on first use and reused by later
        // progress events.
        if (notificationHelpers.get(path) == null) {
            ProgressNotificationHelper notificationHelper
                    = ProgressNotificationHelper.create(notificationId++);
            notificationHelper.setTitle("正在下载文件……");
            notificationHelper.setMessage(GlobalApp
                    .appContext
                    .getString(com.galvivo.base.R.string.update_notification_msg) + path);
            notificationHelper.setInstallTitle(GlobalApp
                    .appContext
                    .getString(com.galvivo.base.R.string.update_notification_install));
            notificationHelper.setInstallMessage(GlobalApp
                    .appContext
                    .getString(com.galvivo.base.R.string.update_notification_install_msg));
            notificationHelper.build();

            notificationHelpers.put(path, notificationHelper);
        }

        return notificationHelpers.get(path);
    }

    @Override
    public void onProgress(String filePath, long current, long length) {
        // Fraction of the file done, for example 427 of 1000 bytes gives 0.427.
        float progress = (float) current / length;
        Pair<String, Float> message = new Pair<String, Float>(filePath, progress);

        // The first report seeds the map so there is a previous value to compare with.
        if (progressMap.get(filePath) == null) {
            progressMap.put(filePath, progress);
        }

        int temp1 = (int) (progress * 100);
        int temp2 = (int) (progressMap.get(filePath) * 100);
        // Posts only when the whole percent changes, or at 0 or 100. Going from 0.419 (41) to
        // 0.427 (42) posts, while 0.421 (42) after 0.427 does not.
        if (temp1 != temp2 || temp1 == 100 || temp1 == 0) {

            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = message;
            workHandler.sendMessage(msg);
        }

        // Stored after the comparison, so the next call compares against this report.
        progressMap.put(filePath, progress);
    }

    @Override
    public boolean onDownloadResult(String filePath, boolean isSuccess) {
        if (isSuccess) {
            // Installs through the activity from the last startDownload call.
            InstallHelper.install(activity, filePath);
        }
        return isSuccess;
    }

    private void showToast(String message) {
        // 启动了线程进行下载，为防止出现toast在非主线程调用的情况，必须使用runOnUiThread。
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonToast.show(message);
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        UpdateEvent updateinfo = new UpdateEvent();
        switch (msg.what) {
            // Completion: the pair holds the notification key and the file, which are both the
            // path. The file is installed, the notification switches to its install state (type
            // 5), and the entry is dropped.
            case 1:
                Pair<String, String> task = (Pair<String, String>) msg.obj;
                updateinfo.type = 5;
                updateinfo.data = task.second;
                onDownloadResult(task.second, true);
                getNotificationHelper(task.first).handleEvent(updateinfo);
                notificationHelpers.remove(task.first);
                break;
            // Progress: the fraction is passed on as a type 1 event.
            case 2:
                Pair<String, Float> message = (Pair<String, Float>) msg.obj;
                updateinfo.type = 1;
                updateinfo.data = message.second;
                getNotificationHelper(message.first).handleEvent(updateinfo);
                break;
            // Reached by the -1 message from download's failure path.
            default:
                CommonToast.show("下载失败");
                break;
        }
    }

    @Override
    public void run() {
        download(downloadUrl);
    }

    private void download(String url) {
        String path = getApkPath(url);
        // add returns false while the same path is already downloading.
        if (!runningPaths.add(path)) {
            showToast("任务已存在！");
            return;
        }
        try {
            // A notification still registered for the path also counts as an existing task.
            ProgressNotificationHelper notice = notificationHelpers.get(path);
            if (notice != null) {
                showToast("任务已存在！");
                return;
            }
            // A file from an earlier download is installed without being fetched again or shown in
            // a notification.
            if (FileUtil.exists(path)) {
                onDownloadResult(path, true);
            } else {
                showToast("开始下载");
                long taskId = SimpleDownloader.getInstance(GlobalApp.appContext)
                        .download(url, path, this);
                // Only a return value of 1 is treated as success; anything else goes through the
                // failure path below.
                if (taskId == 1) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = new Pair<String, String>(path, path);
                    workHandler.sendMessage(msg);
                } else {
                    throw new RuntimeException("下载失败");
                }
            }
        } catch (Exception e) {
            // On failure the partial file and its notification are discarded, and handleMessage
            // shows the failure toast.
            workHandler.sendEmptyMessage(-1);
            FileUtils.deleteFile(new File(path));
            notificationHelpers.remove(path);
        } finally {
            // Runs on every exit, including the early returns, so the same link can be tried
            // again.
            runningPaths.remove(path);
        }
    }

    /**
     * Holder class, so the instance is created on the first getInstance call under the JVM's
     * class-initialisation locking.
     */
    public static class SingletonHolder {
        public static DownloadHelper instance =
                new DownloadHelper();
    }


}
