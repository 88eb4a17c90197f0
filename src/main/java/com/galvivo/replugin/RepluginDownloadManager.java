/*
 * Coordinates plugin downloads as a singleton. It starts a RepluginDownloadTask for each task that
 * is not already downloading, shows a progress notification per task when notify is set, and
 * relays progress, success and error reports from the download task to the registered callbacks.
 * Tasks in progress are tracked by key in downloadingTasks and removed on success or error, so the
 * same key can be downloaded again later. On success, the downloaded file is handed to the
 * provider for install if a provider is set.
 */
package com.galvivo.replugin;

import android.text.TextUtils;

import com.galvivo.plugin.replugin.PluginCallback;
import com.galvivo.plugin.replugin.PluginInstallTask;
import com.galvivo.utils.debug.DLog;
import com.galvivo.views.utils.NotificationProgressHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 插件下载管理
 */
public class RepluginDownloadManager {

    private static RepluginDownloadManager instance;

    private boolean autoNotify = true;
    private int notificationCount = 0;
    private List<PluginCallback> callbacks = new ArrayList<>();

    private List<PluginInstallTask> downloadingTasks = new ArrayList<>();
    private List<NotificationProgressHelper> notificationHelpers = new ArrayList<>();
    private RepluginProvider provider;

    public static RepluginDownloadManager getInstance() {
        if (instance == null) {
            synchronized (RepluginDownloadManager.class) {
                if (instance == null) {
                    instance = new RepluginDownloadManager();
                }
            }
        }
        return instance;
    }

    private NotificationProgressHelper createNotification(PluginInstallTask task) {
        // Notification ids start at 4000 and grow by one for each notification created, so the
        // second one gets 4001 and none replaces another.
        NotificationProgressHelper notification = NotificationProgressHelper.create(4000 + notificationCount);
        notification.setTitle("正在更新插件：" + task.getName());
        notification.setContent(task.getDescription());
        notification.setTag(task);
        notification.show();
        notificationCount++;
        return notification;
    }

    /**
     * Matches by key rather than by instance, so a new task object for a plugin already in
     * progress still counts as downloading.
     */
    private boolean isDownloading(PluginInstallTask task) {
        if (downloadingTasks == null || downloadingTasks.isEmpty() || task == null) {
            return false;
        }
        for (int i = 0; i < downloadingTasks.size(); i++) {
            if (TextUtils.equals(downloadingTasks.get(i).getKey(), task.getKey())) {
                return true;
            }
        }
        return false;
    }

    private void removeNotification(PluginInstallTask task) {
        if (task == null) {
            return;
        }
        if (notificationHelpers == null || notificationHelpers.isEmpty()) {
            return;
        }

        int removePos = -1;
        for (int i = 0; i < notificationHelpers.size(); i++) {
            PluginInstallTask tmpTask = (PluginInstallTask) notificationHelpers.get(i).getTag();
            if (tmpTask != null && TextUtils.equals(tmpTask.getKey(), task.getKey())) {
                // Notifications are created only for tasks with notify set, so a task without it
                // has nothing to cancel.
                if (task.isNotify()) {
                    notificationHelpers.get(i).cancel();
                    removePos = i;
                }
            }
        }
        if (removePos != -1) {
            notificationHelpers.remove(removePos);
        }
    }

    public synchronized void removeCallback(PluginCallback callback) {
        if (callback == null) {
            return;
        }
        if (callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }

    public synchronized void notifySuccess(PluginInstallTask task) {
        if (task == null) {
            return;
        }
        // remove matches by equals, which PluginInstallTask does not override, so this depends on
        // the download task reporting the same instance that was added.
        downloadingTasks.remove(task);
        if (DLog.isDebug()) {
            DLog.d("downloadPlugin", "notifySuccess=" + task.toString());
        }
        if (provider != null) {
            // The path is derived from the task key, so it is the same path the download was
            // written to.
            File file = RepluginDownloadTask.getDownloadFile(task);
            provider.install(file.getPath());
        }

        //通知外部成功
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onSuccess(task);
        }
        removeNotification(task);
    }

    public void startDownload(PluginInstallTask task) {
        // startDownload neither checks nor records downloadingTasks; downloadPlugins does both
        // before calling it.
        if (autoNotify && task.isNotify()) {
            notificationHelpers.add(createNotification(task));
        }
        RepluginDownloadTask.download(task);
    }

    public void downloadPlugins(List<PluginInstallTask> tasks) {
        if (tasks == null || tasks.isEmpty()) {
            return;
        }

        // 只启动尚未在下载中的任务
        List<PluginInstallTask> newTasks = new ArrayList<>();
        // Each task is recorded before the next one is checked, so a batch that holds the same key
        // twice starts only the first.
        for (int i = 0; i < tasks.size(); i++) {
            if (!isDownloading(tasks.get(i))) {
                downloadingTasks.add(tasks.get(i));
                newTasks.add(tasks.get(i));
            }
        }

        for (int i = 0; i < newTasks.size(); i++) {
            startDownload(newTasks.get(i));
        }
    }

    public void downloadPlugin(PluginInstallTask task) {
        List<PluginInstallTask> list = new ArrayList<>();
        list.add(task);
        downloadPlugins(list);
    }

    public synchronized void addCallback(PluginCallback callback) {
        if (callback == null) {
            return;
        }
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * The notification fraction is computed in float, so 512 of 2048 bytes gives 0.25 rather than
     * the 0 that long division would give.
     */
    public synchronized void notifyProgress(PluginInstallTask task, long downloadBytes, long totalSize) {
        //通知外部加载进度消息
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onProgress(task, downloadBytes, totalSize);
        }

        //更新下载进度动画
        updateNotificationProgress(task, (downloadBytes / (float) totalSize));
        if (DLog.isDebug()) {
            DLog.d("downloadPlugin", "notifyProgress downloadSize=" + downloadBytes + " totalSize=" + totalSize + " " + task.toString());
        }
    }

    public synchronized void notifyError(PluginInstallTask task, Exception e) {

        // The task is cleared before the callbacks run, so the same key can be started again from
        // inside onError.
        downloadingTasks.remove(task);

        //通知外部加载失败
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onError(task, e);
        }
        //移除正在下载通知
        removeNotification(task);

        if (DLog.isDebug()) {
            DLog.d("downloadPlugin", "notifyError=" + task.toString());
        }
    }

    /**
     * Updates every notification whose tag has the task's key; progress is the 0-to-1 fraction
     * passed from notifyProgress.
     */
    private void updateNotificationProgress(PluginInstallTask task, float progress) {
        if (task == null) {
            return;
        }
        if (notificationHelpers == null || notificationHelpers.isEmpty()) {
            return;
        }

        for (int i = 0; i < notificationHelpers.size(); i++) {
            PluginInstallTask tmpTask = (PluginInstallTask) notificationHelpers.get(i).getTag();
            if (tmpTask != null && TextUtils.equals(tmpTask.getKey(), task.getKey())) {
                if (task.isNotify()) {
                    notificationHelpers.get(i).setProgress(progress);
                }
            }
        }
    }

    /**
     * Without a provider, successful downloads are reported to the callbacks but not installed.
     */
    public void setProvider(RepluginProvider provider) {
        this.provider = provider;
    }
}
