/*
 * A full-size overlay that shows either a loading panel or an error panel for the player. The
 * error panel has a reason text, a retry action and a download action. The player passes itself
 * and a state code to updateState, which picks the visible panel. Retry calls back into the last
 * player handed in, while download posts a DramaDownloadEvent on the default EventBus.
 */
package com.galvivo.module.player.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.event.DramaDownloadEvent;

import org.greenrobot.eventbus.EventBus;

public class BirdParseView extends BaseLayout {

  /**
   * Set by updateState, so it is null until the first call and retry taps before then do nothing.
   */
  private ViewHolder viewHolder;
  private BirdVideoPlayer player;
  private String reason;

  @Override
  public int getLayoutId() {
    return R.layout.player_parsing_view;
  }

  public BirdParseView(Context context) {
    super(context);
  }

  @Override
  protected void initView(View view) {
    viewHolder = new ViewHolder(view);
    viewHolder.retryText.setOnClickListener(v -> {
      if (player != null) {
        player.retry();
      }
    });
    viewHolder.downloadText.setOnClickListener(v -> {
      EventBus.getDefault().post(new DramaDownloadEvent());
    });
  }

  public BirdParseView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public BirdParseView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void updateState(BirdVideoPlayer player, int state, String reason) {
    this.player = player;
    this.reason = reason;
    // An empty or null reason leaves the previous reason text on screen instead of clearing it.
    if (!TextUtils.isEmpty(this.reason)) {
      viewHolder.reasonText.setText(reason);
    }
    // State 0 shows only loading and state 1 only the error panel, so state 1 gives loading GONE
    // and error VISIBLE; any other value hides both.
    viewHolder.loadingLayout.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
    viewHolder.errorLayout.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
  }

  static class ViewHolder {

    LinearLayout loadingLayout;
    RelativeLayout errorLayout;
    TextView retryText;
    TextView reasonText;
    TextView downloadText;

    ViewHolder(View view) {
      loadingLayout = view.findViewById(R.id.layout_loading);
      reasonText = view.findViewById(R.id.tv_reason);
      retryText = view.findViewById(R.id.tv_retry);
      downloadText = view.findViewById(R.id.tv_download);
      errorLayout = view.findViewById(R.id.layout_error);
    }
  }
}
