/*
 * Handles the watch-live task. Its action posts a tab event when shown in the tab screen and
 * otherwise finishes the current screen. execute submits on the first call of each day.
 */
package com.galvivo.module.task;

import android.app.Activity;
import android.content.Context;

import com.galvivo.ActivityTab;
import com.galvivo.TabHelper;
import com.galvivo.utils.debug.DLog;

public class ExecutorOfWatchLive extends AbsTaskExecutor {
    private TaskConfigData configData;

    @Override
    protected TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.WATCH_LIVE;
    }

    @Override
    public void onAction(Context context) {
        // Outside ActivityTab, the context must be an Activity, because it is cast and finished.
        if (context instanceof ActivityTab) {
            TabHelper.postTabEvent("f8");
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
        configData = loadConfig();
        // A count of 1 means the first call today, because execute increments before this runs.
        if (configData != null && configData.todayCount > 1) {
            DLog.debug("ExecutorOfWatchLive", "该任务已完成");
            return;
        }
        submitTask();
    }
}
