/*
 * Loads paged card lists for a screen or view that implements IBaseListInterface. initialize wires
 * the adapter, layout manager, pull to refresh and a scroll listener, then may request page 1.
 * requestData builds the URL, runs the request off the main thread and passes the answer to
 * showData. showData parses it through the screen, replaces or extends the shared item list and
 * switches the state layout. mLoading, mHasMore and mPage decide whether scrolling near the end
 * asks for another page.
 */
package com.galvivo.base;

import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.net.BaseApiService;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.AbsStatefulLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Drives a card list for a screen: the first load, pull to refresh and the next page when the
 * list is scrolled near its end. Responses go through the screen's parseData, and the state
 * layout shows loading, empty, error or the list.
 */
public class BaseListHelper implements SwipeRefreshLayout.OnRefreshListener {

    public enum RequestType {
        /** pages are requested from getRequestUrl() */
        REQUEST_NET,
        /** the screen hands its data to onRequestSuccess itself */
        REQUEST_LOCAL
    }

    /**
     * Codes passed to the screen's onRequestFailed: FIRST when a page 1 load fails with no items
     * shown, REFRESH when it fails over existing items, MORE when a next page fails.
     */
    public static final int REQUEST_FIRST = 0;
    public static final int REQUEST_REFRESH = 1;
    public static final int REQUEST_MORE = 2;

    public RecyclerListAdapter mRecyclerAdapter;

    private final IBaseListInterface mListInterface;
    private final RecyclerView mRecyclerView;
    private final SwipeRefreshLayout mRefreshLayout;
    private final StatefulLayout mStateLayout;
    /**
     * The items behind the adapter and the grid span lookup; only showData adds to it or clears
     * it.
     */
    private final List<CardItemData> mData = new ArrayList<>();
    /**
     * Number of the last page shown: 0 before any load, 1 after a refresh, one more for each
     * appended page.
     */
    private int mPage = 0;
    private boolean mRefresh;
    /**
     * True only while a network request is pending, so that scrolling cannot start a second
     * next-page load.
     */
    private boolean mLoading;
    /**
     * Cleared when a parsed page is null or empty, which stops onLoadMore until a later page has
     * items again.
     */
    private boolean mHasMore = true;
    /**
     * Held so a new request or onDestroy can dispose the running one and its answer never arrives.
     */
    private Disposable mRequest;

    public BaseListHelper(IBaseListInterface listInterface, RecyclerView recyclerView,
                          SwipeRefreshLayout refreshLayout, StatefulLayout stateLayout) {
        mListInterface = listInterface;
        mRecyclerView = recyclerView;
        mRefreshLayout = refreshLayout;
        mStateLayout = stateLayout;
        mRecyclerAdapter = new RecyclerListAdapter(recyclerView.getContext());
    }

    /**
     * Call once, after construction; the adapter is fully set up before it is attached to the
     * RecyclerView.
     */
    public void initialize() {
        RecyclerView.LayoutManager layoutManager = mListInterface.getLayoutManager();
        if (layoutManager == null) {
            // A screen that returns null gets a vertical linear list.
            layoutManager = new LinearLayoutManager(mRecyclerView.getContext());
        }
        mRecyclerAdapter.setFactory(mListInterface.getCardFactory());
        mRecyclerAdapter.setHeaderView(mListInterface.getHeaderView());
        mRecyclerAdapter.setFooterView(mListInterface.getFooterView());
        mRecyclerAdapter.setCardEventListener(mListInterface::onCardEvent);
        mRecyclerAdapter.setData(mData);
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            // header and footer take a whole row
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header and footer rows span the whole width. With one header and 10 items,
                    // position 0 gives index -1 and position 11 gives 10, so both take every span;
                    // positions 1 to 10 take one span each.
                    int index = position - mRecyclerAdapter.getHeaderCount();
                    return index < 0 || index >= mData.size() ? grid.getSpanCount() : 1;
                }
            });
        }
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mRecyclerAdapter);
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnabled(mListInterface.isRefreshEnable());
            mRefreshLayout.setOnRefreshListener(this);
        }
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only forward scrolling (dy > 0) can trigger a next page, so scrolling back up
                // never does.
                if (dy > 0 && isNearEnd()) {
                    onLoadMore();
                }
            }
        });
        if (mListInterface.isStartRequest()) {
            showState(AbsStatefulLayout.State.PROGRESS);
            // Page 1 as a refresh, shown over the progress state.
            requestData(1, true);
        }
    }

    /**
     * A GridLayoutManager is a LinearLayoutManager, so it takes the first branch; a staggered grid
     * uses the largest last position over its spans. Any other manager leaves last at -1, so this
     * returns false.
     */
    private boolean isNearEnd() {
        RecyclerView.LayoutManager manager = mRecyclerView.getLayoutManager();
        int last = -1;
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            for (int position : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, position);
            }
        }
        // Example: 20 adapter items with lastCount 1 trigger once position 19 is visible, with
        // lastCount 3 once position 17 is. A count of 0 can never pass, because last is at most
        // itemCount - 1.
        int lastCount = mListInterface.getLoadMoreLastCount();
        if (lastCount < 0) lastCount = 1;
        return last >= 0 && last >= mRecyclerAdapter.getItemCount() - lastCount;
    }

    @Override
    public void onRefresh() {
        // The screen hears the refresh before page 1 is requested.
        mListInterface.onRefresh();
        requestData(1, true);
    }

    /**
     * Requests the page after the last one loaded, unless a request is running or the last page
     * came back empty.
     */
    public void onLoadMore() {
        // An empty list means no first page has been shown yet, so there is no next page to ask
        // for.
        if (!mListInterface.isLoadMoreEnable() || mLoading || !mHasMore || mData.isEmpty()) {
            return;
        }
        mListInterface.onLoadMore();
        requestData(mPage + 1, false);
    }

    /**
     * Loads page {@code page}; refresh replaces the items, otherwise the page is appended. With
     * no URL, or for REQUEST_LOCAL, parseData gets a null result and reads the screen's own data.
     */
    public void requestData(int page, final boolean refresh) {
        // Set before the request, so isRefresh tells the screen's parseData which kind of load is
        // answering.
        mRefresh = refresh;
        String url = mListInterface.getRequestUrl();
        if (mListInterface.getRequestType() == RequestType.REQUEST_LOCAL) {
            // The page number is not used here; the screen builds its items itself in parseData.
            onRequestSuccess(null, refresh);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // nothing was loaded (a search before its keyword has no URL): no load is reported finished
            showData(null, refresh);
            return;
        }
        if (mRequest != null) {
            // A refresh during a next-page load cancels that load, so its page cannot be appended
            // after the new page 1.
            mRequest.dispose();
        }
        mLoading = true;
        // The request runs on an io thread and both callbacks run on the main thread, where they
        // change views.
        mRequest = BaseApiService.getInstance().get(buildUrl(url, page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onRequestSuccess(result, refresh),
                        error -> onRequestFailed(refresh, error));
    }

    /**
     * Example: url "/list?type=2", page 3, page size 12 and params {k=v} give
     * "/list?type=2&page=3&pagesize=12&k=v". Only the values from getRequestParams are
     * Uri-encoded; keys and the page names are added as they are.
     */
    private String buildUrl(String url, int page) {
        StringBuilder builder = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        String[] names = mListInterface.getPageParamsNames();
        // With no names, or fewer than two, no page parameters are added and every page asks for
        // the same URL.
        if (names != null && names.length >= 2) {
            builder.append(separator).append(names[0]).append('=').append(page)
                    .append('&').append(names[1]).append('=').append(mListInterface.getPageSize());
            separator = '&';
        }
        // Values are read as objects: some screens put non-string values (e.g. a boolean) in the map.
        Map<String, ?> params = mListInterface.getRequestParams();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Null values are left out of the query rather than sent as "null".
                if (entry.getValue() == null) continue;
                builder.append(separator).append(entry.getKey()).append('=').append(android.net.Uri.encode(String.valueOf(entry.getValue())));
                separator = '&';
            }
        }
        return builder.toString();
    }

    /**
     * Public so REQUEST_LOCAL screens and notifyData can push their own data through the same
     * path; onLoadFinished runs once the list and state are updated.
     */
    public void onRequestSuccess(String result, boolean refresh) {
        showData(result, refresh);
        mListInterface.onLoadFinished();
    }

    private void showData(String result, boolean refresh) {
        mLoading = false;
        mRefresh = refresh;
        mListInterface.onLoadFinishedBefore();
        // Parsing happens before the old items are cleared, so getData() still returns the
        // previous list while parseData runs.
        List<CardItemData> list = mListInterface.parseData(result);
        if (refresh) {
            mData.clear();
            mPage = 1;
        } else {
            // Appending adds one to mPage, matching requestData(mPage + 1); a failed page leaves
            // mPage unchanged, so the same page is asked for again.
            mPage++;
        }
        if (list != null) {
            mData.addAll(list);
        }
        // A null or empty page ends paging; the next page 1 with items turns it back on.
        mHasMore = list != null && !list.isEmpty();
        stopRefreshing();
        mRecyclerAdapter.notifyDataSetChanged();
        // a list with a header shows it, even with no items
        showState(mData.isEmpty() && mRecyclerAdapter.getHeaderCount() == 0
                ? AbsStatefulLayout.State.EMPTY : AbsStatefulLayout.State.CONTENT);
    }

    /**
     * Items already shown are kept; the error view with a retry appears only when the list is
     * empty, and the retry shows loading and asks for page 1 again.
     */
    private void onRequestFailed(boolean refresh, Throwable error) {
        mLoading = false;
        stopRefreshing();
        // Example: a failed refresh with 0 items gives REQUEST_FIRST (0), with 5 items
        // REQUEST_REFRESH (1); a failed next page always gives REQUEST_MORE (2).
        int type = refresh ? (mData.isEmpty() ? REQUEST_FIRST : REQUEST_REFRESH) : REQUEST_MORE;
        if (mData.isEmpty() && mStateLayout != null) {
            mStateLayout.showError(v -> {
                mStateLayout.showLoading();
                requestData(1, true);
            });
        }
        mListInterface.onRequestFailed(type, error);
    }

    private void stopRefreshing() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Rebuilds the items from the screen's own data.
     */
    public void notifyData(boolean refresh) {
        // Passes a null result, so parseData builds the items from the screen's own data.
        onRequestSuccess(null, refresh);
    }

    public void showState(AbsStatefulLayout.State state) {
        if (mStateLayout != null) {
            mStateLayout.showState(state);
        }
    }

    public List<CardItemData> getData() {
        return mData;
    }

    public RecyclerListAdapter getRecyclerAdapter() {
        return mRecyclerAdapter;
    }

    /**
     * Whether the last load replaced the list (page 1) rather than appending a page.
     */
    public boolean isRefresh() {
        return mRefresh;
    }

    public void onDestroy() {
        // Disposing means no answer reaches the screen after it is gone; the spinner is also
        // stopped.
        if (mRequest != null) {
            mRequest.dispose();
            mRequest = null;
        }
        mLoading = false;
        stopRefreshing();
    }
}
