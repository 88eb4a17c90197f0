/*
 * Browser home layout made of a clock and date, a grid card of sites, and a list of favourite
 * cards built from the local store. setOnItemClickListener hands the listener to the grid and
 * keeps it for favourite taps. update rebuilds the favourites from scratch. Both methods need
 * initView to have created the view holder first, and updateTime sets the clock only when it is
 * called.
 */
package com.galvivo.module.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.card.WebFavoriteCardImpl;
import com.galvivo.card.WebGridCardImpl;
import com.galvivo.db.WebFavorite;
import com.galvivo.db.service.WebFavoriteService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The browser's home: the clock, the grid of websites and the saved favourites.
 */
public class WebHomeLayout extends BaseLayout {

    /**
     * The card type of a web favourite.
     */
    private static final int CARD_WEB_FAVORITE = 25;

    private ViewHolder mViewHolder;
    /**
     * Kept so that favourite cards built later by update can reach it. It may be null.
     */
    private WebGridCardImpl.OnItemClickListener mItemClickListener;

    public WebHomeLayout(Context context) {
        super(context);
    }

    public WebHomeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.web_home_layout;
    }

    @Override
    protected void initView(View root) {
        mViewHolder = new ViewHolder(root);
    }

    /**
     * Site tiles and favourites are handed to the listener when tapped.
     */
    public void setOnItemClickListener(WebGridCardImpl.OnItemClickListener listener) {
        mItemClickListener = listener;
        // Needs the view holder, so it must be called after initView.
        mViewHolder.gridCard.setOnItemClickListener(listener);
    }

    /**
     * Reloads the favourites; a deleted one reloads them again.
     */
    public void update() {
        // The list is cleared first so repeated calls don't stack cards.
        mViewHolder.favoriteLayout.removeAllViews();
        List<WebFavorite> favorites = WebFavoriteService.queryAll();
        // The heading is hidden when there are no favourites.
        mViewHolder.favoriteTitle.setVisibility(favorites.isEmpty() ? GONE : VISIBLE);
        for (WebFavorite favorite : favorites) {
            WebFavoriteCardImpl card = new WebFavoriteCardImpl(getContext());
            card.bindData(new CardItemData(CARD_WEB_FAVORITE, favorite));
            // Event 0 is a tap, passed on only when a listener is set. Event 1 rebuilds the whole
            // list, for example after a delete.
            card.setCardEventListener((type, data, view) -> {
                if (type == 0 && mItemClickListener != null) {
                    mItemClickListener.onFavoriteClicked((WebFavorite) data);
                } else if (type == 1) {
                    update();
                }
            });
            mViewHolder.favoriteLayout.addView(card);
        }
    }

    public void updateTime() {
        Date now = new Date();
        // A 24-hour clock with padded hours, for example 21:07.
        mViewHolder.timeText.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(now));
        // Month, day and full weekday name, formatted in the Chinese locale whatever the device's
        // setting.
        mViewHolder.dateText.setText(new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(now));
    }

    static class ViewHolder {
        TextView timeText;
        TextView dateText;
        WebGridCardImpl gridCard;
        TextView favoriteTitle;
        LinearLayout favoriteLayout;

        ViewHolder(View view) {
            timeText = view.findViewById(R.id.tv_time);
            dateText = view.findViewById(R.id.tv_date);
            gridCard = view.findViewById(R.id.web_grid_card);
            favoriteTitle = view.findViewById(R.id.tv_favorite_title);
            favoriteLayout = view.findViewById(R.id.layout_favorites);
        }
    }
}
