/*
 * Renders one carousel slide. bindData loads the slide's cover, writes its title and description,
 * and stores the slide id as a tag on the image. A tap on the image reads that tag back, parses
 * the text before the first comma as an integer drama id and opens the player with it. On a TV
 * device the rect layout is given a rate of 0.4 during setup. Apart from its holder, the card
 * keeps no state between calls.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.data.ConfigIndexCarousel;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.views.widgets.RectRelativeLayout;

public class FeedCarouseImageCardImpl extends AbsCardItemView implements View.OnClickListener {

    public FeedCarouseImageCardImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public FeedCarouseImageCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedCarouseImageCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.carouse_image_view_impl;
    }

    static class ViewHolder {
        ImageView thumb;
        TextView movieName;
        TextView movieDes;
        RectRelativeLayout rectLayout;

        ViewHolder(View parent) {
            thumb = (ImageView) parent.findViewById(R.id.iv_thumb);
            rectLayout = (RectRelativeLayout) parent.findViewById(R.id.rect_layout);
            movieName = (TextView) parent.findViewById(R.id.tv_movie_name);
            movieDes = (TextView) parent.findViewById(R.id.tv_movie_des);
        }
    }
    /**
     * Built once in initViews; bindData and onClick both rely on it being set.
     */
    private ViewHolder holder;
    @Override
    protected void initViews(View view) {
        holder = new ViewHolder(view);
        holder.thumb.setOnClickListener(this);
        if(DeviceCompatHelper.getInstance().isTvDevice()){
        	holder.rectLayout.setmRate(0.4f);
        }
    }

    @Override
    public void bindData(CardItemData data) {
        // Both a null item and a null payload return early, leaving the previous slide's content
        // on screen.
        if(data==null || data.getData()==null)
            return ;
        ConfigIndexCarousel.ListBean bean = (ConfigIndexCarousel.ListBean) data.getData();
        if(bean==null)
            return;
        BirdImageLoader.load(holder.thumb, bean.getCover(),R.color.color_bg);
        // The id travels through the view tag, so onClick needs no field; onClick reads it back as
        // a String.
        holder.thumb.setTag(bean.getId());
        holder.movieName.setText(bean.getTitle());
        holder.movieDes.setText(bean.getDes());
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        // An empty or missing tag makes the tap do nothing.
        if(TextUtils.isEmpty(tag))
            return;
        try {
            // the first comma-separated part is the drama id
            String[] temp = tag.split(",");
            // For example, a tag of "42,extra" splits into "42" and "extra" and opens drama 42. A
            // first part that is not a number throws NumberFormatException, which the catch below
            // prints, so nothing opens.
            ActivityDetailPlayer.start(getContext(), Integer.parseInt(temp[0]));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
