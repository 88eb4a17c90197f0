/*
 * Builds the common player controller, which hands button clicks and seeks to the PlayerAdapter
 * set through setPlayerAdapter. The player pushes state into it through updatePlayState,
 * updateProgress, showLoading and setOrientation. updateProgress stores the duration that the seek
 * listener turns fractions back into positions with. Every view lookup is checked for null, so
 * subclasses can change getLayoutId and drop views freely.
 */
package com.galvivo.player.views;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.base.BaseLayout;
import com.galvivo.player.IPlayerController;
import com.galvivo.player.OnControllerListener;
import com.galvivo.player.PlayerAdapter;
import com.galvivo.player.R;
import com.galvivo.utils.utils.StringUtils;

/**
 * Default controller: back, title, cast, float, menu and download on top; play, time, progress
 * and full screen below; a loading view and an error layout (retry, search, feedback) in the
 * middle. Subclass layouts may leave any of these views out.
 */
public class PlayerControllerImpl extends BaseLayout implements IPlayerController, View.OnClickListener {

    /**
     * Stays null until setPlayerAdapter runs. Until then, clicks and seeks do nothing.
     */
    protected PlayerAdapter adapter;
    /**
     * Read by the full-screen button to decide which way to toggle, and updated only through
     * setOrientation.
     */
    protected int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    private View barsLayout;
    private View loadingView;
    private View errorLayout;
    private View playImage;
    private View fullscreenImage;
    private View castImage;
    private View floatImage;
    private TextView nameText;
    private TextView timeText;
    private TextView durationText;
    private LayoutProgress progressView;
    /**
     * The last duration given to updateProgress. While it is 0, seeks are ignored.
     */
    private int duration;

    public PlayerControllerImpl(Context context) {
        super(context);
    }

    public PlayerControllerImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerControllerImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_controller_impl;
    }

    @Override
    protected void initView(View view) {
        barsLayout = view.findViewById(R.id.layout_bars);
        loadingView = view.findViewById(R.id.layout_loading);
        errorLayout = view.findViewById(R.id.layout_error);
        playImage = view.findViewById(R.id.image_play);
        fullscreenImage = view.findViewById(R.id.image_fullscreen);
        castImage = view.findViewById(R.id.image_cast);
        floatImage = view.findViewById(R.id.image_float);
        nameText = view.findViewById(R.id.tv_video_name);
        timeText = view.findViewById(R.id.tv_current_time);
        durationText = view.findViewById(R.id.tv_duration);
        progressView = view.findViewById(R.id.play_progress);

        // An id missing from a subclass layout is skipped, so that button simply does not exist
        // there.
        int[] clickIds = {R.id.image_back, R.id.image_play, R.id.image_fullscreen, R.id.image_cast,
                R.id.image_float, R.id.image_menu, R.id.image_download};
        for (int id : clickIds) {
            View child = view.findViewById(id);
            if (child != null) {
                child.setOnClickListener(this);
            }
        }
        // A tap on the controller outside the buttons shows or hides the bars.
        setOnClickListener(v -> {
            if (barsLayout != null) {
                barsLayout.setVisibility(barsLayout.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        if (progressView != null) {
            progressView.setOnSeekListener(progress -> {
                if (adapter != null && duration > 0) {
                    // The fraction becomes a position: 0.25 of a duration of 120000 seeks to
                    // 30000.
                    adapter.seekTo((int) (progress * duration));
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (adapter == null) {
            return;
        }
        // The listener is used only for download. Without one, a download tap does nothing.
        OnControllerListener listener = adapter.getControllerListener();
        int id = v.getId();
        if (id == R.id.image_back) {
            adapter.onBackClick(v);
        } else if (id == R.id.image_play) {
            adapter.togglePlay(v);
        } else if (id == R.id.image_fullscreen) {
            // Asks for full screen unless the orientation is already landscape, so the same button
            // also leaves full screen.
            adapter.toggleFullScreen(getContext(), v, orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (id == R.id.image_cast) {
            adapter.onCastClick(v);
        } else if (id == R.id.image_float) {
            adapter.onFloatClick(v);
        } else if (id == R.id.image_menu) {
            adapter.showMenu(v);
        } else if (id == R.id.image_download && listener != null) {
            listener.onDownloadClick(v);
        }
    }

    @Override
    public int getControllerType() {
        return 0;
    }

    @Override
    public void setPlayerAdapter(PlayerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void setFloatEnable(boolean enable) {
        if (floatImage != null) {
            floatImage.setVisibility(enable ? VISIBLE : GONE);
        }
    }

    @Override
    public void setCastButtonVisible(boolean visible) {
        if (castImage != null) {
            castImage.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public int getOrientation() {
        return orientation;
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        if (fullscreenImage != null) {
            // The selected state lets the layout show the icon for the current mode.
            fullscreenImage.setSelected(orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public void setVideoName(String name) {
        if (nameText != null) {
            nameText.setText(name);
        }
    }

    @Override
    public void showLoading(boolean show, int percent) {
        // percent is not used by this controller.
        if (loadingView != null) {
            loadingView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    @Override
    public void updatePlayState(int status) {
        if (playImage != null) {
            // Status 3 selects the play button, status -1 shows the error layout, and any other
            // status hides it.
            playImage.setSelected(status == 3);
        }
        if (errorLayout != null) {
            errorLayout.setVisibility(status == -1 ? VISIBLE : GONE);
        }
    }

    @Override
    public void updateProgress(int position, int duration, int bufferPercent) {
        // Stored even when it is 0, which turns seeking off until a positive duration arrives.
        this.duration = duration;
        if (timeText != null) {
            timeText.setText(StringUtils.formatDuration(position));
        }
        if (durationText != null) {
            durationText.setText(StringUtils.formatDuration(duration));
        }
        // Skipped for a duration of 0 to avoid dividing by zero. Position 30000 of 120000 gives
        // 0.25, and bufferPercent 60 gives 0.6.
        if (progressView != null && duration > 0) {
            progressView.setProgress(position / (float) duration);
            progressView.setSecondaryProgress(bufferPercent / 100f);
        }
    }
}
