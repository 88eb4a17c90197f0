/*
 * Base for task handlers that count how often a task's action happens each day and report
 * completion to the server. Each handler finds its RespTask in TaskHelper's list by matching the
 * task key. It keeps a per-task record in preferences, and subclasses decide in checkCompletion
 * when to call submitTask. execute only does work once the task list has loaded. A successful
 * submit marks the record done and posts a TaskEvent.
 */
package com.galvivo.module.task;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.google.gson.annotations.SerializedName;
import com.galvivo.event.TaskEvent;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespTask;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.utils.PreferencesUtils;
import com.galvivo.views.widgets.CommonToast;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

public abstract class AbsTaskExecutor {

    /**
     * Stays null until a loaded list contains this handler's key.
     */
    protected RespTask task;

    public AbsTaskExecutor() {
        // This runs before subclass fields are set, so getTaskType must not depend on instance
        // state; every shown subclass returns a constant.
        refreshTask();

    }

    protected abstract TaskHelper.TaskType getTaskType();

    /**
     * The scan covers the whole list, so if several entries share the key, the last one wins. If
     * nothing matches, task keeps its previous value.
     */
    private void refreshTask() {
        TaskHelper.TaskType type = getTaskType();
        List<RespTask> taskList = TaskHelper.getInstance().getTaskList();
        if (taskList != null) {
            for (int i = 0; i < taskList.size(); i++) {
                if (TextUtils.equals(taskList.get(i).getTkey(), type.key)) {
                    task = taskList.get(i);
                }
            }
        }
    }

    public void onAction(Context context) {
    }

    public String getActionLabel() {
        return null;
    }

    public void execute() {
        refreshTask();
        if (task == null) {
            DebugLog.e("AbsTaskExecutor", "未加载到任务列表");
            return;
        }

        TaskConfigData config = loadConfig();
        // Example: a new record is stamped now, so the first call makes todayCount 1. The first
        // call on a later day makes it 1 again.
        boolean isToday = DateUtils.isToday(config.timeStamp);
        if (isToday) {
            config.todayCount += 1;
        } else {
            config.todayCount = 1;
        }
        // The stamp moves to now on every call, so the next call compares against the current day.
        config.timeStamp = System.currentTimeMillis();
        saveConfig(config);

        checkCompletion();
    }

    abstract void checkCompletion();

    protected TaskConfigData loadConfig() {
        // For example, tkey share gives the key task_share. A missing record is created with count
        // 0 and saved at once, so later loads find it.
        TaskConfigData taskData = PreferencesUtils.getObject(GlobalApp.appContext, "task_" + task.getTkey(), TaskConfigData.class, null);
        if (taskData == null) {
            taskData = new TaskConfigData();
            taskData.taskId = task.getId();
            taskData.taskKey = task.getTkey();
            taskData.timeStamp = System.currentTimeMillis();
            taskData.todayCount = 0;

            saveConfig(taskData);
        }
        return taskData;
    }

    protected void saveConfig(TaskConfigData config) {
        PreferencesUtils.putObject(GlobalApp.appContext, "task_" + task.getTkey(), config, null);
    }

    /**
     * Needs task to be set. The callback reloads the record so that setting hasDown keeps the most
     * recently saved count.
     */
    public void submitTask() {
        BirdApiService.getInstance().completeTask(task.getId(), task.getTkey())
                .compose(RxTransformer.DEFAULT)
                .subscribe(new OnHttpListener<BaseResult<BaseResult<String>>>() {
                    @Override
                    public void onSuccess(BaseResult<BaseResult<String>> result) {
                        CommonToast.showToast("完成任务：" + task.getName() + "，+" + task.getReward() + "金币");
                        TaskConfigData config = loadConfig();
                        config.hasDown = true;
                        saveConfig(config);
                        EventBus.getDefault().post(new TaskEvent());
                    }
                });
    }

    /**
     * SerializedName fixes the stored field names. execute never resets hasDown, so once set it
     * stays set on later days.
     */
    public class TaskConfigData implements Serializable {
        @SerializedName("taskId")
        public int taskId;

        @SerializedName("taskKey")
        public String taskKey;

        @SerializedName("timeStamp")
        public long timeStamp;

        @SerializedName("todayCount")
        public int todayCount;

        @SerializedName("hasDown")
        public boolean hasDown = false;

    }
}
