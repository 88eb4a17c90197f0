/*
 * Hooks the player consults before acting on a control. PlayerAdapter calls a click method such as
 * onPauseClick or onMenuClick first and runs its own action only when it returns false, which
 * every default here does. The void methods are notifications sent after the player has acted, so
 * they cannot stop anything.
 */
package com.galvivo.player;

import android.view.View;

/**
 * Callbacks from the player controls. A click callback returning true has handled the click, so
 * the player skips its own action.
 */
public interface OnControllerListener {

    /**
     * The two getters have no default, so every implementer must supply them.
     */
    int getCurrentPlayDuration();

    int getCurrentPlayProgress();

    default boolean onBackClick(View v) {
        return false;
    }

    default boolean onPlayClick(View v) {
        return false;
    }

    default boolean onPauseClick(View v) {
        return false;
    }

    default boolean onPrevClick(View v) {
        return false;
    }

    default boolean onNextClick(View v) {
        return false;
    }

    default boolean onLockClick(View v) {
        return false;
    }

    default boolean onFloatClick(View v) {
        return false;
    }

    default boolean onCastClick(View v) {
        return false;
    }

    default boolean onShareClick(View v) {
        return false;
    }

    default boolean onDownloadClick(View v) {
        return false;
    }

    default boolean onMenuClick(View v) {
        return false;
    }

    default boolean onMoreClick(View v) {
        return false;
    }

    default boolean onDanmuClick(View v) {
        return false;
    }

    /**
     * PlayerAdapter passes the requested state: true asks for landscape, false for portrait.
     */
    default boolean onFullscreenClick(View v, boolean isFullscreen) {
        return false;
    }

    default boolean onCheckedChanged(View v, boolean isChecked) {
        return false;
    }

    default boolean onSwitchChanged(View v, boolean isChecked) {
        return false;
    }

    default boolean onSharpnessChanged(View v, boolean sharp) {
        return false;
    }

    default boolean onSeekGesture(View v, int currentPosition, float speed) {
        return false;
    }

    default boolean onGestureChanged(View v, int orientation, float progress) {
        return false;
    }

    /**
     * Called after the core player has already been told to seek.
     */
    default void onSeekTo(int position) {
    }

    /**
     * Receives position divided by duration, 0 to 1, on each playing tick with a known duration,
     * and 1f once the status turns to completed.
     */
    default void onProgress(float per) {
    }

    /**
     * PlayerAdapter sends View.VISIBLE after pausing at the free-time limit.
     */
    default void onFreeWatchViewShow(int visible) {
    }

    /**
     * Sent after the speed was stored in IjkSettings and applied to the core player.
     */
    default void onSpeedChanged(float speed) {
    }

    default void onScaleChanged(float scale) {
    }

    default void onVolumeChanged(int volume) {
    }

    default void onVolumeChanged(float volume) {
    }

    // The names below are the ones ControllerListenerImpl overrides.
    default boolean onBackClicked(View v) {
        return false;
    }

    default boolean onPlayClicked(View v) {
        return false;
    }

    default boolean onPauseClicked(View v) {
        return false;
    }

    default boolean onNextClicked(View v) {
        return false;
    }

    default boolean onLockClicked(View v) {
        return false;
    }

    default boolean onScreenshotClicked(View v) {
        return false;
    }

    default boolean onShareClicked(View v) {
        return false;
    }

    default boolean onSettingClicked(View v) {
        return false;
    }

    default boolean onFullScreenToggled(View v, boolean fullScreen) {
        return false;
    }

    default boolean onScreenModeChanged(View v, boolean fullScreen) {
        return false;
    }

    default boolean onPlayerInfo(View v, int what, float extra) {
        return false;
    }
}
