/*
 * Shows one topic section inside a feed card. bindData takes the topic, sizes a grid from its
 * style and row count, and calls onRefresh. onRefresh asks the server for one page of the topic's
 * comma-separated drama ids and fills the grid with a card per drama. The refresh link steps to
 * the next page and wraps around to page 1. A snapshot of the bound topic keeps a late answer from
 * a previous bind off the grid, and the loading flag ignores refresh taps while a request is
 * pending.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.feed.ActivityTopicMovieList;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.ConfigIndexTopics;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.views.widgets.CustomGridView;

import java.util.HashMap;

/**
 * One topic section: title, "more" (the topic's full list) and "refresh" (its next page) over a
 * grid of maxLines rows of the topic's dramas, whose cells follow the topic's style as in
 * ActivityTopicMovieList.
 */
public class FeedIndexDynamicCardImpl extends AbsCardItemView implements View.OnClickListener, IRefreshInterface {

    private ViewHolder holder;
    /**
     * Created again on each bind; each request's answer fills the grid current at that time.
     */
    private CustomGridView gridView;
    private ConfigIndexTopics.TopicListBean topic;
    private FeedIndexDynamicCardWrapImpl.OnDynamicDataLoadListener loadListener;
    /**
     * Cells per page, recomputed in bindData as columns times rows.
     */
    private int pageSize = 6;
    /**
     * The page of the topic's id list currently shown, starting at 1.
     */
    private int page = 1;
    /**
     * Set while a page request is pending; cleared on success and on failure.
     */
    private boolean loading = false;

    public FeedIndexDynamicCardImpl(Context context) {
        super(context);
    }

    public FeedIndexDynamicCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexDynamicCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_feed_dynamic_card;
    }

    @Override
    protected void initView(View rootView) {
        holder = new ViewHolder(rootView);
        holder.moreView.setOnClickListener(this);
        holder.refreshView.setOnClickListener(this);
    }

    /**
     * Package-private: set by FeedIndexDynamicCardWrapImpl, which uses it to learn that a section
     * got data.
     */
    void setOnDynamicDataLoadListener(FeedIndexDynamicCardWrapImpl.OnDynamicDataLoadListener listener) {
        loadListener = listener;
    }

    /**
     * Styles 1, 2, 4 and 6 are two a row, 0, 3 and 5 three; others three, or two in the
     * horizontal layout.
     */
    private static int getSpanCount(int style) {
        switch (style) {
            case 1:
            case 2:
            case 4:
            case 6:
                return 2;
            case 0:
            case 3:
            case 5:
                return 3;
            default:
                return GCDefaultConst.isHorizontalLayout() ? 2 : 3;
        }
    }

    /**
     * Card type that CardFactoryImpl builds for each cell; the style groups match getSpanCount,
     * except that unknown styles get 800 whatever the layout.
     */
    private static int getCardType(int style) {
        switch (style) {
            case 0:
            case 3:
            case 5:
                return 39;
            case 1:
                return 40;
            case 2:
            case 4:
            case 6:
                return 41;
            default:
                return 800;
        }
    }

    @Override
    public void bindData(CardItemData data) {
        topic = (ConfigIndexTopics.TopicListBean) data.getData();
        // The old grid goes first, so a section bound to an empty topic leaves no stale cells
        // behind.
        holder.wrapperLayout.removeAllViews();
        if (topic == null || topic.getList() == null || topic.getList().isEmpty()) {
            setVisibility(GONE);
            return;
        }
        holder.titleView.setText(topic.getName());
        int spanCount = getSpanCount(topic.getStyle());
        gridView = new CustomGridView(getContext());
        gridView.setRawCount(spanCount);
        // Example: style 1 gives 2 columns, and maxLines 3 makes 6 cells a page; maxLines 0 or
        // less still gives one row.
        pageSize = spanCount * Math.max(1, topic.getMaxLines());
        // A new topic always starts at its first page.
        page = 1;
        holder.wrapperLayout.addView(gridView);
        setVisibility(VISIBLE);
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_more) {
            ActivityTopicMovieList.start(getContext(), topic, topic.getName());
        } else if (v.getId() == R.id.tv_refresh) {
            // Without this guard a quick double tap would skip a page and start two requests.
            if (loading) return;
            page++;
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        if (topic == null || topic.getList() == null || topic.getList().isEmpty()) {
            return;
        }
        // past the last page of the topic's ids, start again at the first
        int total = topic.getList().split(",").length;
        if (page > (total + pageSize - 1) / pageSize) {
            page = 1;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("vodIds", topic.getList());
        // Captured so the answer can be checked against the topic bound when it arrives.
        final ConfigIndexTopics.TopicListBean requested = topic;
        loading = true;
        BirdApiService.getInstance().getDramaList(params, BirdFormatUtils.getCommonParam())
                .compose(RxTransformer.DEFAULT)
                .subscribe(new OnHttpStateListener<RespDrama>() {
                    @Override
                    public void onSuccess(RespDrama resp) throws Throwable {
                        loading = false;
                        // a rebind meanwhile makes this answer stale
                        if (requested != topic || resp == null || resp.getData() == null || resp.getData().getList() == null) {
                            return;
                        }
                        // Old cells are cleared only when a usable answer comes in, so a failure
                        // keeps the last page on screen.
                        gridView.removeAllViews();
                        int type = getCardType(topic.getStyle());
                        for (int i = 0; i < resp.getData().getList().size(); i++) {
                            AbsCardItemView card = CardFactoryImpl.getInstance().createCardView(getContext(), type);
                            card.bindData(new CardItemData(type, resp.getData().getList().get(i)));
                            gridView.addView(card);
                        }
                        if (loadListener != null) loadListener.onDataLoaded(resp);
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        // Clearing the flag lets the refresh link work again; the grid is not
                        // touched.
                        loading = false;
                        return true;
                    }
                });
    }

    static class ViewHolder {
        TextView titleView;
        TextView moreView;
        TextView refreshView;
        FrameLayout wrapperLayout;

        ViewHolder(View rootView) {
            titleView = rootView.findViewById(R.id.tv_title);
            moreView = rootView.findViewById(R.id.tv_more);
            refreshView = rootView.findViewById(R.id.tv_refresh);
            wrapperLayout = rootView.findViewById(R.id.layout_wrapper);
        }
    }
}
