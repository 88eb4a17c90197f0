/*
 * Handles the share task: the action opens the share screen, and execute submits on the first call
 * of each day.
 */
package com.galvivo.module.task;

import android.content.Context;

import com.galvivo.module.personal.ActivityShare;
import com.galvivo.utils.debug.DLog;

public class ExecutorOfShare extends AbsTaskExecutor {
    private TaskConfigData configData;


    @Override
    protected TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.SHARE;
    }

    @Override
    public void onAction(Context context) {
        ActivityShare.start(context);
    }

    @Override
    public String getActionLabel() {
        return "去分享";
    }

    @Override
    void checkCompletion() {
        configData = loadConfig();
        // execute raises todayCount first, so only a count of 1 reaches submitTask; 2 or more logs
        // and returns.
        if (configData != null && configData.todayCount > 1) {
            DLog.debug("ExecutorOfShare", "该任务已完成");
            return;
        }
        submitTask();
    }
}
