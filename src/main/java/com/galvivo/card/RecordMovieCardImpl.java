/*
 * Renders one watch-history entry with a cover, a name and a line holding the relative update time
 * plus the last position, and takes part in the list's edit mode. bindData keeps the CardItemData,
 * so the switch, a tap and onSwitch all read and write its checked flag. Outside edit mode a tap
 * opens the player for the record's drama id, and a long press posts EditEvent(0) on the default
 * EventBus.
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

public class RecordMovieCardImpl extends AbsCardItemView
        implements SwitchImageView.OnSwitcherListener,
        View.OnClickListener,
        View.OnLongClickListener {

    /**
     * Item from the last bindData; it is null before the first bind, which makes clicks and switch
     * changes no-ops.
     */
    private CardItemData itemData;
    private ViewHolder viewHolder;
    private VideoRecord videoRecord;

    static class ViewHolder {
        SwitchImageView switchCheck;
        MovieImageView thumb;
        TextView nameText;
        TextView infoText;

        ViewHolder(View itemView) {
            switchCheck = itemView.findViewById(R.id.switch_check);
            thumb = itemView.findViewById(R.id.iv_thumb);
            nameText = itemView.findViewById(R.id.tv_name);
            infoText = itemView.findViewById(R.id.tv_info);
        }
    }

    public RecordMovieCardImpl(Context context) {
        super(context);
    }

    public RecordMovieCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordMovieCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.record_movie_card;
    }

    @Override
    protected void initView(View view) {
        viewHolder = new ViewHolder(view);
        viewHolder.switchCheck = view.findViewById(R.id.switch_check);
        viewHolder.switchCheck.setOnSwitcherListener(this);
        // Click and long click are set on the card itself, so the whole entry is the touch target.
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    /**
     * cardItemData.getData() must be a VideoRecord. Video type 2 adds season and episode before
     * the position: season 2, episode 5 becomes 第2季  第5集 followed by the formatted current time.
     * Any other type shows the time alone.
     */
    @Override
    public void bindData(CardItemData cardItemData) {
        itemData = cardItemData;
        viewHolder.switchCheck.setSwitchStatus(itemData.isChecked());
        viewHolder.switchCheck.setVisibility(cardItemData.isEditMode() ? VISIBLE : GONE);
        videoRecord = (VideoRecord) cardItemData.getData();
        BirdImageLoader.load(viewHolder.thumb, videoRecord.getVideoCover());
        String mUpdateDate = RelativeDateFormat.format(videoRecord.getUpdateTime());
        String lastUpdate = mUpdateDate + "  上次看到  ";
        String lastInterval;
        if (videoRecord.getVideoType() == 2) {
            lastInterval = lastUpdate + String.format("第%s季  第%s集  %s",
                    videoRecord.getVideoSession(),
                    videoRecord.getVideoPart(),
                    StringUtils.formatDuration(videoRecord.getCurrTime()));
        } else {
            lastInterval = lastUpdate + StringUtils.formatDuration(videoRecord.getCurrTime());
        }
        viewHolder.infoText.setText(lastInterval);
        viewHolder.nameText.setText(videoRecord.getVideoName());
        viewHolder.thumb.setDramaBean(null);
    }

    /**
     * Writes the switch state back into the item so the selection survives rebinding.
     */
    @Override
    public void onSwitch(boolean isChecked) {
        if (itemData != null) {
            itemData.setChecked(isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        if (itemData == null) {
            return;
        }
        // In edit mode a tap toggles the checked flag and then pushes it to the switch, so view
        // and data agree.
        if (itemData.isEditMode()) {
            itemData.setChecked(!itemData.isChecked());
            viewHolder.switchCheck.setSwitchStatus(itemData.isChecked());
        } else {
            ActivityDetailPlayer.start(getContext(), ((VideoRecord) itemData.getData()).getVideoDramaId());
        }
    }

    /**
     * Returning true consumes the long press, so no click is delivered after it.
     */
    @Override
    public boolean onLongClick(View v) {
        EventBus.getDefault().post(new EditEvent(0));
        return true;
    }
}
