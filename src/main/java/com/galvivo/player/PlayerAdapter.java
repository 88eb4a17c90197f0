/*
 * Sits between the player view, its controller, the settings menu and the caller's listeners.
 * Controls call into the adapter, which first offers each click to the OnControllerListener and
 * only then acts on the core player or the activity. State flows the other way through a 500 ms
 * main-thread timer that starts in the constructor and keeps running until destroy. lastStatus is
 * shared by the timer, the external status dispatcher and refreshController, so a status reported
 * from outside also counts as the last one seen by the next tick.
 */
package com.galvivo.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.galvivo.player.float_video.IFloatPlayerHandler;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.danmu.IDanmuView;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.utils.DefaultSPTools;

import tv.danmaku.ijk.views.IjkSettings;

/**
 * Joins the core player, its controller, the settings menu and the listeners. A timer reads the
 * core player's state every half second: state changes go to the status listener (-1 error, 1
 * preparing, 2 prepared, 3 playing, 4 paused, 5 completed), the position to the controller and to
 * onProgress, the watched seconds are summed under KEY_WATCH_TIME, and playback pauses once the
 * free time (seconds, -1 = no limit) is used up.
 */
public class PlayerAdapter {

    public static final String KEY_WATCH_TIME = "player_watch_time";

    /**
     * Tick period, and also the amount each playing tick adds to the watch time, so that sum
     * counts ticks rather than measured elapsed time.
     */
    private static final int TICK_MS = 500;

    public interface OnPlayerStatusListener {
        void onPlayerStatusChanged(int status, Object extra);
    }

    /**
     * Set by setPlayUrl and sent to the cast provider by startCast.
     */
    public String currentSource;

    private final Context context;
    private final HiveVideoPlayer player;
    private final CoreVideoPlayer corePlayer;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private IPlayerController controller;
    private IPlayerMenu playerMenu;
    private IDanmuView danmuView;
    private IFloatPlayerHandler floatHandler;
    private OnControllerListener controllerListener;
    private OnPlayerStatusListener statusListener;

    private String videoName;
    private String proxyUrl;
    private boolean dlnaSupported;
    private boolean castButtonVisible;
    /**
     * Set only on the play-button path, so resume leaves a user's pause alone; a new url clears
     * it.
     */
    private boolean userPaused;
    /**
     * Seconds; the limit applies only when above 0.
     */
    private long freeTime = -1;
    /**
     * Starts at 0, so the first tick reports any other status straight away.
     */
    private int lastStatus = 0;
    /**
     * Leftover milliseconds under one second, carried between ticks.
     */
    private long watchedMs;
    private boolean destroyed;

    private final OnPlayerStatusListener statusDispatcher = this::notifyStatus;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (destroyed) {
                return;
            }
            tick();
            // Reposting from inside run keeps a single pending tick, which destroy removes.
            handler.postDelayed(this, TICK_MS);
        }
    };

    public PlayerAdapter(Context context, HiveVideoPlayer player, CoreVideoPlayer corePlayer) {
        this.context = context;
        this.player = player;
        this.corePlayer = corePlayer;
        // The timer runs from construction, before any controller or listener is set; the null
        // checks in tick cover that gap.
        handler.postDelayed(ticker, TICK_MS);
    }

    private void tick() {
        int status = corePlayer.getCurrentStatus();
        // Only changes are reported, so each status reaches the listeners once per change, not on
        // every tick.
        if (status != lastStatus) {
            notifyStatus(status, null);
            // The end of the video is its last progress, which may fall between two ticks.
            if (status == 5 && controllerListener != null) {
                controllerListener.onProgress(1f);
            }
        }
        // Progress, watch time and the free-time check run only while playing; time in any other
        // status is not counted.
        if (status != 3) {
            return;
        }
        int position = corePlayer.getCurrentPosition();
        int duration = corePlayer.getDuration();
        if (controller != null) {
            controller.updateProgress(position, duration, (int) corePlayer.getBufferPercentage());
        }
        addWatchTime();
        // Position is in milliseconds here. With freeTime 30, position 30500 gives 30 >= 30 and
        // pauses. Returning skips onProgress for that tick.
        if (freeTime > 0 && position / 1000 >= freeTime) {
            corePlayer.safePause();
            if (controllerListener != null) {
                controllerListener.onFreeWatchViewShow(View.VISIBLE);
            }
            return;
        }
        // A zero duration would divide to NaN or infinity, so progress waits until the duration is
        // known.
        if (controllerListener != null && duration > 0) {
            controllerListener.onProgress(position / (float) duration);
        }
    }

    private void addWatchTime() {
        // Two playing ticks make 1000 ms: one second is added to the stored total and 0 remains.
        // The stored total is never reset here.
        watchedMs += TICK_MS;
        if (watchedMs >= 1000) {
            long seconds = watchedMs / 1000;
            watchedMs %= 1000;
            DefaultSPTools sp = DefaultSPTools.getInstance();
            sp.putLong(KEY_WATCH_TIME, sp.getLong(KEY_WATCH_TIME, 0L) + seconds);
        }
    }

    private void notifyStatus(int status, Object extra) {
        lastStatus = status;
        if (controller != null) {
            controller.updatePlayState(status);
            // Loading shows only in status 1 and hides in any other, always with a percent of 0.
            controller.showLoading(status == 1, 0);
        }
        if (danmuView != null) {
            if (status == 3) {
                // Danmu restarts from the player's current position on playing and stops on pause,
                // completion or error; statuses 1 and 2 leave it as it is.
                danmuView.start(corePlayer.getCurrentPosition());
            } else if (status == 4 || status == 5 || status == -1) {
                danmuView.stop();
            }
        }
        if (statusListener != null) {
            statusListener.onPlayerStatusChanged(status, extra);
        }
    }

    // -------------------- player -------------------- //

    public void setPlayUrl(String url) {
        // A new source also clears userPaused, so resume may start it again.
        currentSource = url;
        userPaused = false;
    }

    public void setProxyUrl(String url) {
        proxyUrl = url;
    }

    public void setVideoName(String name) {
        videoName = name;
        if (controller != null) {
            controller.setVideoName(name);
        }
    }

    public void pause() {
        corePlayer.safePause();
    }

    /**
     * Starts again what pause stopped, unless the user paused it with the play button.
     */
    public void resume() {
        // Only a paused (4) player restarts; any other status is left alone.
        if (!userPaused && corePlayer.getCurrentStatus() == 4) {
            corePlayer.safeStart();
        }
    }

    public void togglePlay(View v) {
        // Status 3 means playing, so the button pauses. Any other status, including error or
        // completed, goes to safeStart.
        if (corePlayer.getCurrentStatus() == 3) {
            if (controllerListener != null && controllerListener.onPauseClick(v)) {
                return;
            }
            userPaused = true;
            corePlayer.safePause();
        } else {
            if (controllerListener != null && controllerListener.onPlayClick(v)) {
                return;
            }
            userPaused = false;
            corePlayer.safeStart();
        }
    }

    public void seekTo(int position) {
        corePlayer.safeSeekTo(position);
        if (controllerListener != null) {
            controllerListener.onSeekTo(position);
        }
    }

    public int getCurrentPlayProgress() {
        return corePlayer.getCurrentPosition();
    }

    public long getFreeTime() {
        return freeTime;
    }

    public void setFreeTime(long time) {
        freeTime = time;
    }

    public void destroy() {
        // The flag makes any later tick return at once without reposting.
        destroyed = true;
        handler.removeCallbacks(ticker);
        corePlayer.onDestroy();
        if (danmuView != null) {
            danmuView.stop();
        }
        statusListener = null;
    }

    // -------------------- parts -------------------- //

    public void setController(IPlayerController controller) {
        this.controller = controller;
        if (controller != null) {
            controller.setPlayerAdapter(this);
        }
    }

    /**
     * Pushes the cached name, cast button, last status and current screen orientation to the
     * controller, for a controller set after playback began.
     */
    public void refreshController() {
        if (controller == null) {
            return;
        }
        controller.setVideoName(videoName);
        controller.setCastButtonVisible(castButtonVisible);
        controller.updatePlayState(lastStatus);
        controller.showLoading(lastStatus == 1, 0);
        controller.setOrientation(context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void setPlayerMenu(IPlayerMenu menu) {
        playerMenu = menu;
        // Values are cast by category: an Integer for size and player, a Float for speed, and
        // another type throws ClassCastException. Category 2 and any others are ignored.
        menu.setMenuListener((view, category, value) -> {
            if (category == 0) {
                corePlayer.toggleAspectRatio((int) value);
            } else if (category == 1) {
                corePlayer.switchPlayer((int) value);
            } else if (category == 3) {
                float speed = (float) value;
                IjkSettings.getInstance().setSpeed(speed);
                corePlayer.setSpeed(speed);
                if (controllerListener != null) {
                    controllerListener.onSpeedChanged(speed);
                }
            }
        });
    }

    public void showMenu(View v) {
        if (controllerListener != null && controllerListener.onMenuClick(v)) {
            return;
        }
        if (playerMenu != null) {
            playerMenu.setMenuVisibility(true);
        }
    }

    public void setDanmuView(IDanmuView view) {
        danmuView = view;
    }

    public void setFloatPlayerHandler(IFloatPlayerHandler handler) {
        floatHandler = handler;
    }

    public void setDlnaSupported(boolean supported) {
        dlnaSupported = supported;
    }

    public void setCastButtonVisible(boolean visible) {
        castButtonVisible = visible;
        if (controller != null) {
            controller.setCastButtonVisible(visible);
        }
    }

    public void setOnControllerListener(OnControllerListener listener) {
        controllerListener = listener;
    }

    public OnControllerListener getControllerListener() {
        return controllerListener;
    }

    public void setOnPlayerStatusListener(OnPlayerStatusListener listener) {
        statusListener = listener;
    }

    /**
     * Reports a status as the timer would: to the controller, the danmu view and the listener.
     */
    public OnPlayerStatusListener getPlayerListener() {
        return statusDispatcher;
    }

    // -------------------- screen -------------------- //

    public void onBackClick(View v) {
        if (controllerListener != null && controllerListener.onBackClick(v)) {
            return;
        }
        // In landscape, back leaves full screen instead of closing the screen. The check reads the
        // controller's orientation, so with no controller, back goes to the activity when the
        // context is one.
        if (controller != null && controller.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            toggleFullScreen(context, v, false);
        } else if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }

    /**
     * The context argument, not the field, receives the orientation request and must be an
     * Activity for the screen to turn; the controller is updated either way.
     */
    public void toggleFullScreen(Context context, View v, boolean full) {
        if (controllerListener != null && controllerListener.onFullscreenClick(v, full)) {
            return;
        }
        int orientation = full ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(orientation);
        }
        if (controller != null) {
            controller.setOrientation(orientation);
        }
    }

    /**
     * Maps Configuration orientation to the ActivityInfo values the controller uses; anything
     * other than landscape counts as portrait.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        if (controller != null) {
            controller.setOrientation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * In landscape the screen turns to portrait first (the activity then floats the player);
     * otherwise the player goes to the float handler.
     */
    public void onFloatClick(View v) {
        if (controllerListener != null && controllerListener.onFloatClick(v)) {
            return;
        }
        if (controller != null && controller.getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            toggleFullScreen(context, v, false);
        } else if (floatHandler != null) {
            // The HiveVideoPlayer from the constructor is handed over as the IFloatPlayerInterface
            // to move.
            floatHandler.attachPlayer(player);
        }
    }

    public void onCastClick(View v) {
        if (controllerListener != null && controllerListener.onCastClick(v)) {
            return;
        }
        startCast();
    }

    /** Opens the cast device list for the current source at the current position. */
    public void startCast() {
        ICastProvider provider = ComponentManager.getInstance().getProvider(ICastProvider.class);
        // Without DLNA support or a registered cast provider, the click does nothing.
        if (dlnaSupported && provider != null) {
            provider.startActivity(context, currentSource, videoName, corePlayer.getCurrentPosition());
        }
    }
}
