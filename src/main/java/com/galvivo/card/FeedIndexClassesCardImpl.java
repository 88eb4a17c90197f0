/*
 * Builds the category grid on the home feed from the global config entry config.index.tags, not
 * from list data. initViews reads that config once, hides the card only when it is absent, sets
 * the grid's rate, row count and side padding, then calls onRefresh to fill it. onRefresh clears
 * the grid and adds one item card per tag, up to four. The more label opens the tags-and-actors
 * screen with argument 1, and each tag cell handles its own tap.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.feed.ActivityTagsAndActors;
import com.galvivo.net.data.ConfigIndexModels;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.views.widgets.CustomGridView;

public class FeedIndexClassesCardImpl extends AbsCardItemView implements View.OnClickListener,IRefreshInterface{

	public FeedIndexClassesCardImpl(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public FeedIndexClassesCardImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FeedIndexClassesCardImpl(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.feed_index_classes_card;
	}
	
	/**
	 * The title is looked up but not kept; only the more label and the grid are used later.
	 */
	static class ViewHolder {
        TextView more;
        CustomGridView gridLayout;
        ViewHolder(View parent) {
            TextView title = (TextView) parent.findViewById(R.id.tv_title);
            gridLayout=(CustomGridView) parent.findViewById(R.id.grid_layout);
            more=(TextView) parent.findViewById(R.id.tv_more);
        }
    }
	
	private ConfigIndexModels classesConfig;
	private ViewHolder holder;
	@Override
	protected void initViews(View view) {
		holder = new ViewHolder(view);
		holder.more.setOnClickListener(this);
		classesConfig=(ConfigIndexModels) GlobalConfig.getInstance().getConfig("config.index.tags", ConfigIndexModels.class, null);
		// Unlike the actor card, there is no enabled check here, so any non-null config shows the
		// card.
		if(classesConfig==null){
			setVisibility(View.GONE);
		}else{
			setVisibility(View.VISIBLE);
		}
		// These layout settings are applied before onRefresh adds any children.
		holder.gridLayout.setGridRate(1.2f);
		holder.gridLayout.setRawCount(4);
		holder.gridLayout.setPadding(dp*8, 0,dp*8 , 0);
		onRefresh();
	}

	@Override
	public void bindData(CardItemData cardItemData) {
		
	}

	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.tv_more:
			ActivityTagsAndActors.start(getContext(),1);
			break;
		}
	}

	@Override
	public void onRefresh() {
		if(classesConfig==null )
			return;
		FeedIndexClassesItemCardImpl holder_temp;
		holder.gridLayout.removeAllViews();
		// The bound i<=3 caps the cells at indexes 0 to 3. For example, a list of 10 tags shows
		// the first four, and a list of 2 shows both.
		for (int i = 0; i < classesConfig.getTagList().size() && i<=3;i++) {
			holder_temp=new FeedIndexClassesItemCardImpl(getContext());
			holder.gridLayout.addView(holder_temp);
			holder_temp.bindData(new CardItemData(classesConfig.getTagList().get(i)));
		}
		
		
	}
};
