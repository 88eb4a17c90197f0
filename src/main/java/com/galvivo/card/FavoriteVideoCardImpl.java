/*
 * Shows one favourite video as a list card. bindData fills a cached holder from the item's
 * DramaBean with the cover, name, a dated actor line and the first video's duration, and mirrors
 * the item's checked and edit-mode flags on a selection switch. The CardItemData from the last
 * bind is shared by setChecked, the click handler and the switch, so the check mark lives in the
 * data item rather than in the view. A tap toggles that mark in edit mode and otherwise opens the
 * player with the stored drama id; a long press posts an EditEvent. initViews must have run before
 * bindData, which uses holder and switchCheck without checks.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.event.EditEvent;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.utils.RelativeDateFormat;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.widgets.SwitchImageView;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class FavoriteVideoCardImpl extends AbsCardItemView implements SwitchImageView.OnSwitcherListener, 
	View.OnClickListener,View.OnLongClickListener{

	public FavoriteVideoCardImpl(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public FavoriteVideoCardImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FavoriteVideoCardImpl(Context context) {
		super(context);
	}

    @Override
    protected int getLayoutId() {
        return R.layout.favorite_video_card_impl;
    }

    /**
     * Holds the thumb, duration, info and name views; the selection switch is kept in its own
     * field instead.
     */
    static class ViewHolder {
        MovieImageView thumb;
        TextView time;
        TextView info;
        TextView name;

        ViewHolder(View parent) {
            thumb = (MovieImageView) parent.findViewById(R.id.iv_thumb);
            time = (TextView) parent.findViewById(R.id.tv_time);
            name = (TextView) parent.findViewById(R.id.tv_name);
            info = (TextView) parent.findViewById(R.id.tv_info);
        }
    }
        
    private SwitchImageView switchCheck;
    private ViewHolder holder;
    @Override
    protected void initViews(View view) {
        holder = new ViewHolder(view);
        switchCheck=(SwitchImageView) view.findViewById(R.id.switch_check);
        switchCheck.setOnSwitcherListener(this);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }
    
    private CardItemData cardItem;
    /**
     * Zero until the first bind with a payload, and overwritten on every such bind.
     */
    protected int dramaId ;
    @Override
    public void setChecked(boolean checked) {
        if (cardItem != null) {
            cardItem.setChecked(checked);
        }
    }

    @Override
    public void bindData(CardItemData data) {
        // A null payload leaves every view and cardItem as they were after the last bind.
        if (data.getData() == null) {
            return;
        }
        cardItem = data;
        switchCheck.setSwitchStatus(data.isChecked());
        switchCheck.setVisibility(data.isEditMode() ? VISIBLE : GONE);
        DramaBean drama= (DramaBean) data.getData();
        if(drama.getCoverImage()!=null){
            BirdImageLoader.load(holder.thumb, drama.getCoverImage().getThumbnailPath());
        }
        dramaId = drama.getId();
        // Joins the relative add time, two spaces, a fixed label and the actor field into one
        // line, which is then highlighted below as well.
        holder.info.setText(RelativeDateFormat.format(new Date(drama.getFavoriteAddTime())) + "  主演 " + drama.getActor());
        holder.name.setText(drama.getName());
        holder.thumb.setDramaBean(drama);
        // The keyword is marked in both the name and the info line, so a keyword that appears only
        // in the actor text is still highlighted.
        BirdFormatUtils.highlightKeyword(holder.name,drama.getKeyword());
        BirdFormatUtils.highlightKeyword(holder.info,drama.getKeyword());
        // Only the first entry of the videos list drives the duration label; a null or empty list
        // hides the label outright.
        if(drama.getVideos()!=null && !drama.getVideos().isEmpty()){
        	 holder.time.setVisibility(View.VISIBLE);
             holder.time.setText(StringUtils.formatDuration(((DramaVideosBean) drama.getVideos().get(0)).getTime()));
             // The text is written before this check, so a non-positive time still sets a string,
             // but the label is hidden. For example, a first video with time 0 gets its formatted
             // text and then goes GONE.
             if(((DramaVideosBean) drama.getVideos().get(0)).getTime()<=0){
            	 holder.time.setVisibility(View.GONE);
             }
        }else{
       	 holder.time.setVisibility(View.GONE);
        }
        
    }

    
	@Override
    public void onClick(View v) {
		if(cardItem==null)
			return;
		// Flips the flag on the shared data item and shows the new value on the switch straight
		// away.
		if(cardItem.isEditMode()){
			cardItem.setChecked(!cardItem.isChecked());;
			switchCheck.setSwitchStatus(cardItem.isChecked());;
		}else{
			ActivityDetailPlayer.start(getContext(), dramaId);
		}
    }

	@Override
	public boolean onLongClick(View arg0) {
		EventBus.getDefault().post(new EditEvent(0));
		return true;
	}

	
	

}
