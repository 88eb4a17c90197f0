/*
 * An abstract OnControllerListener in which every callback does nothing and returns false or 0.
 * Subclasses override only the events they care about.
 */
package com.galvivo.module.player.player;

import android.view.View;

import com.galvivo.player.OnControllerListener;

public abstract class ControllerListenerImpl implements OnControllerListener {

  @Override
  public boolean onBackClicked(View v) {
    return false;
  }

  @Override
  public boolean onPlayClicked(View v) {
    return false;
  }

  @Override
  public boolean onPauseClicked(View v) {
    return false;
  }

  @Override
  public boolean onNextClicked(View v) {
    return false;
  }

  @Override
  public boolean onLockClicked(View v) {
    return false;
  }

  @Override
  public boolean onScreenshotClicked(View v) {
    return false;
  }

  @Override
  public boolean onShareClicked(View v) {
    return false;
  }

  @Override
  public boolean onSettingClicked(View v) {
    return false;
  }

  @Override
  public boolean onFullScreenToggled(View v, boolean fullScreen) {
    return false;
  }

  @Override
  public boolean onScreenModeChanged(View v, boolean fullScreen) {
    return false;
  }

  /**
   * Like the click callbacks above, it returns false unless a subclass overrides it.
   */
  @Override
  public boolean onPlayerInfo(View v, int what, float extra) {
    return false;
  }

  /**
   * Speed changes are ignored unless a subclass overrides this.
   */
  @Override
  public void onSpeedChanged(float speed) {

  }

  /**
   * Both duration and progress report 0 unless a subclass supplies real values.
   */
  @Override
  public int getCurrentPlayDuration() {
    return 0;
  }

  @Override
  public int getCurrentPlayProgress() {
    return 0;
  }
}
