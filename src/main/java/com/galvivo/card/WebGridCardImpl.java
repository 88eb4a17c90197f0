/*
 * Renders a grid of website shortcuts inside a card and reports taps on them. initView reads the
 * site list from GlobalConfig, keeps only entries of type 1, and builds one ItemViewHolder per
 * entry into the CustomGridView; bindData leaves that grid unchanged. Each item plays a click
 * animation and, once it ends, forwards its WebsiteInfo to the OnItemClickListener set through
 * setOnItemClickListener.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.anim.AnimUtils;
import com.galvivo.bird.R;
import com.galvivo.db.WebFavorite;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.module.web.WebUrlTools;
import com.galvivo.net.data.WebsiteInfo;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.views.widgets.CustomGridView;

import java.util.List;

public class WebGridCardImpl extends AbsCardItemView implements View.OnClickListener {

    /**
     * Callback for grid taps; onSiteClicked receives the tapped item's WebsiteInfo.
     */
    public interface OnItemClickListener {
        void onSiteClicked(WebsiteInfo info);
        void onFavoriteClicked(WebFavorite favorite);
    }

    private ViewHolder viewHolder;
    /**
     * Read when an item's click animation ends, not when items are built, so a listener set after
     * initView still receives taps; while it is null, taps are dropped.
     */
    public OnItemClickListener itemClickListener;

    public WebGridCardImpl(Context context) {
        super(context);
    }

    public WebGridCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public WebGridCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.web_grid_card_impl;
    }

    @Override
    protected void initView(View view) {
        viewHolder = new ViewHolder(view);

        // Uses the list stored under "config.web.home", with GCDefaultConst.getWebsites() as the
        // default when nothing is stored.
        List<WebsiteInfo> list = GlobalConfig.getInstance().getConfigList("config.web.home", WebsiteInfo.class, GCDefaultConst.getWebsites());
        // Clears the grid first so running initView again rebuilds it instead of appending a
        // second copy of every item.
        viewHolder.gridLayout.removeAllViews();

        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Only type 1 entries become tiles; a list typed 1, 2, 1 yields two tiles, in list
                // order.
                if (list.get(i).getType() == 1) {
                    ItemViewHolder itemViewHolder = new ItemViewHolder(getContext());
                    itemViewHolder.bind(list.get(i));
                    viewHolder.gridLayout.addView(itemViewHolder.itemView);
                }
            }
        }
    }

    @Override
    public void bindData(CardItemData data) {
    }

    @Override
    public void onClick(View v) {
        // Expects the clicked view's tag to hold an Integer, which is unboxed and passed to
        // ActivityDetailPlayer.start.
        ActivityDetailPlayer.start(getContext(), (Integer)v.getTag());
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    static class ViewHolder {
        CustomGridView gridLayout;
        ViewHolder(View view) {
            gridLayout = (CustomGridView) view.findViewById(R.id.grid_layout);
        }
    }

    /**
     * Non-static so its click handler can reach the outer itemClickListener field.
     */
    class ItemViewHolder implements View.OnClickListener {
        ImageView iconView, closeView;
        TextView titleView, extView;
        LinearLayout layoutContent;
        private View itemView;
        WebsiteInfo website;
        ItemViewHolder(Context context) {
            // Inflated with no parent; the grid supplies layout params when initView adds the
            // view.
            this.itemView = LayoutInflater.from(context).inflate(R.layout.web_grid_card_item, null);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
            extView = (TextView) itemView.findViewById(R.id.tv_ext);
            layoutContent = (LinearLayout) itemView.findViewById(R.id.layout_content);
            closeView = (ImageView) itemView.findViewById(R.id.iv_close);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // 添加动画效果
            AnimUtils.playClickAnim(v, new AnimUtils.AnimListener() {
                @Override
                public void onAnimationEnd(View view) {
                    super.onAnimationEnd(view);
                    // Checked at the end of the animation, so a listener cleared while the
                    // animation runs is not called.
                    if (itemClickListener != null) {
                        itemClickListener.onSiteClicked(website);
                    }
                }
            });
        }

        public void bind(WebsiteInfo website) {
            this.website = website;
            titleView.setText(website.getName());
            extView.setText(website.getUrl());
            // A non-empty icon URL is loaded through BirdImageLoader along with
            // R.mipmap.tab_internet; otherwise the current icon drawable is tinted with a color
            // WebUrlTools derives from the site URL.
            if (!TextUtils.isEmpty(website.getIcon())) {
                BirdImageLoader.load(iconView, website.getIcon(), R.mipmap.tab_internet);
            }  else {
                iconView.setColorFilter(WebUrlTools.getColorFor(website.getUrl()));
            }
        }
    }


}
