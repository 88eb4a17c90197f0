/*
 * Shows a horizontally scrolling strip of recommended dramas that fills itself from the network
 * instead of from bound data. initView hides the card first. On devices other than TV it then
 * sizes the scroller, reads the id list from ConfigIndexSearchRecommend and requests page 1 with a
 * page size of 6 for those ids. On success the callback shows the card and adds one
 * SearchRecommendItemCardImpl per returned drama to the content row. bindData does nothing, so the
 * strip's content depends only on that request made during initView.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.ConfigIndexSearchRecommend;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.utils.utils.ScreenUtils;

import java.util.HashMap;

public class SearchRecommendCardImpl extends AbsCardItemView implements View.OnClickListener {

    private ViewHolder viewHolder;

    public SearchRecommendCardImpl(Context context) {
        super(context);
    }

    public SearchRecommendCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchRecommendCardImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected int getLayoutId() {
        return  R.layout.search_recommend_card_impl;
    }

    @Override
    protected void initView(View itemView) {
        viewHolder = new ViewHolder(itemView);
        viewHolder.moreView.setOnClickListener(this);
        // On a TV device the card stays hidden and no request is made.
        if (DeviceCompatHelper.getInstance().isTvDevice()) {
            setVisibility(GONE);
        } else {
            // stays hidden until the recommendation list has loaded
            setVisibility(GONE);
            // The cast assumes the scroller's layout params are RelativeLayout.LayoutParams; if
            // the layout gave it another parent type, this line would throw ClassCastException.
            RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) viewHolder.scrollerView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // dpUnit comes from the superclass; for example, with a dpUnit of 3 pixels the
            // vertical-layout strip is 230 × 3 = 690 pixels tall.
            int height = GCDefaultConst.isHorizontalLayout() ? dpUnit * 140 : dpUnit * 230 ;
            lp.height = height;
            viewHolder.scrollerView.setLayoutParams(lp);
            ConfigIndexSearchRecommend config = ConfigIndexSearchRecommend.load();
            // Without a stored config the request is skipped and the card stays gone.
            if (config == null) return;
            HashMap<String, Object> params = new HashMap<>();
            params.put("page", 1);
            params.put("pagesize", 6);
            params.put("vodIds", config.getList());
            BirdApiService.getInstance().getDramaList(params, BirdFormatUtils.getCommonParam()).compose(RxTransformer.DEFAULT).subscribe(new OnHttpStateListener<RespDrama>() {
                @Override
                public void onSuccess(RespDrama resp) throws Throwable {
                    // If any level of the response is missing the card stays hidden; an empty list
                    // still makes it visible, with an empty row.
                    if ( resp == null || resp.getData() == null || resp.getData().getList() == null) return;
                    setVisibility(VISIBLE);
                    // Clearing first means a repeated success callback replaces the items instead
                    // of appending duplicates.
                    viewHolder.contentLayout.removeAllViews();
                    for (int i =0; i < resp.getData().getList().size(); i++){
                        // Each item is the screen width divided by 2.4 or 2.8, truncated to int;
                        // for example, a 1080-pixel screen in vertical layout gives 1080 / 2.8 ≈
                        // 385.7, so items are 385 pixels wide.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                (int) (ScreenUtils.getScreenWidth() / (GCDefaultConst.isHorizontalLayout() ? 2.4f : 2.8))
                                , LayoutParams.WRAP_CONTENT);

                        // Item cards are created and bound directly here instead of through an
                        // adapter, so they are not recycled.
                        SearchRecommendItemCardImpl view = new SearchRecommendItemCardImpl(getContext());
                        view.bindData(new CardItemData(20, resp.getData().getList().get(i)));

                        viewHolder.contentLayout.addView(view, params);

                    }
                }
            });
        }

    }

    @Override
    public void bindData(CardItemData item) {
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    static class ViewHolder {
        TextView nameView;
        TextView moreView;
        LinearLayout contentLayout;

        HorizontalScrollView scrollerView;
        ViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_title);
            moreView = (TextView) view.findViewById(R.id.tv_more);
            contentLayout = (LinearLayout) view.findViewById(R.id.layout_content);
            scrollerView = (HorizontalScrollView) view.findViewById(R.id.layout_scroller);
        }
    }
}
