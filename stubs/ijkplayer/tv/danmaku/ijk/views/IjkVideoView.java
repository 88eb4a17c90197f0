// Stand-in for tv.danmaku.ijk.views.IjkVideoView (the ijkplayer video view module): the video view
// over the stand-in IjkMediaPlayer. setVideoPath opens the source, start/pause/seekTo act at once
// when prepared or are kept for when it is; its state follows the player (preparing, prepared,
// playing, paused, completed, error) and its listeners get the player's reports. The surface is a
// plain black view, as nothing is decoded.
package tv.danmaku.ijk.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * Keeps a current state, which follows the player, and a target state, which records what was
 * asked for, so that start and seekTo called before the player reports prepared take effect once
 * it does. setVideoPath, togglePlayer, and resume after a stop each release the old player and
 * open a new one. In this stub the surface is a plain black view and nothing is decoded, whereas
 * the library draws the decoded video on a surface.
 */
public class IjkVideoView extends FrameLayout {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    private String path;
    private IjkMediaPlayer mediaPlayer;
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    private long seekWhenPrepared;
    private float speed = 1f;
    private boolean liveVideo;
    private boolean inBackground;
    private int aspectRatio;
    private RenderView renderView;
    private TableLayout hudView;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    public IjkVideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public void initVideoView(Context context) {
        if (renderView != null) {
            removeView(renderView);
        }
        renderView = new RenderView(context);
        addView(renderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    public void setVideoPath(String path) {
        this.path = path;
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        release();
        if (path == null) {
            return;
        }
        mediaPlayer = new IjkMediaPlayer();
        if (liveVideo) {
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1);
        }
        mediaPlayer.setSpeed(speed);
        mediaPlayer.setOnPreparedListener(mp -> {
            currentState = STATE_PREPARED;
            if (onPreparedListener != null) onPreparedListener.onPrepared(mp);
            if (seekWhenPrepared > 0) {
                seekTo((int) seekWhenPrepared);
            }
            if (targetState == STATE_PLAYING) {
                start();
            }
        });
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height, sarNum, sarDen) -> requestLayout());
        mediaPlayer.setOnCompletionListener(mp -> {
            currentState = STATE_PLAYBACK_COMPLETED;
            targetState = STATE_PLAYBACK_COMPLETED;
            if (onCompletionListener != null) onCompletionListener.onCompletion(mp);
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            return onErrorListener != null && onErrorListener.onError(mp, what, extra);
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> onInfoListener != null && onInfoListener.onInfo(mp, what, extra));
        mediaPlayer.setDataSource(path);
        mediaPlayer.prepareAsync();
        currentState = STATE_PREPARING;
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
        }
    }

    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    public void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    /** Plays on after a pause; opens the source again (at the last position) after a stop. */
    public void resume() {
        if (mediaPlayer == null && path != null) {
            openVideo();
        }
        start();
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
            if (currentState == STATE_PLAYBACK_COMPLETED) {
                currentState = STATE_PAUSED;
            }
        } else {
            seekWhenPrepared = msec;
        }
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            seekWhenPrepared = mediaPlayer.getCurrentPosition();
            mediaPlayer.stop();
        }
        release();
        targetState = STATE_IDLE;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (mediaPlayer != null) {
            mediaPlayer.setSpeed(speed);
        }
    }

    public void toggleAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    /** Opens the source again with the player kind now in IjkSettings, at the same position. */
    public void togglePlayer() {
        long position = getCurrentPosition();
        openVideo();
        seekWhenPrepared = position;
    }

    public void setLiveVideoEnable(boolean liveVideo) {
        this.liveVideo = liveVideo;
    }

    public boolean isBackgroundPlayEnabled() {
        return IjkSettings.getInstance().getEnableBackgroundPlay();
    }

    /** Keeps the player playing while the screen is away. */
    public void enterBackground() {
        inBackground = true;
    }

    public void stopBackgroundPlay() {
        inBackground = false;
    }

    public void setHudView(TableLayout hudView) {
        this.hudView = hudView;
    }

    public IRenderView getRenderView() {
        return renderView;
    }

    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public IjkMediaPlayer getIjkMediaPlayer() {
        return mediaPlayer;
    }

    public ITrackInfo[] getTrackInfo() {
        return mediaPlayer == null ? null : mediaPlayer.getTrackInfo();
    }

    /** Nothing is fetched over the network, so a prepared source is wholly buffered. */
    public int getBufferPercentage() {
        // Fixed at 100 once prepared and 0 otherwise in this stub, whereas the library reports the
        // share buffered from the player's buffering updates.
        return isInPlaybackState() ? 100 : 0;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : 0;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    private static class RenderView extends View implements IRenderView {

        RenderView(Context context) {
            super(context);
            setBackgroundColor(Color.BLACK);
        }

        @Override
        public void setVideoRotation(int degree) {
            setRotation(degree);
        }
    }
}
