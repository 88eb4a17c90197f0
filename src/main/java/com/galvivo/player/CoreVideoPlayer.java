/*
 * Wraps an IjkVideoView and its info table, inflated from hive_video_player, behind a small
 * play-control API. currentUrl keeps the same link from loading twice: safePlay and setVideoPath
 * skip a repeated URL, and safeRelease and safeStop clear it so the link can load again.
 * shouldResume makes the first onResume after initView a no-op and later ones resume the view.
 * Speed, aspect ratio, seeking and player switching are passed to the view, and player type and
 * background play go through the shared IjkSettings singleton.
 */
package com.galvivo.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableLayout;

import com.galvivo.base.BaseLayout;
import com.galvivo.utils.debug.DLog;

import tv.danmaku.ijk.views.IjkSettings;
import tv.danmaku.ijk.views.IjkVideoView;

public class CoreVideoPlayer extends BaseLayout
{
    static class ViewHolder
    {

        // 视频核心IJK Player View
        IjkVideoView videoView;
        // 信息表格
        TableLayout infoTable;

        ViewHolder(View view) {
            videoView = (IjkVideoView) view.findViewById(R.id.video_view);
            infoTable = (TableLayout) view.findViewById(R.id.table_info);
        }
    }

    /**
     * Built in initView; every method below dereferences it, so none may run before initView.
     */
    private ViewHolder viewHolder;
    // 是否恢复播放
    private boolean shouldResume = false;
    //正在加载的Uri，用于检测
    private String currentUrl = "";
    private String logTag = "CoreVideoPlayer";
    /**
     * Holds the last seek requested through safePlay, where -1 means none.
     */
    private int pendingSeek = 0;

    public CoreVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoreVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CoreVideoPlayer(Context context) {
        super(context);
    }

    public void safePlay(String url) {
        DLog.d(logTag, "safePlay");
        // -1 means start from the beginning with no seek.
        safePlay(url, -1);
    }

    public void safePlay(String url, int seekto) {
        DLog.d(logTag, "safePlay:" + url + " seekTo=" + seekto);

        // Skips a repeated URL even if playback has paused; after safeRelease or safeStop set
        // currentUrl to null, the same URL loads again.
        if (currentUrl != null && currentUrl.equals(url)) {
            DLog.d(logTag, "safePlay:" + url + " 该链接正在播放中");
            return;
        }

        currentUrl = url;
        if (viewHolder.videoView.getMediaPlayer() != null) {
            viewHolder.videoView.getMediaPlayer().pause();
            // Pauses and resets the previous media player before the new path is set.
            viewHolder.videoView.getMediaPlayer().reset();
        }
        viewHolder.videoView.setVideoPath(url);
        viewHolder.videoView.start();

        this.pendingSeek = seekto;

        // Only positive values seek, so 0 and -1 both start from the beginning.
        if (pendingSeek > 0) {
            viewHolder.videoView.seekTo(pendingSeek);
        }
    }

    public void setSpeed(float f) {
        viewHolder.videoView.setSpeed(f);
    }

    public void safeSeekTo(int sec) {
        DLog.d(logTag, "safeSeekTo sec=" + sec);
        viewHolder.videoView.seekTo(sec);
    }

    public void toggleAspectRatio(int aspectRatio) {
        DLog.d(logTag, "toggleAspectRatio aspect=" + aspectRatio);
        viewHolder.videoView.toggleAspectRatio(aspectRatio);
    }

    public void switchPlayer(int playType) {
        DLog.d(logTag, "togglePlayer");
        // Writes the global IjkSettings, which every player reading that singleton shares, then
        // rebuilds the view's player; failures are printed and swallowed.
        IjkSettings.getInstance().mPlayer = playType;
        try {
            viewHolder.videoView.togglePlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getAudioStreamIndex() {
        try {
            // Returns the index of the first track whose type matches; with no such track, or on
            // any exception, it returns 0, so 0 alone cannot tell whether a track was found.
            for (int i = 0; i < getPlayer().getTrackInfo().length; i++) {
                // 2 为音频轨道类型
                if (getPlayer().getTrackInfo()[i].getTrackType() == 2) {
                    return i;
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public float getBufferPercentage() {
        return viewHolder.videoView.getBufferPercentage();
    }

    /**
     * 获取当前播放进度
     *
     * @return
     */
    public int getCurrentPosition() {
        return viewHolder.videoView.getCurrentPosition();
    }

    /**
     * 获取当前播放状态
     *
     * @return
     */
    public int getCurrentStatus() {
        return viewHolder.videoView.getCurrentState();
    }

    /**
     * 获取视频时长
     *
     * @return
     */
    public int getDuration() {
        return viewHolder.videoView.getDuration();
    }

    @Override
    public int getLayoutId() {
        return R.layout.hive_video_player;
    }

    public IjkVideoView getPlayer() {
        return viewHolder.videoView;
    }

    public IjkSettings getSetting() {
        return IjkSettings.getInstance();
    }

    public long getTraffic() {
        // Reports 0 when the view has no IJK media player.
        long speed = 0;
        if (viewHolder.videoView.getIjkMediaPlayer() != null) {
            speed = viewHolder.videoView.getIjkMediaPlayer().getTcpSpeed();
        }
        return speed;
    }

    @Override
    protected void initView(View view) {
        viewHolder = new ViewHolder(this);

        //关闭后台播放
        IjkSettings.getInstance().setEnableBackgroundPlay(false);
        // Initialises the view after global background play has been turned off.
        viewHolder.videoView.initVideoView(getContext());

        viewHolder.videoView.setHudView(viewHolder.infoTable);


        // The HUD table is shown only when the IjkSettings flag enables it.
        viewHolder.infoTable.setVisibility(IjkSettings.getInstance().isEnableHubView() ?
                VISIBLE : GONE);


        // Arms the skip of the first onResume after setup.
        shouldResume = false;

        DLog.d(logTag, "initView");


        // Every new instance starts at normal speed.
        setSpeed(1.0f);
    }

    public void safePause() {
        DLog.d(logTag, "safePause");
        viewHolder.videoView.pause();
    }

    public void safeRelease() {
        DLog.d(logTag, "safeRelease");
        // Clears currentUrl so the same link can be played again later.
        viewHolder.videoView.stopBackgroundPlay();
        viewHolder.videoView.stopPlayback();
        currentUrl = null;
    }

    public void safeResume() {
        DLog.d(logTag, "safeResume");
        viewHolder.videoView.resume();
    }

    public void safeStart() {
        DLog.d(logTag, "safeStart");
        viewHolder.videoView.start();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    public void onDestroy() {
        DLog.d(logTag, "onDestroy");
        safeRelease();
    }

    public void onPause() {
        DLog.d(logTag, "onPause");
        // initView turns global background play off, so pausing is the normal path unless
        // something enables it later.
        if (viewHolder.videoView.isBackgroundPlayEnabled()){
            viewHolder.videoView.enterBackground();
        }else {
            viewHolder.videoView.pause();
        }
    }

    public void onResume() {
        DLog.d(logTag, "onResume mShouldResume=" + shouldResume);
        // Starting from false, the first call only sets the flag and the second call resumes.
        if (shouldResume) {
            viewHolder.videoView.resume();
        } else {
            shouldResume = true;
        }

    }

    public void safeStop() {
        DLog.d(logTag, "safeStop");

        viewHolder.videoView.stopPlayback();
        viewHolder.videoView.stopBackgroundPlay();
        currentUrl = null;
    }

    // 设置是否是从resume播放
    public void setResumePlay(boolean shouldResume) {
        this.shouldResume = shouldResume;
    }

    public void setVideoPath(String url) {
        // Shares safePlay's skip of a repeated URL, but only pauses the old player and sets the
        // path, leaving the start to the caller.
        if (currentUrl != null && currentUrl.equals(url)) {
            DLog.d(logTag, "safePlay:" + url + " 该链接正在播放中");
            return;
        }

        DLog.d(logTag, "setVideoPath:" + url);
        currentUrl = url;
        if (viewHolder.videoView.getMediaPlayer() != null) {
            viewHolder.videoView.getMediaPlayer().pause();
        }
        viewHolder.videoView.setVideoPath(url);
    }

    public void setVideoRotation(int i) {
        // Applies the rotation to the render view, not to the player.
        viewHolder.videoView.getRenderView().setVideoRotation(i);
    }
}
