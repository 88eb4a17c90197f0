/*
 * Handles the live-comment task. It submits on the first execute of each day; later calls that day
 * only log.
 */
package com.galvivo.module.task;

import com.galvivo.utils.debug.DLog;

public class ExecutorOfCommentLive extends AbsTaskExecutor {
    private TaskConfigData configData;

    @Override
    protected TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.COMMENT_LIVE;
    }

    @Override
    void checkCompletion() {
        configData = loadConfig();
        // A count of 1 means the first call today, because execute increments before this runs.
        if (configData != null && configData.todayCount > 1) {
            DLog.debug("ExecutorOfCommentLive", "该任务已完成");
            return;
        }
        submitTask();
    }
}
