/*
 * Handles the movie-cast task. It submits on the first execute of each day; later calls that day
 * only log.
 */
package com.galvivo.module.task;

import com.galvivo.utils.debug.DLog;

public class ExecutorOfMovieCast extends AbsTaskExecutor {
    private TaskConfigData configData;

    @Override
    protected TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.MOVIE_CAST;
    }

    @Override
    void checkCompletion() {
        configData = loadConfig();
        // A count of 1 means the first call today, because execute increments before this runs.
        if (configData != null && configData.todayCount > 1) {
            DLog.debug("ExecutorOfMovieCast", "该任务已完成");
            return;
        }
        submitTask();
    }
}
