/*
 * Routes download and playback actions to one of two back ends chosen by SPConst.flagValue. With
 * the flag set, everything goes through the thunder detector dialog or the thunder task list.
 * Without it, the Aria download screen or the horizontal player is used. resumeDownloadTasks asks
 * the thunder provider again for each unfinished task, one second after the call and only when a
 * network is available.
 */
package com.galvivo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.galvivo.module.download.FragmentThunder;
import com.galvivo.module.download.aria.ActivityDownloadAria;
import com.galvivo.module.player.ActivityHorizontalPlayer;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.utils.net.NetworkUtils;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.views.download.DialogDownloadDetector;
import com.galvivo.views.download.DialogThunderDetector;

import java.util.List;

public class DownloadPlayerCenter {

    /**
     * With the flag set, a download passes the path both as the link and as the second argument of
     * addThunderTask, and playback asks the dialog to pick a file from the path.
     */
    public static void openVideo(Context context, boolean isDownload,
            String path, String title) {
        if (isDownload) {
            if (SPConst.flagValue) {
                new DialogThunderDetector(context).display()
                        .addThunderTask(path, path, title, null, null);
            } else {
                ActivityDownloadAria.Companion.launchWithUrl(
                        context, path);
            }
        } else {
            if (SPConst.flagValue) {
                new DialogThunderDetector(context).display().selectDownloadFile(path);
            } else {
                ActivityHorizontalPlayer.start(context, path, title);
            }
        }
    }

    public static void resumeDownloadTasks() {
        // Skipped entirely without a network; no retry is scheduled.
        if (!NetworkUtils.isNetworkAvailable(GlobalApp.getContext())) {
            return;
        }
        ThreadPools.getInstance().postDelayed(() -> {
            IThunderProvider thunderProvider = ComponentManager.getInstance().getProvider(IThunderProvider.class);
            if (thunderProvider != null) {
                List<ThunderTaskModel> taskModels = thunderProvider.getAllTasks();
                for (int i = 0; i < taskModels.size(); i++) {
                    // Every task whose status is not 2, the status the parser treats as finished,
                    // is looked up again by name.
                    if (taskModels.get(i).getTaskStatus() != 2) {
                        // 恢复未完成的任务
                        thunderProvider.getTaskByName(taskModels.get(i).getTaskName());
                    }
                }
            }
        }, 1000);
    }

    public static void openDownloadList(Context context) {
        if (SPConst.flagValue) {
            FragmentThunder.start(context);
        } else {
            ActivityDownloadAria.Companion.launch(context);
        }
    }

    public static void showDownloadDetector(Context context, DramaBean dramaBean,
                                            DramaVideosBean videosBean, String url) {
        // An empty link returns before any dialog opens or any statistic is sent.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (SPConst.flagValue) {
            new DialogThunderDetector(context)
                    .display()
                    .startTask(dramaBean, videosBean, url);
        } else {
            new DialogDownloadDetector(context)
                    .startDownload(dramaBean, videosBean, url)
                    .show();
        }

        // Reported for both back ends, using the drama's name.
        StatisticsHelper.INSTANCE
                .reportDownloadEvent("电影下载", dramaBean.getName());
    }

}
