/*
 * Shows one carousel cover for live rooms and opens the room it points to when the image is
 * tapped. bindData stores the carousel entry's id as the image's tag, and onClick reads it back.
 * The tag is the only state the two methods share.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.live.ActivityLive;
import com.galvivo.net.data.ConfigRoomCarousel;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.views.RoundCoverLayout;

public class LiveCarouseImageCardImpl extends AbsCardItemView implements View.OnClickListener {

    private ViewHolder holder;

    public LiveCarouseImageCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.carouse_image_view_impl;
    }

    @Override
    public void onClick(View v) {
        // The tag is read as a String and split on commas, and the first field is parsed as the
        // room id, so a tag of 12,abc opens room 12.
        String tagStr = (String) v.getTag();
        // A missing or empty tag means nothing was bound to the image, so the tap is ignored.
        if (TextUtils.isEmpty(tagStr)) {
            return;
        }
        // A first field that is not a number throws inside the try and is printed, so the tap does
        // nothing instead of crashing.
        try {
            String[] infoContent = tagStr.split(",");
            int roomId = Integer.parseInt(infoContent[0]);
            ActivityLive.start(getContext(), roomId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LiveCarouseImageCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(View root) {
        holder = new ViewHolder(root);
        holder.thumbView.setOnClickListener(this);
    }

    public LiveCarouseImageCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindData(CardItemData data) {
        if (data == null || data.getData() == null) {
            return;
        }
        ConfigRoomCarousel.ListBean carouse = (ConfigRoomCarousel.ListBean) data.getData();
        if (carouse == null) {
            return;
        }

        BirdImageLoader.load(holder.thumbView, carouse.getCover(), R.color.color_bg);
        holder.thumbView.setTag(carouse.getId());

        // The cover layout gets a null drama bean, because a carousel entry carries none.
        holder.coverLayout.setDramaBean(null);
    }

    static class ViewHolder {
        ImageView thumbView;

        RoundCoverLayout coverLayout;

        ViewHolder(View root) {
            thumbView = (ImageView) root.findViewById(R.id.iv_thumb);
            coverLayout = (RoundCoverLayout) root.findViewById(R.id.layout_thumb);
        }
    }
}
