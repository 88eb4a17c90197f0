/*
 * Handles the feedback task: the action opens the feedback screen with a source label. execute
 * submits on every call until one submit has succeeded.
 */
package com.galvivo.module.task;

import android.content.Context;

import com.galvivo.module.personal.FragmentFeedbackHost;

public class ExecutorOfFeedback extends AbsTaskExecutor {
    private TaskConfigData configData;

    @Override
    protected TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.FEEDBACK;
    }

    @Override
    public void onAction(Context context) {
        FragmentFeedbackHost.start(context, "任务页");
    }

    @Override
    public String getActionLabel() {
        return "去反馈";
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
