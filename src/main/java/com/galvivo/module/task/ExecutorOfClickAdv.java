/*
 * Handles the ad-click task: the action asks the ad provider's showInsertAd to show an ad, and
 * execute submits when the day's count reaches exactly two.
 */
package com.galvivo.module.task;

import android.app.Activity;
import android.content.Context;

import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IAdmobProvider;
import com.galvivo.utils.debug.DLog;
import com.galvivo.views.widgets.CommonToast;

public class ExecutorOfClickAdv extends AbsTaskExecutor {
    private TaskConfigData configData;

    @Override
    protected TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.CLICK_ADV;
    }

    @Override
    public void onAction(Context context) {
        IAdmobProvider provider = ComponentManager.getInstance().getProvider(IAdmobProvider.class);
        // With no provider registered, a tap does nothing, not even the toast.
        if (provider != null) {
            provider.showInsertAd((Activity) context, true);
            CommonToast.getInstance().show("正在获取广告中，请稍后…");
        }
    }

    @Override
    public String getActionLabel() {
        return "获取广告";
    }


    @Override
    void checkCompletion() {
        configData = loadConfig();
        // Trace: the first call today makes the count 1 and does nothing. The second makes it 2
        // and submits. The third and later calls only log.
        if (configData != null && configData.todayCount > 2) {
            DLog.debug("ExecutorOfClickAdv", "该任务已完成");
            return;
        }
        if (configData.todayCount == 2) {
            submitTask();
        }
    }
}
