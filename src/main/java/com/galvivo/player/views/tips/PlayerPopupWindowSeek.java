/*
 * A popup shown during a seek gesture that displays the target time, the total duration and a
 * direction label. The caller builds it with an activity and an anchor view, calls
 * showWithDuration once to show it, then calls updateProgress as the position moves. Both times go
 * through StringUtils.formatDuration.
 */
package com.galvivo.player.views.tips;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvivo.player.R;
import com.galvivo.utils.utils.StringUtils;

public class PlayerPopupWindowSeek extends PopupWindow {

    private TextView timeText;
    private TextView durationText;
    private TextView gestureIcon;

    private View anchorView;
    private Activity activity;

    public PlayerPopupWindowSeek(Activity activity, View anchorView){
        super(activity);
        this.activity = activity;
        this.anchorView = anchorView;
        View view = View.inflate(this.activity, R.layout.player_module_popup_seek, null);
        timeText = (TextView) view.findViewById(R.id.play_progress_time);
        durationText = (TextView) view.findViewById(R.id.play_progress_time_duration);
        gestureIcon = (TextView)view.findViewById(R.id.play_progress_gesture_icon);
        setContentView(view);
        setOutsideTouchable(true);
        // A background drawable is set, here a fully transparent one, because on older platform
        // versions a PopupWindow needs one for outside touches to dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void showWithDuration(int duration) {
        gestureIcon.setVisibility(View.VISIBLE);
        durationText.setText(StringUtils.formatDuration((long) duration));
        // Shown 200 pixels down from the top of the anchor's window.
        showAtLocation(anchorView, Gravity.TOP, 0, 200);
    }

    public void setCurrentTime(int time) {
        timeText.setText(StringUtils.formatDuration((long) time));
    }

    public void updateProgress(int time, boolean del) {
        setCurrentTime(time);
        // true selects the fast-forward label and false the rewind label.
        gestureIcon.setText(del ? "快进" : "快退");
    }
}
