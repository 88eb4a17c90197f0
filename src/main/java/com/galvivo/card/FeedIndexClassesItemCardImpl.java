/*
 * Shows one category tile. bindData keeps the item's TagListBean, loads its icon when there is one
 * and writes its name. A tap anywhere on the tile opens the filter screen searching by that tag's
 * name.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.ActivityFilter;
import com.galvivo.net.data.ConfigIndexModels;
import com.galvivo.utils.BirdImageLoader;

import java.util.HashMap;

public class FeedIndexClassesItemCardImpl extends AbsCardItemView implements View.OnClickListener{

	public FeedIndexClassesItemCardImpl(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public FeedIndexClassesItemCardImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FeedIndexClassesItemCardImpl(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.feed_index_classes_card_item;
	}
	
	ImageView thumb;
    TextView name;
	@Override
	protected void initViews(View view) {
		thumb=(ImageView) view.findViewById(R.id.iv_thumb);
    	name=(TextView) view.findViewById(R.id.tv_name);
    	setOnClickListener(this);
	}

	@Override
	public void bindData(CardItemData cardItemData) {
    	tag=(ConfigIndexModels.TagListBean) cardItemData.getData();
    	// With a null icon nothing is loaded, so the thumb keeps whatever image it showed before,
    	// such as an earlier tag's image if the view is bound again.
    	if(tag.getIcon()!=null){
    		BirdImageLoader.load(thumb,tag.getIcon());
    	}
    	name.setText(tag.getName());
	}
	

	/**
	 * Set by bindData; onClick relies on bindData having run first.
	 */
	private ConfigIndexModels.TagListBean tag;
	@Override
	public void onClick(View arg0) {
		// Passes the tag name under searchTag together with TYPE_CLASSES, the same pattern the
		// actor tile uses with searchActor.
		HashMap<String, String> data = new HashMap<>();
		data.put("searchTag",tag.getName());
		ActivityFilter.start(getContext(),ActivityFilter.TYPE_CLASSES, data);
	}
};
