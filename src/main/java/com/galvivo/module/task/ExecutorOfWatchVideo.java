/*
 * Handles the watch-video task. It ignores the daily count and instead submits at most once per
 * day, when the stored play time passes a threshold.
 */
package com.galvivo.module.task;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;

import com.galvivo.ActivityTab;
import com.galvivo.TabHelper;
import com.galvivo.player.PlayerAdapter;
import com.galvivo.utils.DefaultSPTools;

public class ExecutorOfWatchVideo extends AbsTaskExecutor {

    @Override
    protected TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.WATCH_VIDEO;
    }

    @Override
    public void onAction(Context context) {
        if (context instanceof ActivityTab) {
            TabHelper.postTabEvent("f0");
        } else {
            ((Activity) context).finish();
        }
    }

    @Override
    public String getActionLabel() {
        return "去观看";
    }


    @Override
    void checkCompletion() {
        // Creates and saves the default record on first use.
        loadConfig();
        String watchPlayKey = PlayerAdapter.KEY_WATCH_TIME;
        long watchPlayTime = DefaultSPTools.getInstance().getLong(watchPlayKey, 0L);
        long watchTimeTaskMark = DefaultSPTools.getInstance().getLong("watch_video_task_time_mark", 0L);
        // Example: a mark from yesterday with a stored time of 601 submits. A time of 600, or a
        // mark from today, does not.
        boolean isFinish = !DateUtils.isToday(watchTimeTaskMark) && watchPlayTime > 10 * 60;
        if (isFinish) {
            submitTask();
            // The mark is written as soon as the request is sent, so the task is not tried again
            // that day even if the request fails.
            DefaultSPTools.getInstance().putLong("watch_video_task_time_mark", System.currentTimeMillis());
        }
    }
}
