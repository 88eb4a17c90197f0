/*
 * Banner card that takes its content from global configuration rather than from adapter data. When
 * the view holder is set up, it reads the ad list under "config.ad.list" and loads the image of
 * the first ad whose positionId equals this card's positionId. A tap opens the link of that same
 * ad. The card hides itself when the list is null or empty or when reading or loading throws.
 * positionId comes from the XML attribute in initAttributes, and initViewHolder uses whatever
 * value is set when it runs.
 */
package com.galvivo.card;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.data.AdModel;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.system.CommonUtils;

import java.util.List;

/**
 * 大图
 */
public class AdvBigPictureCardImpl extends AbsCardItemView implements View.OnClickListener {
    private ViewHolder viewHolder;
    /**
     * Stays 1 only when no attribute set reaches initAttributes; with attributes present but no
     * position_id, it becomes 0.
     */
    private int positionId = 1;
    /**
     * Null until initViewHolder fills it, which is why onClick checks it first.
     */
    private List<AdModel> adList;

    public AdvBigPictureCardImpl(Context context) {
        super(context);
    }

    public AdvBigPictureCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvBigPictureCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.adv_big_picture_impl;
    }

    /**
     * Left empty: everything shown comes from the config list, not from the bound item.
     */
    @Override
    public void bindData(CardItemData data) {

    }

    @Override
    public void onClick(View v) {

        if (adList == null || adList.isEmpty()) {
            return;
        }

        // The link comes from the first ad whose positionId matches, the same ad whose image
        // is shown.
        for (int i = 0; i < adList.size(); i++) {
            if (adList.get(i).getPositionId() == positionId) {
                CommonUtils.openLink(getContext(), adList.get(i).getLink());
                return;
            }
        }
    }

    @Override
    protected void initAttributes(AttributeSet attrs) {
        super.initAttributes(attrs);
        // The one-argument constructor passes no attributes, so positionId keeps its field default
        // of 1.
        if (attrs == null) {
            return;
        }

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.AdvBigPictureCardImpl);
        // The fallback here is 0, not the field's 1.
        positionId = a.getInt(R.styleable.AdvBigPictureCardImpl_position_id, 0);
        // The TypedArray must be recycled once its values are read.
        a.recycle();

    }

    @Override
    protected void initViewHolder(View root) {
        viewHolder = new ViewHolder(this);
        setOnClickListener(this);
        try {
            // Any exception from reading the config or loading the image hides the card.
            adList = GlobalConfig.getInstance().getConfigList("config.ad.list", AdModel.class, null);
            if (null == adList || adList.isEmpty()) {
                setVisibility(View.GONE);
                return;
            }
            // If no ad matches, the card stays visible with no image loaded, and taps do nothing.
            for (int i = 0; i < adList.size(); i++) {
                if (adList.get(i).getPositionId() == positionId) {
                    BirdImageLoader.load(viewHolder.picture, adList.get(i).getImageUrl());
                    break;
                }
            }
        } catch (Exception ignored) {
            setVisibility(View.GONE);
        }
    }

    static class ViewHolder {
        ImageView picture;

        ViewHolder(View root) {
            picture = root.findViewById(R.id.iv_pic);
        }
    }
}
