/*
 * Fills a grid with the most-played dramas fetched from the API and routes taps on them. A cell
 * opens that drama's player, and the more link opens the filter screen ordered by hits. initView
 * wires the grid and the more link, then calls onRefresh at once, so the list loads when the view
 * is built; bindData ignores its data. Each refresh replaces the grid's children with one cell per
 * returned drama, built by createItem. The drama is stored as the cell's tag, and onClick reads it
 * back from there.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.ActivityFilter;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.utils.LayoutStyleUtils;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.widgets.CustomGridView;

import java.util.HashMap;
import java.util.Map;

/**
 * Most played dramas (orderBy vod_hits), first six; "more" opens the play ranking filter.
 */
public class FeedIndexHitsCardImpl extends AbsCardItemView implements View.OnClickListener, IRefreshInterface {

    private CustomGridView gridLayout;

    public FeedIndexHitsCardImpl(Context context) {
        super(context);
    }

    public FeedIndexHitsCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexHitsCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_feed_hits_card;
    }

    @Override
    protected void initView(View rootView) {
        gridLayout = rootView.findViewById(R.id.grid_layout);
        gridLayout.setRawCount(3);
        rootView.findViewById(R.id.tv_more).setOnClickListener(this);
        // Must stay after gridLayout is found, because onRefresh writes into the grid.
        onRefresh();
    }

    @Override
    public void bindData(CardItemData data) {
    }

    @Override
    public void onClick(View v) {
        // The more link is matched by id first. Any other clicked view counts as a drama cell only
        // if its tag is a DramaBean, which createItem sets.
        if (v.getId() == R.id.tv_more) {
            HashMap<String, String> params = new HashMap<>();
            // Same order key as the request in onRefresh, so the filter screen ranks by the same
            // field as this card.
            params.put("orderBy", "vod_hits");
            ActivityFilter.start(getContext(), ActivityFilter.TYPE_ORDER, params);
        } else if (v.getTag() instanceof DramaBean) {
            ActivityDetailPlayer.start(getContext(), ((DramaBean) v.getTag()).getId());
        }
    }

    @Override
    public void onRefresh() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", 1);
        // Asks for page 1 with 6 items, so at most six cells are built.
        params.put("pagesize", 6);
        params.put("orderBy", "vod_hits");
        BirdApiService.getInstance().getDramaList(params, BirdFormatUtils.getCommonParam()).compose(RxTransformer.DEFAULT).subscribe(new OnHttpStateListener<RespDrama>() {
            @Override
            public void onSuccess(RespDrama resp) throws Throwable {
                // A response missing its data or list keeps the current cells. An empty list
                // passes this check and clears the grid.
                if (resp == null || resp.getData() == null || resp.getData().getList() == null) return;
                // Old cells are dropped first, so repeated refreshes replace the cells instead of
                // appending to them.
                gridLayout.removeAllViews();
                for (int i = 0; i < resp.getData().getList().size(); i++) {
                    // The cast needs every list element to be a DramaBean; any other type throws
                    // ClassCastException here.
                    gridLayout.addView(createItem((DramaBean) resp.getData().getList().get(i)));
                }
            }
        });
    }

    /**
     * A cell showing the drama's cover, name and info.
     */
    private View createItem(DramaBean drama) {
        View item = LayoutStyleUtils.inflate2(getContext(), R.layout.feed_grid_hits_card_item);
        MovieImageView thumb = item.findViewById(R.id.iv_thumb);
        // The cover is optional. Without one no image is loaded, but the thumbnail still gets the
        // drama through setDramaBean.
        if (drama.getCoverImage() != null) {
            BirdImageLoader.load(thumb, drama.getCoverImage().getThumbnailPath());
        }
        thumb.setDramaBean(drama);
        ((TextView) item.findViewById(R.id.tv_name)).setText(drama.getName());
        ((TextView) item.findViewById(R.id.tv_info)).setText(BirdFormatUtils.formatDramaInfo(drama));
        // The tag lets onClick recover the drama, and this card is the shared listener for every
        // cell.
        item.setTag(drama);
        item.setOnClickListener(this);
        return item;
    }
}
