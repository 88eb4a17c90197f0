/*
 * Shows a grid of hot-recommended dramas and fetches its own content. initViews calls onRefresh,
 * which asks the API for page 1 of at most six dramas from the ids listed in
 * ConfigIndexHotRecommend; bindData ignores the list item. On success the grid is emptied and one
 * ItemViewHolder is built per returned drama. Each holder inflates its own cell, binds the cover,
 * name and info text, and handles its own taps. A tap on a cell opens the player with that cell's
 * drama id, and a long press shows a quick info dialog for the same drama. Since onRefresh
 * implements IRefreshInterface, outside callers can repeat the fetch.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.ConfigIndexHotRecommend;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.utils.LayoutStyleUtils;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.views.DialogQuickShowMovieInfo;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.widgets.CustomGridView;

import java.util.HashMap;
import java.util.Map;

public class FeedGridCardImpl extends AbsCardItemView implements View.OnClickListener,IRefreshInterface{

	public FeedGridCardImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public FeedGridCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedGridCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feed_grid_base_card_impl;
    }
    
    /**
     * Only the grid is kept; the title view is looked up but not stored.
     */
    static class ViewHolder {
        CustomGridView gridLayout;

        ViewHolder(View parent) {
            TextView title = (TextView) parent.findViewById(R.id.tv_title);
            gridLayout = (CustomGridView) parent.findViewById(R.id.grid_layout);
        }
    }
    
    
    
    /**
     * Wraps one inflated grid cell and keeps the cell view, its drama and its id together, so its
     * listeners need no lookup in the grid.
     */
    static class ItemViewHolder implements OnClickListener, OnLongClickListener {
        MovieImageView thumb;
        TextView info;
        TextView name;
        
        private DramaBean drama;
        private View itemView;
        /**
         * Stays -1 until bindData runs; onSuccess calls bindData right after it creates the cell.
         */
        private int dramaId = -1;

        ItemViewHolder(Context context ) {
            itemView = LayoutStyleUtils.inflate2(context, R.layout.feed_grid_card_item);
            thumb = (MovieImageView) itemView.findViewById(R.id.iv_thumb);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            info = (TextView) itemView.findViewById(R.id.tv_info);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }
        
        @Override
        public void onClick(View v) {
        	ActivityDetailPlayer.start(itemView.getContext(), dramaId);
        }

        @Override
        public boolean onLongClick(View v) {
        	DialogQuickShowMovieInfo.show(v.getContext(), drama);
        	// Returning true consumes the long press, so releasing the finger does not run
        	// onClick.
        	return true;
        }

    	/**
    	 * Expects a non-null drama. The cover loads only when a cover image exists; otherwise the
    	 * thumb stays as it was inflated.
    	 */
    	public void bindData( DramaBean drama) {
    		this.drama=drama;
    	     if(drama.getCoverImage()!=null){
                 BirdImageLoader.load(thumb, drama.getCoverImage().getThumbnailPath());
             }
    	     info.setText(BirdFormatUtils.formatDramaInfo(drama));
             name.setText(drama.getName());
             thumb.setDramaBean(drama);
             // onClick reads this id, while the long-press dialog uses the stored drama.
             dramaId = drama.getId();
         }
    }
    
    private ViewHolder holder;

    @Override
    protected void initViews(View view) {
       // Because the fetch starts here, the content arrives with the view itself, independent of
       // the list's bindData calls.
       holder= new ViewHolder(view);
       onRefresh();
    }

	@Override
	public void onClick(View arg0) {
		// Expects an Integer tag on the clicked view; the cells built here use ItemViewHolder's
		// own listener instead.
		ActivityDetailPlayer.start(getContext(), (Integer) arg0.getTag());
	}

	/**
	 * Left empty because the grid's content comes from onRefresh, not from the list data.
	 */
	@Override
    public void bindData(CardItemData data) {
    }

	@Override
	public void onRefresh() {
		// The request asks for page 1 with a page size of 6, so a config list of ten ids still
		// asks for at most six dramas.
		Map<String, Object> params = new HashMap<>();
		params.put("page", 1);
		params.put("pagesize", 6);
		params.put("vodIds", ConfigIndexHotRecommend.load().getList());
		BirdApiService.getInstance().getDramaList(params,BirdFormatUtils.getCommonParam()).compose(RxTransformer.DEFAULT).subscribe(new OnHttpStateListener<RespDrama>(){
			@Override
			public void onSuccess(RespDrama t) throws Throwable {
				// A missing response, data or list ends the callback without touching the grid, so
				// the previous cells stay.
				if(t==null  || t.getData()==null || t.getData().getList()==null)
					return;
				ItemViewHolder holder_temp=null;
				// The old cells are removed first, so a later onRefresh call does not add another
				// full set.
				holder.gridLayout.removeAllViews();
				for (int i = 0; i < t.getData().getList().size(); i++) {
					holder_temp=new ItemViewHolder(getContext());
					// Each drama gets a fresh holder and cell, and none are reused across
					// refreshes.
					holder.gridLayout.addView(holder_temp.itemView);
					holder_temp.bindData((DramaBean) t.getData().getList().get(i));
				}
			}
		});
		
	}
}
