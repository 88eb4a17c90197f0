/*
 * Wraps the base video player so each path given to setVideoPath is first run through a
 * CommonVideoParser before playback. While parsing, an overlay on the front mask shows progress,
 * and on failure it shows an error with retry. A resolved url is played after a short delay, the
 * P2P task for the previous url is removed, and a button opens a P2P info popup. A "playUrl" extra
 * from the detail activity skips parsing the first time. startPlayer calls made before the delayed
 * play lands are remembered in resumePending and replayed.
 */
package com.galvivo.module.player.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galvivo.bird.R;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.p2p.P2pInfoPopupWindow;
import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IP2pProvider;
import com.galvivo.utils.CommonVideoParser;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.utils.UrlUtils;

public class BirdVideoPlayer extends HiveVideoPlayer {

  private P2pInfoPopupWindow popupWindow;
  private IP2pProvider p2pProvider;
  private CommonVideoParser videoParser;
  private BirdParseView parseView;

  private String intentPlayUrl;
  private String lastPlayUrl = "";
  private String currentUrl;
  private String parsedUrl;
  private boolean resumePending = false;

  public BirdVideoPlayer(Activity activity) {
    super(activity);
  }

  /**
   * The button is made visible and wired only when the normalized url is non-empty; otherwise its
   * visibility and listener are left as they were.
   */
  private void showDownloadButton(String url) {
    url = CommonVideoParser.normalizeUrl(url);
    View view = viewHolder.controllerLayout.findViewById(R.id.image_bt);
    if (view != null && !TextUtils.isEmpty(url)) {
      view.setVisibility(TextUtils.isEmpty(url) ? View.GONE : View.VISIBLE);
      final String url_ = url;
      view.setOnClickListener(v -> {
        showP2pInfo(url_);
      });
    }
  }

  private String getIntentPlayParams() {
    // Only a host of type ActivityDetailPlayer is asked for the "playUrl" extra; any other context
    // yields null, which makes setVideoPath parse.
    if (getContext() instanceof ActivityDetailPlayer) {
      Activity activity = (Activity) getContext();
      Intent intent = activity.getIntent();
      if (intent != null) {
        return intent.getStringExtra("playUrl");
      }
    }
    return null;
  }

  private void stopPopupTimer() {
    if (popupWindow != null) {
      popupWindow.stopTimer();
    }
  }

  private void removeParseView() {
    if (parseView != null && parseView.getParent() != null) {
      this.getFrontMaskView().removeView(parseView);
    }
  }

  private boolean isParsing() {
    // destroy, pause and resume skip the base behaviour while this returns true, that is while the
    // float controller or DLNA view is showing.
    return isFloatController() || isDlnaVisible();
  }

  private void stopP2pTask() {
    if (p2pProvider != null) {
      // The uri is read from lastPlayUrl when the task is queued, before a new url replaces it.
      String uri = UrlUtils.getParam(this.lastPlayUrl, "uri");
      // The removal runs on a pool thread, so it may finish after playback of the new url has
      // started.
      ThreadPools.getInstance().execute(() -> {
        p2pProvider.removeTask(uri);
      });
    }
  }

  @Override
  public void destroy() {
    // Runs the WATCH_VIDEO task on every destroy, even when the base teardown below is skipped.
    TaskHelper.getInstance().executeTask(TaskHelper.TaskType.WATCH_VIDEO);
    if(videoParser != null){
      videoParser.release();
    }
    if (!isParsing()) {
      super.destroy();
      stopPopupTimer();
      stopP2pTask();
    }
  }

  @Override
  public String getCurrentPlayUrl() {
    return currentUrl;
  }

  @Override
  public int getLayoutId() {
    return super.getLayoutId();
  }

  @Override
  protected void initView(View view) {
    super.initView(view);

    // Read once here; playAfterDelay clears it, so only the first setVideoPath after init uses the
    // intent url.
    intentPlayUrl = getIntentPlayParams();

    if (dlnaController != null) {
      dlnaController.setShowMode(true);
    }
  }

  @Override
  public void pause() {
    if (!isParsing()) {
      super.pause();
    }
  }

  @Override
  public void startPlayer() {
    // Recorded because setVideoPath defers the real play by 200 ms, and playAfterDelay replays the
    // start once the path is set.
    resumePending = true;
    super.startPlayer();
  }

  @Override
  public void resume() {
    // The parser download is restarted even when the base resume is skipped.
    if(videoParser != null){
      videoParser.restartDownload();
    }
    if (!isParsing()) {
      super.resume();
    }
  }

  public void initCacheProvider() {
    if(videoParser != null){
      videoParser.restartDownload();
    }
  }

  @Override
  public void setVideoPath(String playUrl) {

    this.currentUrl = playUrl;

    // Cleared so a start requested for an earlier url is not replayed on this one; only
    // startPlayer calls made after this point count.
    this.resumePending = false;
    controller.showLoading(false, 0);
    p2pProvider = ComponentManager.getInstance().getProvider(IP2pProvider.class);
    if(videoParser != null){
      videoParser.release();
    }
    // Any earlier parser is released first, so callbacks from a superseded parse no longer drive
    // this player.
    videoParser = CommonVideoParser.newInstance();
    if (TextUtils.isEmpty(intentPlayUrl)) {
      videoParser.parse(false, currentUrl, new CommonVideoParser.OnParserListener() {
        @Override
        public void onStart(String url) {
          super.onStart(url);
          // Uses the base pause and stop directly, because the overrides here would skip them
          // while the float controller or DLNA view is showing.
          BirdVideoPlayer.super.pause();
          BirdVideoPlayer.super.stop();
          showParseView(0, null);
        }

        @Override
        public boolean onResolved(String url) {
          super.onResolved(url);
          parsedUrl = url;
          return false;
        }

        @Override
        public void onSuccess(String realUrl) {
          playAfterDelay(realUrl);
        }

        @Override
        public void onFailure(String resolveUrl, String msg) {
          super.onFailure(resolveUrl, msg);
          // Detaching before showParseView re-adds the overlay as the last child of the front
          // mask, which puts it on top.
          removeParseView();
          showParseView(1, msg);
          // Reports status -1 to the adapter's player listener so it sees the failure.
          adapter.getPlayerListener().onPlayerStatusChanged(-1, 0);
        }
      });

    } else {
      currentUrl = intentPlayUrl;
      playAfterDelay(currentUrl);
    }
  }

  public void retry() {
    // Replays the whole setVideoPath flow with the url that was last requested.
    this.setVideoPath(currentUrl);
  }

  private void playAfterDelay(String realUrl) {
    postDelayed(() -> {
      // Example: lastPlayUrl "a?uri=x" and realUrl "b?uri=y" remove the task for x; replaying the
      // same url keeps its task. stopP2pTask reads lastPlayUrl here, before the assignment below.
      if (!TextUtils.equals(realUrl, lastPlayUrl)) {
        stopP2pTask();
      }
      lastPlayUrl = realUrl;
      removeParseView();
      super.setVideoPath(realUrl);
      showDownloadButton(UrlUtils.getParam(realUrl, "uri"));
      if (resumePending) {
        super.startPlayer();
      }
      intentPlayUrl = null;
    }, 200);
  }

  private void showP2pInfo(String url) {
    if (getContext() instanceof Activity) {
      Activity activity = (Activity) getContext();
      if (popupWindow == null) {
        // Created once and anchored to the first child of the activity content view, then reused
        // for later taps.
        popupWindow = new P2pInfoPopupWindow(activity,
            ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(
                0));
      }
      if (!popupWindow.isShowing()) {
        popupWindow.show(url);
      }
    }
  }

  public BirdVideoPlayer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private void showParseView(int state, String reason) {
    if (parseView == null) {
      parseView = new BirdParseView(getContext());
    }
    // -1 is MATCH_PARENT in both directions; the view is attached only when it has no parent, so
    // repeated calls don't add it twice.
    if (parseView != null && parseView.getParent() == null) {
      this.getFrontMaskView()
          .addView(parseView, new FrameLayout.LayoutParams(-1, -1));
    }
    parseView.updateState(this, state, reason);
  }

  public BirdVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
}
