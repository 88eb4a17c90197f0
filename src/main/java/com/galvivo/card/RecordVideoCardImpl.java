/*
 * Renders one played-video history entry: cover, name, and a line with the relative update time
 * and last playback position. The CardItemData from bindData is shared by the switch listener,
 * taps and long presses. In edit mode a tap toggles its checked flag, otherwise it opens the
 * player for the record's drama id, and a long press posts EditEvent(0).
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.db.VideoRecord;
import com.galvivo.event.EditEvent;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.utils.RelativeDateFormat;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.widgets.SwitchImageView;

import org.greenrobot.eventbus.EventBus;

public class RecordVideoCardImpl extends AbsCardItemView
        implements SwitchImageView.OnSwitcherListener,
        View.OnClickListener,
        View.OnLongClickListener {

    /**
     * Null until bindData runs; onSwitch and onClick return early while it is null.
     */
    private CardItemData data;
    private ViewHolder viewHolder;

    static class ViewHolder {
        SwitchImageView switchCheck;
        MovieImageView thumb;
        TextView nameText;
        TextView infoText;

        ViewHolder(View rootView) {
            switchCheck = rootView.findViewById(R.id.switch_check);
            thumb = rootView.findViewById(R.id.iv_thumb);
            TextView timeText = rootView.findViewById(R.id.tv_time);
            nameText = rootView.findViewById(R.id.tv_name);
            infoText = rootView.findViewById(R.id.tv_info);
        }
    }

    public RecordVideoCardImpl(Context context) {
        super(context);
    }

    public RecordVideoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordVideoCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.record_video_card_impl;
    }

    @Override
    protected void initView(View view) {
        viewHolder = new ViewHolder(view);
        viewHolder.switchCheck.setOnSwitcherListener(this);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    /**
     * getData() must hold a VideoRecord; unlike the movie card, every record shows only the
     * position, with no season or episode regardless of type.
     */
    @Override
    public void bindData(CardItemData cardItemData) {
        data = cardItemData;
        viewHolder.switchCheck.setSwitchStatus(cardItemData.isChecked());
        viewHolder.switchCheck.setVisibility(cardItemData.isEditMode() ? VISIBLE : GONE);
        VideoRecord record = (VideoRecord) cardItemData.getData();
        BirdImageLoader.load(viewHolder.thumb, record.getVideoCover());
        String mUpdateDate = RelativeDateFormat.format(record.getUpdateTime());
        String lastUpdate = mUpdateDate + "  上次看到  ";

        String lastInterval = lastUpdate + StringUtils.formatDuration(record.getCurrTime());
        viewHolder.infoText.setText(lastInterval);
        viewHolder.nameText.setText(record.getVideoName());
        viewHolder.thumb.setDramaBean(null);
    }

    /**
     * Keeps the item's checked flag in step with the switch, so a later rebind restores it.
     */
    @Override
    public void onSwitch(boolean isChecked) {
        if (data != null) {
            data.setChecked(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        if (data == null) {
            return;
        }
        // Toggles the flag and then sets the switch from it, keeping view and data matched.
        if (data.isEditMode()) {
            data.setChecked(!data.isChecked());
            viewHolder.switchCheck.setSwitchStatus(data.isChecked());
        } else {
            ActivityDetailPlayer.start(getContext(), ((VideoRecord) data.getData()).getVideoDramaId());
        }
    }

    /**
     * Consumes the long press so the tap handler does not also fire.
     */
    @Override
    public boolean onLongClick(View v) {
        EventBus.getDefault().post(new EditEvent(0));
        return true;
    }
}
