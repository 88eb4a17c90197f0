/*
 * A controller for offline playback that keeps all PlayerControllerImpl behaviour and swaps in its
 * own layout resource.
 */
package com.galvivo.module.player.player;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.bird.R;
import com.galvivo.player.views.PlayerControllerImpl;

public class PlayerControllerLayoutForOffline extends PlayerControllerImpl {

  @Override
  public int getLayoutId() {
    return R.layout.player_controller_layout_for_offline;
  }

  public PlayerControllerLayoutForOffline(Context context) {
    super(context);
  }

  public PlayerControllerLayoutForOffline(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PlayerControllerLayoutForOffline(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
