/*
 * Shows one drama as a search result card: cover thumbnail, name, formatted info and an actor
 * line, with the drama's keyword highlighted in the name and actor text. bindData stores the drama
 * and its id in fields, and the click and long-press handlers later read those fields. A tap on
 * the thumbnail or anywhere on the card opens the detail player for the stored id. A long press
 * opens a quick-info dialog for the stored drama. Until the first bind with data, the id stays -1
 * and the drama stays null.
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
import com.galvivo.utils.LayoutStyleUtils;
import com.galvivo.views.DialogQuickShowMovieInfo;
import com.galvivo.views.MovieImageView;

public class SearchMovieCardImpl extends AbsCardItemView implements View.OnClickListener, View.OnLongClickListener {

    private ViewHolder viewHolder;

    /**
     * Starts at -1 and only bindData replaces it, so a click before any successful bind passes -1
     * to the player.
     */
    protected int dramaId = -1;
    /**
     * Kept from the last bind so the long-press dialog describes the same drama the card is
     * showing.
     */
    protected DramaBean drama;

    public SearchMovieCardImpl(Context context) {
        super(context);
    }

    public SearchMovieCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchMovieCardImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected int getLayoutId() {
        // The layout id is passed through LayoutStyleUtils.toHorizontalLayout instead of being
        // returned directly, so that helper decides which layout the card inflates.
        return LayoutStyleUtils.toHorizontalLayout(R.layout.search_movie_card_impl);
    }

    @Override
    protected void initView(View itemView) {
        viewHolder = new ViewHolder(itemView);
        // Both the thumbnail and the card itself route taps to onClick, which tells them apart by
        // view id.
        viewHolder.thumbView.setOnClickListener(this);
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
    }

    @Override
    public void bindData(CardItemData item) {
        // Null data returns early, leaving the previous bind's views, dramaId and drama untouched.
        if (item.data == null) return;
        drama = (DramaBean) item.data;
        // With no cover image the thumbnail is not reloaded, so the view keeps whatever image it
        // last showed.
        if (drama.getCoverImage() != null) {
            BirdImageLoader.load(viewHolder.thumbView, drama.getCoverImage().getThumbnailPath());
        }
        dramaId = drama.getId();
        viewHolder.infoView.setText(BirdFormatUtils.formatDramaInfo(drama));
        viewHolder.nameView.setText(drama.getName());
        viewHolder.actorView.setText("主演 " + drama.getActor());
        viewHolder.thumbView.setDramaBean(drama);
        // highlightKeyword takes the view rather than a string, so it runs after setText has
        // filled in the name and actor line.
        BirdFormatUtils.highlightKeyword(viewHolder.nameView, drama.getKeyword());
        BirdFormatUtils.highlightKeyword(viewHolder.actorView, drama.getKeyword());
    }

    @Override
    public void onClick(View view) {
        // Both branches open the detail player with dramaId and print any exception instead of
        // letting it escape the click handler.
        int id = view.getId();
        if (id == R.id.iv_thumb) {
            try {
                ActivityDetailPlayer.start(getContext(), dramaId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                ActivityDetailPlayer.start(getContext(), dramaId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so lifting the finger does not also
        // deliver onClick.
        DialogQuickShowMovieInfo.show(v.getContext(), drama);
        return true;
    }

    static class ViewHolder {
        MovieImageView thumbView;
        TextView nameView;
        TextView infoView;
        TextView actorView;

        ViewHolder(View view) {
            thumbView = (MovieImageView) view.findViewById(R.id.iv_thumb);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            infoView = (TextView) view.findViewById(R.id.tv_info);
            actorView = (TextView) view.findViewById(R.id.tv_actor);
        }
    }
}
