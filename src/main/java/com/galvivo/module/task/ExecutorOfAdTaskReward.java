/*
 * Handles the ad-reward task: a logged-in user is shown the reward dialog, and a granted reward
 * executes the task, which submits on the first count of each day.
 */
package com.galvivo.module.task;

import android.app.Activity;
import android.content.Context;

import com.galvivo.adv.views.AdvRewardDialog;
import com.galvivo.bird.R;
import com.galvivo.plugin.adv.IThirdAdCallback;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.debug.DLog;
import com.galvivo.views.widgets.CommonToast;

public class ExecutorOfAdTaskReward extends AbsTaskExecutor {
    private TaskConfigData configData;

    @Override
    protected TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.AD_TASK_REWARD;
    }

    @Override
    public void onAction(Context context) {
        if (UserProvider.getInstance().isLogin()) {
            // The context must be an Activity because it is cast. The second argument comes from
            // the ad_reward_task integer resource. Users who are not logged in get no response.
            AdvRewardDialog.show((Activity) context, context.getResources().getInteger(R.integer.ad_reward_task), new IThirdAdCallback() {
                @Override
                public void onAdReward(int code) {
                    CommonToast.getInstance().show("奖励成功");
                    // The call goes back through TaskHelper, so nothing is counted unless
                    // executors have been registered.
                    TaskHelper.getInstance().executeTask(TaskHelper.TaskType.AD_TASK_REWARD);
                }

                @Override
                public void onAdShow() {

                }

                @Override
                public void onAdClose() {

                }
            });
        }
    }

    @Override
    public String getActionLabel() {
        return "去完成";
    }


    @Override
    void checkCompletion() {
        configData = loadConfig();
        // execute has already raised todayCount, so 1 means the first call today and submits; 2 or
        // more only logs.
        if (configData != null && configData.todayCount > 1) {
            DLog.debug("ExecutorOfComment", "该任务已完成");
            return;
        }
        submitTask();
    }
}
