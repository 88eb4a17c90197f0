// Stand-in for tv.danmaku.ijk.media.player.IjkMediaPlayer (ijkplayer): a renderer that decodes
// nothing. Any non-empty source "prepares" on the main thread into a 1280x720 video of a fixed
// stand-in length with one video and one audio track; the position advances with the clock (times
// the speed) while started, and completion is reported at the end. A live source (option "infbuf")
// has no length and never completes. An empty source reports an error. The listeners are called on
// the main thread.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class IjkMediaPlayer implements IMediaPlayer {

    public static final int OPT_CATEGORY_PLAYER = 4;

    /** The length every stand-in source is taken to have, as nothing is decoded. */
    public static final long STAND_IN_DURATION_MS = 5 * 60 * 1000;
    private static final int VIDEO_WIDTH = 1280;
    private static final int VIDEO_HEIGHT = 720;

    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, COMPLETED, STOPPED, END, ERROR }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = this::complete;
    private State state = State.IDLE;
    private String dataSource;
    private boolean live;
    private float speed = 1f;
    private long positionMs;
    private long startedAtMs;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;

    /**
     * Only the player-category "infbuf" option is read, and any non-zero value turns on live mode;
     * every other option is ignored, unlike ijkplayer, which hands options to its native player.
     */
    public void setOption(int category, String name, long value) {
        if (category == OPT_CATEGORY_PLAYER && "infbuf".equals(name)) {
            live = value != 0;
        }
    }

    @Override
    public void setDataSource(String path) {
        if (state != State.IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        dataSource = path;
        state = State.INITIALIZED;
    }

    @Override
    public void prepareAsync() {
        if (state != State.INITIALIZED && state != State.STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = State.PREPARING;
        // Preparing reads nothing: on the next main-loop turn an empty path fails and any other
        // path succeeds, whereas ijkplayer opens the source and reports an error for unreachable
        // or undecodable media.
        handler.post(() -> {
            if (state != State.PREPARING) {
                return;
            }
            if (TextUtils.isEmpty(dataSource)) {
                state = State.ERROR;
                if (onErrorListener != null) onErrorListener.onError(this, MEDIA_ERROR_UNKNOWN, 0);
                return;
            }
            state = State.PREPARED;
            positionMs = 0;
            if (onVideoSizeChangedListener != null) {
                onVideoSizeChangedListener.onVideoSizeChanged(this, VIDEO_WIDTH, VIDEO_HEIGHT, 1, 1);
            }
            if (onPreparedListener != null) onPreparedListener.onPrepared(this);
        });
    }

    @Override
    public void start() {
        if (state == State.COMPLETED) {
            positionMs = 0;
        } else if (state != State.PREPARED && state != State.PAUSED && state != State.STARTED) {
            return;
        }
        boolean first = state == State.PREPARED;
        positionMs = getCurrentPosition();
        startedAtMs = SystemClock.uptimeMillis();
        state = State.STARTED;
        scheduleCompletion();
        if (first && onInfoListener != null) {
            handler.post(() -> {
                if (onInfoListener != null) onInfoListener.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
            });
        }
    }

    @Override
    public void pause() {
        if (state != State.STARTED) {
            return;
        }
        positionMs = getCurrentPosition();
        state = State.PAUSED;
        handler.removeCallbacks(completion);
    }

    @Override
    public void stop() {
        handler.removeCallbacks(completion);
        if (state != State.IDLE && state != State.END) {
            state = State.STOPPED;
        }
        positionMs = 0;
    }

    @Override
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        state = State.IDLE;
        dataSource = null;
        positionMs = 0;
    }

    @Override
    public void release() {
        reset();
        state = State.END;
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onVideoSizeChangedListener = null;
    }

    @Override
    public void seekTo(long msec) {
        if (!isPrepared()) {
            return;
        }
        long length = getDuration();
        positionMs = Math.max(0, length > 0 ? Math.min(msec, length) : msec);
        startedAtMs = SystemClock.uptimeMillis();
        if (state == State.COMPLETED) {
            state = State.PAUSED;
        }
        if (state == State.STARTED) {
            scheduleCompletion();
        }
    }

    public void setSpeed(float speed) {
        positionMs = getCurrentPosition();
        startedAtMs = SystemClock.uptimeMillis();
        this.speed = speed;
        if (state == State.STARTED) {
            scheduleCompletion();
        }
    }

    @Override
    public boolean isPlaying() {
        return state == State.STARTED;
    }

    @Override
    public long getCurrentPosition() {
        if (state != State.STARTED) {
            return positionMs;
        }
        // The position comes from the uptime clock, not from decoded frames as in ijkplayer:
        // started at 10000 ms at speed 2, it reads 10000 + 3000 × 2 = 16000 three seconds later.
        long position = positionMs + (long) ((SystemClock.uptimeMillis() - startedAtMs) * speed);
        return live ? position : Math.min(position, STAND_IN_DURATION_MS);
    }

    @Override
    public long getDuration() {
        return isPrepared() && !live ? STAND_IN_DURATION_MS : 0;
    }

    @Override
    public int getVideoWidth() {
        return isPrepared() ? VIDEO_WIDTH : 0;
    }

    @Override
    public int getVideoHeight() {
        return isPrepared() ? VIDEO_HEIGHT : 0;
    }

    /** No network is used, so no bytes per second come in. */
    public long getTcpSpeed() {
        return 0;
    }

    public ITrackInfo[] getTrackInfo() {
        if (!isPrepared()) {
            return new ITrackInfo[0];
        }
        // Always lists one video and one audio track, whatever the source, where ijkplayer lists
        // the tracks it finds in the media.
        return new ITrackInfo[]{() -> ITrackInfo.MEDIA_TRACK_TYPE_VIDEO, () -> ITrackInfo.MEDIA_TRACK_TYPE_AUDIO};
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    private boolean isPrepared() {
        return state == State.PREPARED || state == State.STARTED || state == State.PAUSED || state == State.COMPLETED;
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (!live && speed > 0) {
            long left = STAND_IN_DURATION_MS - getCurrentPosition();
            handler.postDelayed(completion, Math.max(0, (long) Math.ceil(left / speed)));
        }
    }

    private void complete() {
        if (state != State.STARTED) {
            return;
        }
        positionMs = STAND_IN_DURATION_MS;
        state = State.COMPLETED;
        if (onCompletionListener != null) onCompletionListener.onCompletion(this);
    }
}
