/*
 * Draws one entry in the actor row. bindData takes a TagListBean, shows its icon or a padded
 * default picture, and writes its name. The bean is kept in a field so that a tap on the whole
 * card can act on it. For the id -1 entry the tap opens the tags-and-actors screen; for any other
 * entry it opens the filter screen searching by the actor's name.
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
import com.galvivo.module.feed.ActivityTagsAndActors;
import com.galvivo.net.data.ConfigIndexModels;
import com.galvivo.utils.BirdImageLoader;

import java.util.HashMap;

public class FeedIndexActorsItemCardImpl extends AbsCardItemView implements View.OnClickListener{

	public FeedIndexActorsItemCardImpl(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public FeedIndexActorsItemCardImpl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FeedIndexActorsItemCardImpl(Context context) {
		super(context);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.feed_index_actors_card_item;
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
    	// With an icon the padding is reset to zero, which undoes the inset the other branch adds
    	// if this view was earlier bound to an entry without one.
    	if(tag.getIcon()!=null){
    		thumb.setPadding(0, 0, 0, 0);
    		BirdImageLoader.load(thumb,tag.getIcon(),R.mipmap.user_icon_default);
    	}else{
    		// Without an icon the default drawable is scaled to fit inside an equal inset on all
    		// four sides.
    		thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
    		thumb.setPadding(dp*10,dp*10,dp*10,dp*10);
    		BirdImageLoader.load(thumb, R.drawable.user_icon_default);
    	}
    	name.setText(tag.getName());
	}
	

	/**
	 * Null until bindData runs; onClick reads its id and name.
	 */
	private ConfigIndexModels.TagListBean tag;
	@Override
	public void onClick(View arg0) {
		// id -1 marks the "show more" entry
		if(tag.getId()==-1){
			ActivityTagsAndActors.start(getContext(),0);
			return;
		}
		// The actor name goes under the key searchActor together with TYPE_ACTORS. For example, an
		// actor named X opens the filter with searchActor mapped to X.
		HashMap<String, String> data = new HashMap<>();
		data.put("searchActor",tag.getName());
		ActivityFilter.start(getContext(),ActivityFilter.TYPE_ACTORS, data);
	}
};
