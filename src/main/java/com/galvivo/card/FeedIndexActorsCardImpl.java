/*
 * Builds the hot-actors row from the global config entry config.index.actors rather than from list
 * data. initViews reads that config once, hides the card when it is missing or disabled, sets the
 * title and calls onRefresh. onRefresh rebuilds the row from the config's tag list and appends a
 * closing show-more cell. That cell and the more label both open the tags-and-actors screen with
 * argument 0, while each actor cell handles its own tap.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.feed.ActivityTagsAndActors;
import com.galvivo.net.data.ConfigIndexModels;
import com.galvivo.utils.IRefreshInterface;

public class FeedIndexActorsCardImpl extends AbsCardItemView implements View.OnClickListener,IRefreshInterface{

	public FeedIndexActorsCardImpl(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public FeedIndexActorsCardImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FeedIndexActorsCardImpl(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.feed_actors_card_impl;
	}
	
	static class ViewHolder {
        TextView title;
        TextView more;
        LinearLayout gridLayout;
        ViewHolder(View parent) {
            title = (TextView) parent.findViewById(R.id.tv_title);
            more=(TextView) parent.findViewById(R.id.tv_more);
            gridLayout=(LinearLayout) parent.findViewById(R.id.grid_layout);
        }
    }
	
	/**
	 * Read once in initViews and reused by every later onRefresh, so a config change shows only
	 * after the view is set up again.
	 */
	private ConfigIndexModels actorsConfig;
	private ViewHolder holder;
	@Override
	protected void initViews(View view) {
		holder = new ViewHolder(view);
		holder.more.setOnClickListener(this);
		actorsConfig=(ConfigIndexModels) GlobalConfig.getInstance().getConfig("config.index.actors", ConfigIndexModels.class, null);
		// A disabled config only hides the card; onRefresh still fills the row, because it checks
		// for null alone.
		if(actorsConfig==null||!actorsConfig.isEnabled()){
			setVisibility(View.GONE);
		}else{
			setVisibility(View.VISIBLE);
		}
		holder.title.setText("热门演员");
		onRefresh();
	}

	@Override
	public void bindData(CardItemData cardItemData) {
		
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.tv_more:
			ActivityTagsAndActors.start(getContext(),0);
			break;
		}
	}

	@Override
	public void onRefresh() {
		if(actorsConfig==null )
			return;
		FeedIndexActorsItemCardImpl holder_temp;
		// Clearing first keeps repeated refreshes from stacking a second row of cells.
		holder.gridLayout.removeAllViews();
		// The bound i<=10 allows indexes 0 to 10, so there are at most 11 actor cells. For
		// example, 15 tags give 11 cells plus the show-more cell, 12 in all.
		for (int i = 0; i < actorsConfig.getTagList().size() && i<=10;i++) {
			holder_temp=new FeedIndexActorsItemCardImpl(getContext());
			holder.gridLayout.addView(holder_temp);
			holder_temp.bindData(new CardItemData(actorsConfig.getTagList().get(i)));
		}
		
		/** 展示 查看更多*/
		holder_temp=new FeedIndexActorsItemCardImpl(getContext());
		// The item card's onClick checks for id -1 to open the tags-and-actors screen instead of a
		// search. The icon here is a resource id rather than a URL.
		ConfigIndexModels.TagListBean dataModel = new ConfigIndexModels.TagListBean();
		dataModel.setIcon(R.mipmap.icon_more);
		dataModel.setName("查看更多");
		dataModel.setId(-1);
		holder_temp.bindData(new CardItemData(dataModel));
		holder.gridLayout.addView(holder_temp);
	}
};
