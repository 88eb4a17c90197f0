/*
 * Handles the VIP task: the action opens the membership screen, and execute submits on every call
 * until one submit has succeeded.
 */
package com.galvivo.module.task;

import android.content.Context;

import com.galvivo.module.personal.ActivityMember;

public class ExecutorOfWatchVip extends AbsTaskExecutor {
    private TaskConfigData configData;

    @Override
    protected TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.WATCH_VIP;
    }

    @Override
    public void onAction(Context context) {
        ActivityMember.start(context);
    }

    @Override
    public String getActionLabel() {
        return "去查看";
    }


    @Override
    void checkCompletion() {
        configData = loadConfig();
        // Nothing clears hasDown, so this task completes once rather than daily.
        if (!configData.hasDown) {
            submitTask();
        }
    }
}
