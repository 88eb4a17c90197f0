/*
 * Handles the nickname task: the action opens account settings for logged-in users or the login
 * flow otherwise. execute submits on every call until one submit has succeeded.
 */
package com.galvivo.module.task;

import android.content.Context;

import com.galvivo.module.personal.ActivityAccountManager;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.JumpCenter;

public class ExecutorOfChangeNick extends AbsTaskExecutor {
    private TaskConfigData configData;

    @Override
    protected TaskHelper.TaskType getTaskType() {
        return TaskHelper.TaskType.CHANGE_NICK;
    }

    @Override
    public void onAction(Context context) {
        if (UserProvider.getInstance().isLogin()) {
            ActivityAccountManager.start(context);
        }else {
            JumpCenter.openLoginIfNeeded(context);
        }
    }

    @Override
    public String getActionLabel() {
        return "去设置";
    }


    @Override
    void checkCompletion() {
        configData = loadConfig();
        // Only a successful submit sets hasDown, and nothing clears it, so this task completes
        // once rather than daily.
        if (!configData.hasDown) {
            submitTask();
        }
    }
}
