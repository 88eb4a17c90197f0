/*
 * Central registry for tasks. refreshTaskList fetches the server task list into a static field,
 * sums the open daily rewards, and rebuilds one executor per TaskType keyed by its key string.
 * startTask and getTaskDesc take a key string, and executeTask takes a TaskType. All three do
 * nothing or return null until a fetch has succeeded. Each executor reads its task from the shared
 * list when it is built, so registration must follow the list assignment.
 */
package com.galvivo.module.task;

import android.content.Context;

import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class TaskHelper {
    /**
     * Replaced on every successful fetch, possibly with null.
     */
    private static List<RespTask> taskList;
    private static TaskHelper instance;
    /**
     * Keyed by TaskType.key; refilled with new executor instances on each successful fetch.
     */
    private Map<String, AbsTaskExecutor> executors = new HashMap<>();
    private float totalReward;
    /**
     * Counts requests sent since the last success or manual refresh.
     */
    private int refreshRetries = 0;

    public static TaskHelper getInstance() {
        if (instance == null) {
            instance = new TaskHelper();
        }
        return instance;
    }

    /**
     * Maps the type code: 0 gives daily tasks, 1 gives newcomer tasks, and any other value gives
     * other tasks.
     */
    public static String getTaskCategory(int type) {
        switch (type) {
            case 0:
                return "每日任务";
            case 1:
                return "新手任务";
                default:
        }
        return "其他任务";
    }

    /**
     * 注册任务执行者
     */
    public void registerExecutors() {
        // Each put overwrites the previous executor for that key, so a repeat call replaces all
        // thirteen with fresh ones that re-read taskList.
        AbsTaskExecutor shareExecutor = new ExecutorOfShare();
        executors.put(shareExecutor.getTaskType().key, shareExecutor);
        AbsTaskExecutor commentExecutor = new ExecutorOfComment();
        executors.put(commentExecutor.getTaskType().key, commentExecutor);
        AbsTaskExecutor clickAdvExecutor = new ExecutorOfClickAdv();
        executors.put(clickAdvExecutor.getTaskType().key, clickAdvExecutor);
        AbsTaskExecutor watchVideoExecutor = new ExecutorOfWatchVideo();
        executors.put(watchVideoExecutor.getTaskType().key, watchVideoExecutor);
        AbsTaskExecutor comLikeExecutor = new ExecutorOfCommentLike();
        executors.put(comLikeExecutor.getTaskType().key, comLikeExecutor);
        AbsTaskExecutor watchTvExecutor = new ExecutorOfWatchLive();
        executors.put(watchTvExecutor.getTaskType().key, watchTvExecutor);
        AbsTaskExecutor comLiveExecutor = new ExecutorOfCommentLive();
        executors.put(comLiveExecutor.getTaskType().key, comLiveExecutor);
        AbsTaskExecutor chngNick = new ExecutorOfChangeNick();
        executors.put(chngNick.getTaskType().key, chngNick);
        AbsTaskExecutor chngAvatar = new ExecutorOfChangeAvatar();
        executors.put(chngAvatar.getTaskType().key, chngAvatar);
        AbsTaskExecutor feedback = new ExecutorOfFeedback();
        executors.put(feedback.getTaskType().key, feedback);
        AbsTaskExecutor watchVip = new ExecutorOfWatchVip();
        executors.put(watchVip.getTaskType().key, watchVip);
        AbsTaskExecutor movieCast = new ExecutorOfMovieCast();
        executors.put(movieCast.getTaskType().key, movieCast);
        AbsTaskExecutor agAdReward = new ExecutorOfAdTaskReward();
        executors.put(agAdReward.getTaskType().key, agAdReward);
    }

    public float getTotalReward() {
        return totalReward;
    }

    /**
     * 点击任务开始执行任务
     */
    public void startTask(Context context, String type) {
        // Unknown keys, and calls made before registration, are ignored.
        if (executors.get(type) == null) {
            return;
        }
        executors.get(type).onAction(context);
    }

    /**
     * 获取任务按钮文字
     */
    public String getTaskDesc(String type) {
        if (executors.get(type) != null) {
            return executors.get(type).getActionLabel();
        }
        return null;
    }

    /**
     * 执行当前任务
     */
    public void executeTask(TaskType type) {
        AbsTaskExecutor executor = executors.get(type.key);
        if (executor != null) {
            executor.execute();
        }
    }

    /**
     * 刷新任务列表，失败时最多重试三次
     */
    public void refreshTaskList(boolean isManual) {
        // A manual refresh restarts the attempt count.
        if (isManual) {
            refreshRetries = 0;
        }
        // Trace: a manual call sets the count to 1. A failure retries at 2, then at 3, and a third
        // failure stops, so at most three requests go out.
        refreshRetries++;
        DebugLog.e("refreshTaskList", "更新任务列表");
        BirdApiService.getInstance().getTaskList().compose(RxTransformer.DEFAULT).subscribe(new OnHttpListener<BaseResult<List<RespTask>>>() {
            @Override
            public void onSuccess(BaseResult<List<RespTask>> result) throws Throwable {
                taskList = result.getData();
                if (null == taskList) {
                    DebugLog.e("refreshTaskList", "更新任务列表为空");
                } else {
                    DebugLog.e("refreshTaskList", "更新任务列表成功！！");
                }
                // Runs even when the data is null; computeReward then leaves the total at 0.
                computeReward(taskList);
                // Must follow the taskList assignment, because each new executor looks up its task
                // during construction.
                registerExecutors();
                // Resets the count so a later non-manual call gets the full set of attempts.
                refreshRetries = 0;
            }

            @Override
            public boolean onFailure(Throwable e) {
                if (refreshRetries < 3) {
                    refreshTaskList(false);
                }
                return super.onFailure(e);
            }
        });
    }

    /**
     * Sums the rewards of entries with type 0 and status 1; for example, two such entries worth 10
     * and 20 give 30. The total is reset first, so a null list leaves 0.
     */
    public void computeReward(List<RespTask> taskDoingList) {
        this.totalReward = 0;
        if (null == taskList) {
            return;
        }
        for (int i = 0; i < taskDoingList.size(); i++) {
            if (taskDoingList.get(i).getType() == 0
                    && taskDoingList.get(i).getStatus() == 1) {
                totalReward += taskDoingList.get(i).getReward();
            }
        }
    }

    public List<RespTask> getTaskList() {
        return taskList;
    }

    /**
     * Each key must equal the tkey of the matching server task, because refreshTask matches on it.
     */
    public enum TaskType {
        CLICK_ADV("click_adv"),
        WATCH_VIDEO("watch_video"),
        COMMENT_LIKE("comment_like"),
        COMMENT("comment"),
        MOVIE_CAST("movie_cast"),
        SHARE("share"),
        WATCH_LIVE("watch_live"),
        COMMENT_LIVE("comment_live"),
        CHANGE_NICK("change_nick"),
        CHANGE_AVATAR("change_avatar"),
        FEEDBACK("feedback"),
        WATCH_VIP("watch_vip"),
        AD_TASK_REWARD("ad_task_reward");
        public String key;

        TaskType(String key) {
            this.key = key;
        }
    }

}
