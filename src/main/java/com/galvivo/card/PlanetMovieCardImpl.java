/*
 * Shows a drama as a cover tile with its name and three action icons. The play icon runs a click
 * animation and opens the detail player for the bound id once the animation ends. The like and
 * dislike icons each play a scale animation and post a TabEvent with 2 or 3 on the default
 * EventBus. Only the drama id is kept between bind and click.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.anim.AnimUtils;
import com.galvivo.bird.R;
import com.galvivo.event.TabEvent;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.views.RoundCoverLayout;
import com.galvivo.views.widgets.RectRelativeLayout;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class PlanetMovieCardImpl extends AbsCardItemView implements View.OnClickListener {


    /**
     * Stays -1 until bindData runs, so tapping play before a bind starts the player with -1.
     */
    protected int dramaId = -1;

    private ViewHolder holder;


    public PlanetMovieCardImpl(Context context) {
        super(context);
    }

    public PlanetMovieCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlanetMovieCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View view) {
        view.setOnClickListener(this);

        // Children are looked up through the card view itself rather than through the view passed
        // in.
        holder = new ViewHolder(this);


        holder.dislikeView.setOnClickListener(this);
        holder.likeView.setOnClickListener(this);

        holder.playView.setOnClickListener(this);
        holder.wrapperLayout.setOnClickListener(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.planet_movie_impl;
    }

    static class ViewHolder {
        TextView nameView;
        ImageView thumbView;
        RectRelativeLayout wrapperLayout;

        ImageView playView, likeView, dislikeView;

        ViewHolder(View view) {
            thumbView = view.findViewById(R.id.iv_thumb);
            nameView = view.findViewById(R.id.tv_name);

            playView = view.findViewById(R.id.iv_play);
            likeView = view.findViewById(R.id.iv_like);
            dislikeView = view.findViewById(R.id.iv_dislike);


            RoundCoverLayout coverLayout = view.findViewById(R.id.layout_thumb);
            wrapperLayout = view.findViewById(R.id.layout_wrapper);
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_play) {
            // The player starts in onAnimationEnd, so the click animation finishes before the
            // screen changes.
            AnimUtils.playClickAnim(v, new AnimUtils.AnimListener() {
                @Override
                public void onAnimationEnd(View target) {
                    ActivityDetailPlayer.start(getContext(), dramaId);
                }
            });

        }

        if (v.getId() == R.id.iv_like) {
            AnimUtils.playScaleAnim(v);
            // Like posts TabEvent(2) and dislike posts TabEvent(3). Whatever subscribes to
            // TabEvent decides what those values do.
            EventBus.getDefault().post(new TabEvent(2));

        }
        if (v.getId() == R.id.iv_dislike) {
            AnimUtils.playScaleAnim(v);

            EventBus.getDefault().post(new TabEvent(3));
        }
    }

    @Override
    public void bindData(CardItemData data) {
        // The drama is only a local here, and just its id outlives the bind.
        DramaBean drama = (DramaBean) data.data;

        holder.nameView.setText(data.data+"");

        // The cover is loaded only when the drama has one, otherwise the thumbnail keeps its
        // previous image.
        if (drama.getCoverImage() != null)
            BirdImageLoader.load(holder.thumbView, drama.getCoverImage().getThumbnailPath());
        holder.nameView.setText(drama.getName());
        this.dramaId = drama.getId();

        // Logs the list position and drama name at error level under the tag
        // "PlanetMovieCardImpl".
        DebugLog.e("PlanetMovieCardImpl"," Position="+data.getPosition() +" name" + drama.getName() +" ");

    }
}
