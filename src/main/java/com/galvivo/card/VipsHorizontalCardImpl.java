/*
 * Shows a horizontal row of recommended VIP dramas fetched from the server rather than from bound
 * data. initView wires the more link and calls onRefresh. onRefresh requests page 1 with a page
 * size of 5, filtered by the stored recommend id list, and on success rebuilds the row with one
 * ItemViewHolder per drama. bindData does nothing, so the row changes only on refresh. Each item
 * opens the detail player for its drama id, and the more link opens the filter screen for VIP
 * content.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.ActivityFilter;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.ConfigIndexVipRecommend;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.utils.LayoutStyleUtils;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.views.RoundCoverLayout;

import java.util.HashMap;

public class VipsHorizontalCardImpl extends AbsCardItemView
        implements View.OnClickListener, IRefreshInterface {

    private ViewHolder viewHolder;

    public VipsHorizontalCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipsHorizontalCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vips_horizontal_card_impl;
    }

    @Override
    protected void initView(View  itemView){
        viewHolder = new ViewHolder(itemView);
        viewHolder.moreText.setOnClickListener(this);
        // Loads content as soon as the view is built; IRefreshInterface lets callers run it again
        // later.
        onRefresh();
    }

    @Override
    public void bindData(CardItemData itemData){

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_more) {
            // Passes vodLock set to "true" as a filter property along with TYPE_VIPS.
            HashMap<String,String> properties = new HashMap<>();
            properties.put("vodLock", "true");

            ActivityFilter.start(getContext(), ActivityFilter.TYPE_VIPS, properties);
        }
    }

    @Override
    public void onRefresh() {
        HashMap map = new HashMap();
        map.put("page", 1);
        map.put("pagesize", 5);
        // Restricts the request to the vod ids from the locally stored recommend config.
        map.put("vodIds", ConfigIndexVipRecommend.load().getList());

        BirdApiService.getInstance()
                .getDramaList(map, BirdFormatUtils.getCommonParam())
                .compose(RxTransformer.DEFAULT)
                .subscribe(new OnHttpStateListener<RespDrama>() {
                    @Override
                    public void onSuccess(RespDrama data) {
                        // A missing level anywhere in the response leaves the current row
                        // untouched instead of clearing it.
                        if (data == null
                                || data.getData() == null
                                || data.getData().getList() == null){
                            return;
                        }

                        // Cleared before re-adding so that repeated refreshes replace the items
                        // instead of appending to them.
                        viewHolder.contentLayout.removeAllViews();
                        for (int i = 0 ; i < data.getData().getList().size(); i++){
                            // Each drama gets a freshly inflated item view; no item view is reused
                            // between refreshes.
                            ItemViewHolder itemViewHolder = new ItemViewHolder(getContext());
                            viewHolder.contentLayout.addView(itemViewHolder.itemView);
                            itemViewHolder.bind(data.getData().getList().get(i));
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        // Returns true on any failure and leaves the existing row as it was.
                        return true;
                    }
                });
    }

    static class ViewHolder {
        TextView moreText;
        LinearLayout contentLayout;

        ViewHolder(View view){
            TextView titleText = view.findViewById(R.id.tv_title);

            moreText = view.findViewById(R.id.tv_more);

            contentLayout = view.findViewById(R.id.layout_content);
        }
    }

    /**
     * A standalone holder that inflates its own item view and acts as that view's click listener.
     */
    public static class ItemViewHolder implements  OnClickListener {

        public View itemView;
        ImageView thumbImage;
        RoundCoverLayout coverLayout;
        TextView nameText;
        TextView infoText;

        /**
         * Stays -1 until bind, so a tap before bind starts the player with -1.
         */
        private int dramaId = -1;

        public ItemViewHolder(Context context){
            itemView = LayoutStyleUtils.inflate2(context, R.layout.vips_horizontal_card_item);
            thumbImage = itemView.findViewById(R.id.iv_thumb);
            coverLayout = itemView.findViewById(R.id.layout_thumb);
            nameText = itemView.findViewById(R.id.tv_name);
            infoText = itemView.findViewById(R.id.tv_info);

            itemView.setOnClickListener(this);
        }

        public void bind(DramaBean bean){
            if (bean.getCoverImage() != null){
                // Skipped when there is no cover image, leaving whatever the thumbnail showed
                // before.
                BirdImageLoader.load(thumbImage, bean.getCoverImage().getThumbnailPath());
            }

            dramaId = bean.getId();

            infoText.setText(BirdFormatUtils.formatDramaInfo(bean));
            nameText.setText(bean.getName());
            coverLayout.setDramaBean(bean);
        }

        @Override
        public void onClick(View v) {
            ActivityDetailPlayer.start(v.getContext(), dramaId);
        }
    }
}
