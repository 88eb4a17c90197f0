/*
 * Shows a drama as a large card with a cover, name, info line, actors, director, star rating and
 * an intro that can expand. A tap on the info block toggles between collapsed (two intro lines,
 * director hidden) and expanded (up to ten lines, director shown), using the detail view's
 * selected flag as the state. Other registered taps open the detail player for the bound id.
 * bindData resets to the collapsed state each time, so a reused card never keeps an earlier
 * expansion. On TV devices initView sets margins around the card view based on screen width.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.utils.ScreenUtils;
import com.galvivo.views.RoundCoverLayout;
import com.galvivo.views.widgets.RatingBar;
import com.galvivo.views.widgets.RectRelativeLayout;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class PlanetMovie2CardImpl extends AbsCardItemView implements View.OnClickListener {


    /**
     * Stays -1 until bindData sets it from the drama.
     */
    protected int dramaId = -1;
    public DramaBean drama;
    private ViewHolder holder;


    public PlanetMovie2CardImpl(Context context) {
        super(context);
    }

    public PlanetMovie2CardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlanetMovie2CardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View view) {
        view.setOnClickListener(this);

        // Children are looked up through the card view itself rather than through the view passed
        // in.
        holder = new ViewHolder(this);

        holder.infoLayout.setOnClickListener(this);
        holder.wrapperLayout.setOnClickListener(this);

        if(DeviceCompatHelper.getInstance().isTvDevice()){
            // The cast requires the card view's parent to be a RelativeLayout. Example: a width of
            // 1920 gives side margins of 320, a top margin of 426 (426.67 truncated) and a bottom
            // margin of 240.
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.cardView.getLayoutParams();
            int widthPadding = ScreenUtils.getScreenWidth()/6;
            int bottomPadding = ScreenUtils.getScreenWidth()/8;
            params1.setMargins(widthPadding,(int)(ScreenUtils.getScreenWidth()/4.5F),widthPadding,bottomPadding);
            holder.cardView.setLayoutParams(params1);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.planet_movie_2_impl;
    }

    static class ViewHolder {
        TextView nameView;
        TextView movieNameView;
        TextView infoView;
        TextView actorView;
        TextView directorView;
        ImageView thumbView;

        RectRelativeLayout wrapperLayout;

        RoundCoverLayout coverLayout;

        TextView detailView;

        TextView ratingView;
        RatingBar ratingBar;

        LinearLayout infoLayout;

        CardView cardView ;
        ViewHolder(View view) {
            thumbView = view.findViewById(R.id.iv_thumb);
            nameView = view.findViewById(R.id.tv_name);
            movieNameView = view.findViewById(R.id.tv_movie_name);
            infoView = view.findViewById(R.id.tv_info);
            actorView = view.findViewById(R.id.tv_actor);
            detailView = view.findViewById(R.id.tv_detail);

            coverLayout = view.findViewById(R.id.layout_thumb);
            wrapperLayout = view.findViewById(R.id.layout_wrapper);

            ratingBar = view.findViewById(R.id.rating_movie);
            ratingView = view.findViewById(R.id.tv_movie_rating);

            infoLayout = view.findViewById(R.id.layout_info);

            directorView = view.findViewById(R.id.tv_director);

            cardView = view.findViewById(R.id.card_view);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_info) {
            // The selected flag on the detail view is the only record of whether the intro is
            // expanded.
            if (holder.detailView.isSelected()) {
                holder.detailView.setMaxLines(2);
                holder.detailView.setSelected(false);

                holder.directorView.setVisibility(View.GONE);

            } else {
                holder.detailView.setMaxLines(10);
                holder.detailView.setSelected(true);

                holder.directorView.setVisibility(View.VISIBLE);
            }

        } else {
            // Covers the card root and the wrapper layout, and starts the player with the stored
            // id.
            ActivityDetailPlayer.start(getContext(), dramaId);
        }
    }

    @Override
    public void bindData(CardItemData data) {
        this.drama = (DramaBean) data.data;

        holder.nameView.setText(data.data+"");

        // The cover is loaded with a translucent black placeholder only when a cover image exists.
        if (drama.getCoverImage() != null)
            BirdImageLoader.load(holder.thumbView, drama.getCoverImage().getThumbnailPath(), R.color.color_black_translucence);
        holder.nameView.setText(drama.getName());
        this.dramaId = drama.getId();

        holder.actorView.setText("演员：" + drama.getActor());
        holder.directorView.setText("导演：" + drama.getDirector());

        holder.infoView.setText(BirdFormatUtils.formatDramaInfo(drama));
        holder.movieNameView.setText(drama.getName());

        BirdFormatUtils.bindRating(holder.ratingBar, holder.ratingView, drama.getStars());

        // The intro is parsed as HTML so that its markup is rendered rather than shown as text.
        holder.detailView.setText(Html.fromHtml(drama.getIntro()));
        // Forces the collapsed state, which matches what the first info-block tap expects to
        // toggle from.
        holder.detailView.setMaxLines(2);
        holder.detailView.setSelected(false);
        holder.directorView.setVisibility(View.GONE);
        // Clears the score text and turns off the new tag on the cover overlay for this card
        // style.
        holder.coverLayout.setScoreText("");
        holder.coverLayout.setNewTagTextEnable(false);

        // Logs the list position and drama name at error level under the tag
        // "PlanetMovieCardImpl".
        DebugLog.e("PlanetMovieCardImpl"," Position="+data.getPosition() +" name" + drama.getName() +" ");

    }
}
