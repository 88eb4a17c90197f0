/*
 * Shows one topic's live rooms as a paged grid of room cards, with a title and a refresh button.
 * bindData takes a topic, hides the card when the topic has no ids, and builds the grid. onRefresh
 * then requests one page of rooms for the topic's comma-separated id list and renders the result.
 * Tapping refresh advances the page, and onRefresh wraps it back to 1 once it passes the last
 * page. A loading flag shared by the click handler and the request callbacks stops a second tap
 * from sending another request while one is pending.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.ConfigIndexTopics;
import com.galvivo.net.data.RespRoomWrapper;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.views.widgets.CustomGridView;

import java.util.HashMap;
import java.util.List;

public class LiveRoomDynamicCardImpl extends AbsCardItemView implements View.OnClickListener, IRefreshInterface {

    public LiveRoomDynamicCardImpl(Context context) {
        super(context);
    }

    public LiveRoomDynamicCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveRoomDynamicCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ViewHolder holder;
    private CustomGridView gridView;

    private ConfigIndexTopics.TopicListBean topic;
    /**
     * Replaced in bindData by twice the topic's max lines, so 6 only holds until a topic is bound.
     */
    private int pageSize = 6;
    private int page = 1;
    /**
     * True from the moment a request is sent until either callback runs.
     */
    private boolean loading = false;

    public void setConfigKey(String configKey) {

    }

    @Override
    public void bindData(CardItemData data) {
        topic = (ConfigIndexTopics.TopicListBean) data.getData();
        // An empty id list hides the card and skips building the grid, so later refreshes also
        // return at their first check.
        if (topic == null || topic.getList() == null || topic.getList().isEmpty()) {
            setVisibility(GONE);
            return ;
        }

        holder.titleView.setText(topic.getName());
        gridView = new CustomGridView(getContext());
        gridView.setGridRate(0.82f);
        gridView.setRawCount(2);
        pageSize = 2 * topic.getMaxLines();
        holder.wrapperLayout.addView(gridView);
        setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_grid_dynamic_card_impl;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_refresh) { // 刷新
            // Taps while a request is pending are dropped, so the page number is not advanced
            // twice.
            if (loading) return;
            page++;
            onRefresh();
        }
    }

    private void renderCards(List<RespRoomWrapper.DataBean> list) {
        // Each page replaces the previous cards instead of adding to them.
        gridView.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            LiveRoomCardImpl view = new LiveRoomCardImpl(getContext());
            view.bindData(new CardItemData(list.get(i)));
            gridView.addView(view);
        }
    }

    @Override
    public void onRefresh() {
        if (topic == null || topic.getList() == null || topic.getList().isEmpty()) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        if (topic.getList() != null) {
            // The id string is split on commas to count the rooms the topic can page through.
            int total = topic.getList().split(",").length;
            // 页码超过总页数时回到第一页
            if (page > (total / pageSize + (total % pageSize == 0 ? 0 : 1))) {
                page = 1;
            }
        } else {
            page = 1;
        }
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("ids", topic.getList());
        loading = true;
        BirdApiService.getInstance().getRoomList(params, BirdFormatUtils.getCommonParam())
            .compose(RxTransformer.DEFAULT)
            .subscribe(new OnHttpStateListener<RespRoomWrapper>() {
                @Override
                public void onSuccess(RespRoomWrapper data) throws Throwable {
                    // Cleared before the null check, so an empty response still lets refresh be
                    // tapped again and leaves the current cards in place.
                    loading = false;
                    if (data == null || data.getData() == null) {
                        return;
                    }

                    renderCards(data.getData());
                    setVisibility(VISIBLE);
                }

                @Override
                public boolean onFailure(Throwable e) {
                    // A failed request hides the whole card and also clears the loading flag.
                    setVisibility(GONE);
                    loading = false;
                    return true;
                }
            });
    }

    @Override
    protected void initView(View rootView) {
        holder = new ViewHolder(rootView);
        holder.refreshView.setOnClickListener(this);
        // If no topic is bound yet, this call returns at its first check, and the card stays
        // hidden until bindData shows it.
        onRefresh();
        setVisibility(GONE);
    }

    static class ViewHolder {
        TextView titleView;
        TextView refreshView;
        FrameLayout wrapperLayout;

        ViewHolder(View rootView) {
            titleView = rootView.findViewById(R.id.tv_title);
            refreshView = rootView.findViewById(R.id.tv_refresh);
            wrapperLayout = rootView.findViewById(R.id.layout_wrapper);
        }
    }
}
