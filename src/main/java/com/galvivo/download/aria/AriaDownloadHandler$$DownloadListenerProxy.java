package com.galvivo.download.aria;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

/**
 * Aria's download listener for AriaDownloadHandler. Aria's annotation processor normally generates
 * this class from the @Download methods; it is not available here, so it is written by hand. Aria
 * finds it by name (listener class name + "$$DownloadListenerProxy") when the handler registers.
 */
public final class AriaDownloadHandler$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
    private AriaDownloadHandler obj;

    @Override
    public void setListener(Object obj) {
        this.obj = (AriaDownloadHandler) obj;
    }

    @Override
    public void onWait(DownloadTask task) {
        obj.handleWait(task);
    }

    @Override
    public void onPre(DownloadTask task) {
        obj.handlePre(task);
    }

    @Override
    public void onTaskStart(DownloadTask task) {
        obj.handleTaskStart(task);
    }

    @Override
    public void onTaskRunning(DownloadTask task) {
        obj.handleTaskRunning(task);
    }

    @Override
    public void onTaskResume(DownloadTask task) {
        obj.handleTaskResume(task);
    }

    @Override
    public void onTaskStop(DownloadTask task) {
        obj.handleTaskStop(task);
    }

    @Override
    public void onTaskCancel(DownloadTask task) {
        obj.handleTaskCancel(task);
    }

    @Override
    public void onTaskFail(DownloadTask task, Exception e) {
        obj.handleTaskFail(task);
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        obj.handleTaskComplete(task);
    }
}
