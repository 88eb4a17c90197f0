/*
 * Base activity that stacks a video player frame above a content frame and keeps both in step with
 * lifecycle and orientation. doOnCreate builds the view holder, sizes the frames from
 * getPlayerHeight, creates the HiveVideoPlayer with getPlayerType, fetches the danmu provider,
 * mounts the subclass layout and finally calls onCreateView. Resume, stop and destroy are passed
 * on to the player only when it is neither in float mode nor showing DLNA, since in those modes
 * playback outlives this screen. Landscape hides the system bars and expands the player frame;
 * portrait restores both.
 */
package com.galvivo.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.galvivo.base.BaseActivity;
import com.galvivo.player.float_video.FloatPlayerHandler;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.utils.utils.ViewUtils;

/**
 * 公共Activity，有视频播放、有视频弹幕，可放置任意布局
 * 需要继承该Activity，实现
 * <p>
 * getLayoutView()            用以放置需要加载的布局
 * getPlayerHeight()          获取播放器高度
 * getPlayerType()            获取播放器类型
 */

public abstract class BasePlayerActivity extends BaseActivity
{
    /**
     * Looks up three frames by id, so it only works once the base_player_activity layout is in
     * place.
     */
    public static class BaseViewHolder
    {
        public FrameLayout playerHolder;
        public FrameLayout holder;
        public FrameLayout rootLayout;

        BaseViewHolder(Activity activity) {
            rootLayout = activity.findViewById(R.id.layout_root);
            holder = activity.findViewById(R.id.layout_holder);
            playerHolder = activity.findViewById(R.id.layout_player_holder);
        }
    }


    protected BaseViewHolder mBaseViewHolder;
    protected HiveVideoPlayer mVideoPlayer;
    protected IDanmuManagerProvider mDanmuProvider;

    @Override
    protected void doOnCreate() {

        // 初始化 View Holder
        mBaseViewHolder = new BaseViewHolder(this);

        // 初始化布局
        initLayout();

        // 初始化必要插件
        initPlayer();
        initDanmu();

        // 挂载View
        replaceHolderView(getLayoutView());
        // Runs last, when the player, the danmu provider and the subclass layout are all in place.
        onCreateView();
    }

    protected void initLayout() {
        ViewUtils.setHeight(mBaseViewHolder.playerHolder, getPlayerHeight());
        // The content frame gets a top margin equal to the player height, so it starts just below
        // the player; a height of 600 gives a top margin of 600.
        ViewUtils.setMargins(mBaseViewHolder.holder, 0, getPlayerHeight(), 0, 0);
    }

    private void initPlayer() {
        mVideoPlayer = new HiveVideoPlayer(this);
        mBaseViewHolder.playerHolder.addView(mVideoPlayer);
        mVideoPlayer.setupController(getPlayerType());
    }

    private void initDanmu() {
        // Fetched once here and kept for the activity's lifetime.
        mDanmuProvider = ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_player_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 非悬浮播放状态恢复播放
        if (!mVideoPlayer.isFloatController() && !mVideoPlayer.isDlnaVisible()) {
            mVideoPlayer.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 非悬浮播放状态暂停播放
        if (!mVideoPlayer.isFloatController() && !mVideoPlayer.isDlnaVisible()) {
            mVideoPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {

        // 非悬浮播放状态并销毁播放器，
        if (!mVideoPlayer.isFloatController() && !mVideoPlayer.isDlnaVisible()) {
            mVideoPlayer.destroy();
        }

        // Runs even when the player itself was not destroyed, so the float handler always learns
        // that this activity is gone.
        FloatPlayerHandler.getInstance().onPlayerActivityDestroy();

        super.onDestroy();
    }

    /**
     * context is cast to Activity, so callers must pass one. On Lollipop and later only the first
     * block runs; FLAG_TRANSLUCENT_STATUS is set only on KitKat.
     */
    @Override
    public void initSystemBar(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Clears the translucent flags and sets transparent bar colours; the layout flags let
            // content extend behind the status and navigation bars.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            Activity mActivity = (Activity) context;
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 隐藏系统状态栏和虚拟按键
     */
    private void hideSystemUI() {
        // 虚拟按键
        View decorView = getWindow().getDecorView();
        // Adds the hide flags on top of the layout flags; with IMMERSIVE the bars stay hidden
        // until the user swipes them in.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
    }

    /**
     * 显示系统状态栏和虚拟按键
     */
    private void showSystemUI() {
        // 虚拟按键
        View decorView = getWindow().getDecorView();
        // Drops only the hide flags, so the bars come back while content stays laid out behind
        // them.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        );
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reads the orientation from the current resources rather than from newConfig.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideSystemUI();
            // -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so the player frame fills the screen.
            ViewUtils.setHeight(mBaseViewHolder.playerHolder, -1);
            ViewUtils.setMargins(mBaseViewHolder.holder, 0, getPlayerHeight(), 0, 0);
        }
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            showSystemUI();
            // Returns the player frame to the height that initLayout set.
            ViewUtils.setHeight(mBaseViewHolder.playerHolder, getPlayerHeight());
            ViewUtils.setMargins(mBaseViewHolder.holder, 0, getPlayerHeight(), 0, 0);
        }
    }


    /**
     * 将需要挂载的布局挂到mBaseViewHolder中
     */
    protected void replaceHolderView(View view) {
        mBaseViewHolder.holder.requestLayout();
        // Adds the view over any children the holder already has and stretches it to the holder's
        // full size.
        mBaseViewHolder.holder.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    /**
     * 初始化完成后调用
     */
    protected abstract void onCreateView();


    /**
     * 需要挂载的布局View
     */
    protected abstract View getLayoutView();


    /**
     * Used for both the player frame height and the content frame's top margin, so every call must
     * return the same value for the two to line up.
     */
    protected abstract int getPlayerHeight();

    /**
     * Passed straight to HiveVideoPlayer.setupController.
     */
    protected abstract int getPlayerType();
}
