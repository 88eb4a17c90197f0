/*
 * Receives the live player's controller and status callbacks for ActivityLive, which registers it
 * on the player in enterRoom. Every callback except onBackClick returns a fixed value or has an
 * empty body. onBackClick finishes the activity when the screen is in portrait. The activity is
 * held through a weak reference, so this listener does not by itself keep the activity from being
 * garbage-collected.
 */
package com.galvivo.module.live;

import android.content.res.Configuration;
import android.view.View;

import com.galvivo.player.OnControllerListener;
import com.galvivo.player.PlayerAdapter;

import java.lang.ref.WeakReference;

public class PlayerListenerImpl implements OnControllerListener, PlayerAdapter.OnPlayerStatusListener {

    private WeakReference<ActivityLive> activityRef;

    public PlayerListenerImpl(ActivityLive activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onVolumeChanged(float volume) {

    }

    @Override
    public void onSeekTo(int position) {

    }

    @Override
    public boolean onPlayClick(View v) {
        return true;
    }

    @Override
    public boolean onGestureChanged(View v, int orientation, float progress) {
        return true;
    }

    @Override
    public boolean onFullscreenClick(View v, boolean isFullscreen) {
        return true;
    }

    @Override
    public boolean onPauseClick(View v) {
        return true;
    }

    @Override
    public boolean onSharpnessChanged(View v, boolean sharp) {
        return true;
    }

    @Override
    public boolean onShareClick(View v) {
        return false;
    }

    @Override
    public boolean onNextClick(View v) {
        return true;
    }

    // Closes the page when back is pressed in portrait mode
    @Override
    public boolean onBackClick(View v) {
        // get() is checked for null because the activity may already have been collected; in
        // landscape nothing happens here, and false is returned in every case.
        if (activityRef != null && activityRef.get() != null) {
            if (activityRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                activityRef.get().finish();
            }
        }
        return false;
    }

    @Override
    public boolean onLockClick(View v) {
        return true;
    }

    @Override
    public boolean onDanmuClick(View v) {
        return false;
    }

    @Override
    public int getCurrentPlayDuration() {
        // Both duration and progress report 0.
        return 0;
    }

    @Override
    public int getCurrentPlayProgress() {
        return 0;
    }

    @Override
    public boolean onMoreClick(View v) {
        return true;
    }

    @Override
    public void onPlayerStatusChanged(int status, Object userData) {

    }

}
