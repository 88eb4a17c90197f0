/*
 * Shows one saved web favorite (title, URL and icon) and reports taps through notifyEvent. A tap
 * on the close icon deletes the favorite from storage by URL and sends event 1 with a null
 * payload. A tap anywhere else sends event 0 with the favorite, which bindData must have set.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.db.WebFavorite;
import com.galvivo.db.service.WebFavoriteService;
import com.galvivo.utils.BirdImageLoader;

public class WebFavoriteCardImpl extends AbsCardItemView implements View.OnClickListener {

    private WebFavorite favorite;
    private ViewHolder viewHolder;

    public WebFavoriteCardImpl(Context context) {
        super(context);
    }

    public WebFavoriteCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebFavoriteCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_favorite_card_impl;
    }

    @Override
    protected void initView(View view) {
        viewHolder = new ViewHolder(view);
        viewHolder.closeImage.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData itemData) {
        // Unchecked cast: the payload must be a WebFavorite.
        favorite = ((WebFavorite) itemData.getData());

        viewHolder.nameText.setText(favorite.getTitle());
        // A null or empty title falls back to the URL, so both text lines then show the URL.
        if (TextUtils.isEmpty(favorite.getTitle())){
            viewHolder.nameText.setText(favorite.getUrl());
        }
        viewHolder.extText.setText(favorite.getUrl());

        // With an empty icon the image view shows tab_internet. tab_internet is passed to the loader
        // along with the icon URL.
        if (!TextUtils.isEmpty(favorite.getIcon())){
            BirdImageLoader.load(viewHolder.iconImage, favorite.getIcon(),
                    R.mipmap.tab_internet);
        } else {
            BirdImageLoader.load(viewHolder.iconImage, R.mipmap.tab_internet);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close){
            // The storage deletion happens here, and the event carries no favorite, so listeners
            // only learn that something was removed.
            WebFavoriteService.deleteByUrl(favorite.getUrl());
            notifyEvent(1, null);
        } else {
            notifyEvent(0, favorite);
        }
    }

    /**
     * Caches the child views once; initView wires the close icon to the card's onClick.
     */
    static class ViewHolder {
        ImageView iconImage;
        TextView nameText;
        TextView extText;
        ImageView closeImage;

        ViewHolder(View view){
            iconImage = view.findViewById(R.id.iv_icon);
            nameText = view.findViewById(R.id.tv_name);
            extText = view.findViewById(R.id.tv_ext);

            LinearLayout layoutContent = view.findViewById(R.id.layout_content);
            closeImage = view.findViewById(R.id.iv_close);
        }
    }
}
