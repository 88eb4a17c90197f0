/*
 * Shows a drama as a horizontal list card with a cover, name, info line, actors, rating and an
 * optional rank badge, and opens the detail player for that drama on tap. It extends
 * MovieItemCardImpl but uses its own layout, view holder and click handling. bindData records the
 * drama and its id in fields. onClick reads only dramaId, so a card tapped before any successful
 * bind opens the player with -1.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.LayoutStyleUtils;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.widgets.RatingBar;

public class FindMovieItemCardImpl extends MovieItemCardImpl {

    private ViewHolder holder2;

    protected DramaBean drama;
    /**
     * Stays -1 until a non-null drama is bound; onClick passes it to the player.
     */
    protected int dramaId = -1;

    public FindMovieItemCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return LayoutStyleUtils.toHorizontalLayout(R.layout.find_movie_item_card_impl);
    }

    @Override
    protected void initView(View root) {
        // The superclass initView is not called; holder2 holds every view this card binds.
        holder2 = new ViewHolder(root);
        // The whole card, the play button and the cover all route to the same onClick, which does
        // not check which view was tapped.
        setOnClickListener(this);
        holder2.playButton.setOnClickListener(this);
        holder2.thumbView.setOnClickListener(this);
    }

    public FindMovieItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FindMovieItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindData(CardItemData data) {
        Object obj = data.getData();
        // A null entity returns early and leaves the previous item's views and dramaId in place.
        if (obj == null) {
            return;
        }
        drama = (DramaBean) obj;
        // Cover loading is skipped when there is no cover image, so a reused card can keep the
        // previous drama's thumbnail.
        if (drama.getCoverImage() != null) {
            BirdImageLoader.load(holder2.thumbView, drama.getCoverImage().getThumbnailPath());
        }
        dramaId = drama.getId();
        holder2.infoView.setText(BirdFormatUtils.formatDramaInfo(drama));
        holder2.nameView.setText(drama.getName());
        holder2.actorView.setText("主演 " + drama.getActor());
        BirdFormatUtils.bindRating(holder2.ratingBar, holder2.movieRatingView, drama.getStars());
        holder2.thumbView.setDramaBean(drama);
        // The extra must be an Integer, because the cast unboxes it. A value of 1 turns on ranking
        // mode, and any other value hides the badge.
        if (1 == (int) data.getExtra()) {
            int rank = data.position;
            // Only the first nine positions get a badge, showing position + 1. Positions 0, 1 and
            // 2 each get their own background, and position 4 shows 5 on the shared background.
            // Position 9 and later hide the badge, so every path sets visibility and a reused card
            // never keeps a stale rank.
            if (rank < 9) {
                holder2.rankView.setText(String.valueOf(rank + 1));
                holder2.rankView.setVisibility(View.VISIBLE);
                if (data.position == 0) {
                    holder2.rankView.setBackgroundResource(R.mipmap.icon_rank_bg_1);
                } else if (data.position == 1) {
                    holder2.rankView.setBackgroundResource(R.mipmap.icon_rank_bg_2);
                } else if (data.position == 2) {
                    holder2.rankView.setBackgroundResource(R.mipmap.icon_rank_bg_3);
                } else {
                    holder2.rankView.setBackgroundResource(R.mipmap.icon_rank_bg);
                }
            } else {
                holder2.rankView.setVisibility(View.GONE);
            }
        } else {
            holder2.rankView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        ActivityDetailPlayer.start(getContext(), dramaId);
    }

    static class ViewHolder {
        // 视频封面
        MovieImageView thumbView;

        // 视频图片左上角的排名序号view
        TextView rankView;

        // 视频名字
        TextView nameView;

        // 视频信息
        TextView infoView;

        // 演员
        TextView actorView;

        // 评分bar
        RatingBar ratingBar;

        // 评分分数
        TextView movieRatingView;

        // 播放按钮
        TextView playButton;

        /**
         * Each view is looked up once by id from the inflated root.
         */
        ViewHolder(View root) {
            thumbView = (MovieImageView) root.findViewById(R.id.iv_thumb);
            rankView = (TextView) root.findViewById(R.id.tv_rank_msg);
            nameView = (TextView) root.findViewById(R.id.tv_name);
            infoView = (TextView) root.findViewById(R.id.tv_info);
            actorView = (TextView) root.findViewById(R.id.tv_actor);
            ratingBar = (RatingBar) root.findViewById(R.id.rating_movie);
            movieRatingView = (TextView) root.findViewById(R.id.tv_movie_rating);
            playButton = (TextView ) root.findViewById(R.id.tv_btn_play);
        }
    }
}
