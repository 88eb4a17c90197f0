/*
 * Shows one drama as a search result card in video style: cover thumbnail, name, an actor line
 * with the keyword highlighted, and a duration badge taken from the drama's first video. bindData
 * records the drama id, and a tap anywhere on the card opens the detail player with that id.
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
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.MovieImageView;

public class SearchVideoCardImpl extends AbsCardItemView implements View.OnClickListener {


    private ViewHolder viewHolder;
    /**
     * Defaults to 0, and only bindData changes it.
     */
    protected int dramaId;

    public SearchVideoCardImpl(Context context) {
        super(context);
    }

    public SearchVideoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchVideoCardImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.search_video_card_impl;
    }

    @Override
    protected void initView(View itemView) {
        viewHolder = new ViewHolder(itemView);
        // Only the card itself has a listener, so a tap on any child that does not take clicks
        // lands in onClick.
        setOnClickListener(this);

    }

    @Override
    public void bindData(CardItemData item) {
        // Null data returns early, leaving the previous contents and dramaId in place.
        if (item.data == null) return;
        DramaBean bean = (DramaBean) item.data;
        // With no cover image the thumbnail is not reloaded and keeps its previous image.
        if (bean.getCoverImage() != null) {
            BirdImageLoader.load(viewHolder.thumbView, bean.getCoverImage().getThumbnailPath());
        }
        dramaId = bean.getId();
        viewHolder.infoView.setText("主演 " + bean.getActor());
        viewHolder.nameView.setText(bean.getName());
        viewHolder.thumbView.setDramaBean(bean);
        // Highlighting reads the text already in each view, so it runs after both setText calls.
        BirdFormatUtils.highlightKeyword(viewHolder.nameView, bean.getKeyword());
        BirdFormatUtils.highlightKeyword(viewHolder.infoView, bean.getKeyword());

        // The badge is hidden when there are no videos; otherwise it shows the first video's
        // formatted time. For example, a first video with a time of 0 gets its text set and is
        // then hidden by the check below.
        if (bean.getVideos() == null || bean.getVideos().isEmpty()) {
            viewHolder.timeView.setVisibility(GONE);
        } else {
            viewHolder.timeView.setVisibility(VISIBLE);
            viewHolder.timeView.setText(StringUtils.formatDuration(bean.getVideos().get(0).getTime()));
            if (bean.getVideos().get(0).getTime() <= 0) {
                viewHolder.timeView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        ActivityDetailPlayer.start(getContext(), dramaId);
    }

    static class ViewHolder {
        MovieImageView thumbView;
        TextView timeView;
        TextView nameView;
        TextView infoView;

        ViewHolder(View view) {
            thumbView = (MovieImageView) view.findViewById(R.id.iv_thumb);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            infoView = (TextView) view.findViewById(R.id.tv_info);
        }
    }
}
