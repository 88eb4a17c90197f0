/*
 * Remote-control panel for a DLNA cast that talks to the DlnaControlManager singleton. When
 * attached, it shows the selected device's name and the media name and polls the playback position
 * once a second until it is detached. Results are posted to the view before they touch any widget.
 * Play/pause and stop act only after the device confirms them. They then update the button, or end
 * the cast by posting a stopped event and closing the hosting activity or the floating overlay. A
 * seek is sent when the user lets go of the bar, and polled positions are ignored while the thumb
 * is held.
 */
package com.galvivo.cast;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvivo.plugin.event.DLNAEvent;
import com.galvivo.utils.utils.StringUtils;
import com.wilbur.clingdemo.R;

import org.fourthline.cling.model.meta.Device;
import org.greenrobot.eventbus.EventBus;

/**
 * Controls of the video cast to the selected device: pause / play, seek, and stop, which ends
 * casting. While shown it asks the device for its position every second.
 */
public class CastControllerView extends LinearLayout implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    private static final long POSITION_INTERVAL_MS = 1000;

    private final TextView deviceView, mediaView, timeView, playButton;
    private final SeekBar progressBar;
    /**
     * Starts true, so the first tap sends pause. It changes only when the device confirms a play
     * or a pause.
     */
    private boolean playing = true;
    /**
     * True while the user drags the seek bar. showPosition skips updates then, so the thumb is not
     * pulled back under the finger.
     */
    private boolean tracking;

    private final Runnable positionTask = new Runnable() {
        @Override
        public void run() {
            // A new query goes out on every run, even if the previous one has not answered yet.
            DlnaControlManager.getInstance().getPositionInfo((positionMs, durationMs) ->
                    post(() -> showPosition(positionMs, durationMs)));
            // Re-posts itself, so polling goes on until removeCallbacks in onDetachedFromWindow.
            postDelayed(this, POSITION_INTERVAL_MS);
        }
    };

    public CastControllerView(Context context) {
        this(context, null);
    }

    public CastControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.cast_controller_view, this);
        deviceView = findViewById(R.id.tv_cast_device);
        mediaView = findViewById(R.id.tv_cast_media);
        timeView = findViewById(R.id.tv_cast_time);
        playButton = findViewById(R.id.btn_cast_play);
        progressBar = findViewById(R.id.sb_cast_progress);
        playButton.setOnClickListener(this);
        findViewById(R.id.btn_cast_stop).setOnClickListener(this);
        progressBar.setOnSeekBarChangeListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Device device = DlnaControlManager.getInstance().getSelectedDevice();
        // With no selected device the name is left blank.
        deviceView.setText(device == null ? null : device.getDetails().getFriendlyName());
        mediaView.setText(DlnaControlManager.getInstance().getMediaName());
        // The first poll is queued on the view rather than run inline, so it happens after attach
        // completes.
        post(positionTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops further polling. Answers already in flight can still post showPosition afterwards.
        removeCallbacks(positionTask);
        super.onDetachedFromWindow();
    }

    private void showPosition(long positionMs, long durationMs) {
        if (tracking) {
            return;
        }
        // The bar works in milliseconds: the duration is the max and the position is the progress,
        // for example 90000 of 5400000.
        progressBar.setMax((int) durationMs);
        progressBar.setProgress((int) positionMs);
        timeView.setText(getContext().getString(R.string.cast_controller_time,
                StringUtils.formatDuration(positionMs), StringUtils.formatDuration(durationMs)));
    }

    private void setPlaying(boolean playing) {
        this.playing = playing;
        playButton.setText(playing ? R.string.cast_controller_pause : R.string.cast_controller_play);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cast_play) {
            if (playing) {
                // The label flips only in the device's success callback, posted to the view, so a
                // failed pause leaves the button unchanged.
                DlnaControlManager.getInstance().pause(() -> post(() -> setPlaying(false)));
            } else {
                DlnaControlManager.getInstance().play(() -> post(() -> setPlaying(true)));
            }
        } else if (v.getId() == R.id.btn_cast_stop) {
            DlnaControlManager.getInstance().stop(() -> post(() -> {
                // Runs only after the device confirms the stop. Subscribers get TYPE_STOPPED
                // before the controls go away.
                EventBus.getDefault().post(new DLNAEvent(DLNAEvent.TYPE_STOPPED));
                // Inside an activity, the activity is closed. Otherwise the view is taken to be
                // the floating overlay, and that overlay is dismissed.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                } else {
                    CastFloatView.instance.dismiss();
                }
            }));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        tracking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Cleared before sending, so polling updates resume. The seek target is the bar's progress
        // in milliseconds, sent with no callback.
        tracking = false;
        DlnaControlManager.getInstance().seek(seekBar.getProgress(), null);
    }
}
