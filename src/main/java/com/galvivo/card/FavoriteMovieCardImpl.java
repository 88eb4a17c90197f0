/*
 * Renders one favourite entry as a list card. bindData copies a DramaBean's cover, name, add time
 * and info text into views that initViews looked up once, and shows the selection switch only in
 * edit mode. The bound CardItemData is kept so that setChecked, the switch listener and a tap all
 * read and write the same checked flag on the list's data item. A tap toggles that flag in edit
 * mode and otherwise opens the player for the bound drama id; a long press posts an EditEvent on
 * the default EventBus. initViews must run before bindData, which uses the holder without a null
 * check.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.event.EditEvent;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.utils.RelativeDateFormat;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.widgets.SwitchImageView;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class FavoriteMovieCardImpl extends SearchMovieCardImpl implements SwitchImageView.OnSwitcherListener, 
	View.OnClickListener,View.OnLongClickListener{

	public FavoriteMovieCardImpl(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public FavoriteMovieCardImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FavoriteMovieCardImpl(Context context) {
		super(context);
	}

    @Override
    protected int getLayoutId() {
        return R.layout.favorite_movie_card;
    }

    /**
     * Caches the four child views found once in the inflated layout, so bindData does no view
     * lookups on each bind.
     */
    static class ViewHolder {
        SwitchImageView switchCheck;
        MovieImageView thumb;
        TextView info;
        TextView name;

        ViewHolder(View parent) {
            switchCheck = (SwitchImageView) parent.findViewById(R.id.switch_check);
            thumb = (MovieImageView) parent.findViewById(R.id.iv_thumb);
            name = (TextView) parent.findViewById(R.id.tv_name);
            info = (TextView) parent.findViewById(R.id.tv_info);
        }
    }
    
    
    /**
     * Starts at -1 and is overwritten on every bind that gets past the null check; onClick reads
     * it only once cardItem is set.
     */
    protected int dramaId2=-1;
    protected DramaBean drama2;
    private ViewHolder holder;
    @Override
    public void bindData(CardItemData data) {
        // With no payload the method returns before touching any field, so the views and cardItem
        // keep the values from the previous bind.
        if (data.getData() == null) {
            return;
        }
        drama2=(DramaBean) data.getData();
        cardItem = data;
        // Both the switch state and its visibility come from the item, so a reused card does not
        // keep the previous item's check mark or edit-mode look.
        holder.switchCheck.setSwitchStatus(data.isChecked());
        holder.switchCheck.setVisibility(data.isEditMode() ? VISIBLE : GONE);
        if(drama2.getCoverImage()!=null){
            BirdImageLoader.load(holder.thumb, drama2.getCoverImage().getThumbnailPath());
        }
        dramaId2=drama2.getId();
        // The line reads as relative add time, two spaces, then the formatted drama info; the Date
        // constructor treats getFavoriteAddTime as epoch milliseconds.
        holder.info.setText(RelativeDateFormat.format(new Date(drama2.getFavoriteAddTime())) + "  " + BirdFormatUtils.formatDramaInfo(drama2));
        holder.name.setText(drama2.getName());
        // The thumb gets a null bean here, while the video card passes its drama.
        holder.thumb.setDramaBean(null);
        // The helper takes the TextView rather than the text, so it has to come after the name has
        // been set.
        BirdFormatUtils.highlightKeyword(holder.name,drama2.getKeyword());
    }

    @Override
    protected void initViews(View view) {
    	// Runs first so the superclass's setup on the same view is in place before this class
    	// builds its holder and sets its listeners.
    	super.initViews(view);
        holder = new ViewHolder(view);
        holder.switchCheck.setOnSwitcherListener(this);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }
    
    private CardItemData cardItem;
    @Override
    public void setChecked(boolean checked) {
        if (cardItem != null) {
            cardItem.setChecked(checked);
        }
    }
    
	@Override
    public void onClick(View v) {
		if(cardItem==null)
			return;
		// In edit mode a tap flips the item's flag and mirrors it on the switch at once; outside
		// edit mode it opens the player instead.
		if(cardItem.isEditMode()){
			cardItem.setChecked(!cardItem.isChecked());;
			holder.switchCheck.setSwitchStatus(cardItem.isChecked());;
		}else{
			ActivityDetailPlayer.start(getContext(), dramaId2);
		}
    }

	@Override
	public boolean onLongClick(View arg0) {
		// Every subscriber to EditEvent on the default bus receives this post; the true return
		// keeps the release from also firing onClick.
		EventBus.getDefault().post(new EditEvent(0));
		return true;
	}

	
	

}
