/*
 * A controller for horizontal playback built on PlayerControllerImpl. It adds source, episode
 * selector and speed buttons, which post ShowPlayerMenuEvent codes 1, 0 and 2 on the default
 * EventBus for another component to open the matching menu. It also builds the title shown for an
 * episode and can clear the danmu comment view.
 */
package com.galvivo.module.player.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.bird.R;
import com.galvivo.event.ShowPlayerMenuEvent;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.player.views.PlayerControllerImpl;
import com.galvivo.views.DanmuCommentView;

import org.greenrobot.eventbus.EventBus;

public class PlayerControllerLayoutForHor extends PlayerControllerImpl {

  private View sourceView;
  private View selectorView;
  private View speedView;
  private DanmuCommentView danmuView;

  public void updateTitle(DramaBean drama,DramaVideosBean video){
    // Both arguments must be non-null when the type is not 1. For type 1 only the drama name is
    // used and video is never read.
    String name = drama.getName();
    if(drama.getType() != 1 ) {
      // Example: name "X" with video title "3" becomes "X (第3集)".
      name += " (第" + video.getTitle() + "集)";
    }

    setVideoName(name);
  }

  @Override
  public int getLayoutId() {
    return R.layout.layout_controller_for_hor;
  }


  public PlayerControllerLayoutForHor(Context context) {
    super(context);
  }

  @Override
  protected void initView(View view) {
    super.initView(view);
    sourceView = view.findViewById(R.id.tv_episode_source);
    selectorView = view.findViewById(R.id.tv_episode_selector);
    speedView = view.findViewById(R.id.tv_episode_speed);
    danmuView = view.findViewById(R.id.danmu_comment_view);
    // All three views must exist in the layout, or these calls throw a NullPointerException during
    // init.
    sourceView.setOnClickListener(this);
    selectorView.setOnClickListener(this);
    speedView.setOnClickListener(this);
  }

  /**
   * Requires initView to have run and the layout to contain danmu_comment_view.
   */
  public void resetDanmu() {
    danmuView.reset();
  }

  @Override
  public void onClick(View v) {
    // The base handler runs first, so the shared controls keep working; the ids below only add the
    // menu events.
    super.onClick(v);
    if (v.getId() == R.id.tv_episode_selector) {
      EventBus.getDefault().post(new ShowPlayerMenuEvent(0));
    }else if (v.getId() == R.id.tv_episode_source) {
      EventBus.getDefault().post(new ShowPlayerMenuEvent(1));
    }else if (v.getId() == R.id.tv_episode_speed) {
      EventBus.getDefault().post(new ShowPlayerMenuEvent(2));
    }
  }

  public PlayerControllerLayoutForHor(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public PlayerControllerLayoutForHor(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
