/*
 * A view version of the card list screen, for lists that are part of a larger layout. initView
 * builds the helper over the base_list_fragment views with this view as its IBaseListInterface,
 * then runs doInitialize. Card events from the adapter reach onCardEvent and are passed on to an
 * outside OnCardEventListener, if one is set.
 */
package com.galvivo.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.bird.R;
import com.galvivo.views.StatefulLayout;

/**
 * A view that is one card list, loaded by BaseListHelper; card events also go to the
 * OnCardEventListener set on it.
 */
public abstract class BaseListLayout extends BaseLayout implements IBaseListInterface {

    public interface OnCardEventListener {
        void onCardEvent(int type, Object data);
    }

    public BaseListHelper mListHelper;
    public ViewHolder mViewHolder;
    private OnCardEventListener mCardEventListener;

    public BaseListLayout(Context context) {
        super(context);
    }

    public BaseListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_list_fragment;
    }

    @Override
    protected void initView(View root) {
        // root must be the inflated base_list_fragment layout, or the helper gets null views.
        mViewHolder = new ViewHolder(root);
        mListHelper = new BaseListHelper(this, mViewHolder.recyclerView, mViewHolder.refreshLayout, mViewHolder.stateLayout);
        mListHelper.initialize();
        // Runs after initialize, which may already have started the first request.
        doInitialize();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    public void setOnCardEventListener(OnCardEventListener listener) {
        mCardEventListener = listener;
    }

    /**
     * Forwards only the type and data, not the card view; with no listener set the event is
     * dropped.
     */
    @Override
    public void onCardEvent(int type, Object data, AbsCardItemView view) {
        if (mCardEventListener != null) {
            mCardEventListener.onCardEvent(type, data);
        }
    }

    public static class ViewHolder {
        public RecyclerView recyclerView;
        public SwipeRefreshLayout refreshLayout;
        public StatefulLayout stateLayout;
        /** the same view as stateLayout */
        public StatefulLayout errorView;
        /** the same view as stateLayout */
        public StatefulLayout statusLayout;

        public ViewHolder(View root) {
            recyclerView = root.findViewById(R.id.recycler_view);
            refreshLayout = root.findViewById(R.id.layout_refresh);
            stateLayout = root.findViewById(R.id.layout_state);
            // errorView and statusLayout are other names for stateLayout, so showing a state on
            // any of them changes the same view.
            errorView = stateLayout;
            statusLayout = stateLayout;
        }
    }
}
