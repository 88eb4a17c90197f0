/*
 * Shows a paged list of comments for one video, inside a host layout whose second title shows the
 * comment count. bindData stores the drama and video beans and fetches the count for that title.
 * When a different video replaces the bound one, it flags a reload unless the comment config
 * switch is on. The first load happens when the pager becomes visible and the header selects its
 * first tab. That writes sort keys into the shared request map and asks the list helper for page
 * 1. getRequestParams returns that same map, adding a timestamp key for one request after a
 * refresh or a posted comment.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListHelper;
import com.galvivo.bird.R;
import com.galvivo.net.BaseResult;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.CommentConfig;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.net.data.RespDramaComment;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.CommentInputDialog;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.view_pager.PagerListLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MovieCommentPager extends PagerListLayout implements View.OnClickListener {

    private MovieHostLayout mMovieHostLayout;
    private PagerTag mPagerTag;

    private DramaBean mDramaBean;
    private DramaVideosBean mVideosBean;
    private View mHeaderView;
    private HeadViewHolder mHeadViewHolder;
    private View mTvEdit;
    /**
     * Shared by selectTab, which clears it and writes the sort keys, and getRequestParams, which
     * adds or drops refreshCache and returns this same instance.
     */
    private HashMap<String, String> mRequestMap;

    /**
     * One-shot flag: onRefresh and onCommentEvent set it, and the next getRequestParams call uses
     * it and clears it.
     */
    private boolean isRefreshCache = false;
    /**
     * Makes the first-visible tab selection run at most once per instance, and only after a drama
     * has been bound.
     */
    private boolean hasLoaded = false;

    /**
     * Set in bindData and used and cleared in setUserVisibleHint, so a video change reloads the
     * list the next time the pager is shown.
     */
    private volatile boolean mShouldReload = false;

    public MovieCommentPager(Context context) {
        super(context);
    }

    public void bindData(DramaBean dramaBean, DramaVideosBean videosBean) {
        mDramaBean = dramaBean;

        // Compares references, so only a different bean object replacing an earlier one counts,
        // and the first bind never flags a reload. The assignment also clears a pending flag when
        // the switch returns true.
        if (mVideosBean != null && mVideosBean != videosBean) {
            // link to another movie
            mShouldReload = !CommentConfig.load().getCommentPageSwitch(); //需要重新请求
        }

        // videosBean must not be null, because its drama id and title are read right after this
        // line.
        mVideosBean = videosBean;

        // refresh comment count
        BirdApiService.getInstance()
                .getCommentCount(mVideosBean.getDramaId(), mVideosBean.getTitle())
                .compose(RxTransformer.DEFAULT)
                .subscribe(new OnHttpStateListener<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> objectBaseResult) throws Throwable {
                        // Only code 200 updates the title, and the data string must hold a decimal
                        // integer, e.g. "42" sets the count to 42; setHostLayout must have run
                        // before the response arrives.
                        if (objectBaseResult.getCode() == 200) {
                            int commentCount = Integer.parseInt(objectBaseResult.getData());
                            mMovieHostLayout.notifyCommentCount(commentCount);
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable throwable) {
                        // Nothing here touches the count on failure, so the title keeps its
                        // previous value.
                        return true;
                    }
                });
    }

    @Override
    public void doInitialize() {
        // mHeadViewHolder is created here, and setUserVisibleHint relies on it, so initialization
        // must come before the pager is shown.
        mHeaderView = findViewById(R.id.comment_header_view);
        mHeadViewHolder = new HeadViewHolder(mHeaderView);
        mTvEdit = findViewById(R.id.tv_edit);
        mTvEdit.setOnClickListener(this);
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public View getFooterView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.comment_footer_view, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.movie_comment_pager;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public int getPageSize() {
        // Each page asks for 20 comments.
        return 20;
    }

    @Override
    public PagerTag getLayoutTag() {
        return mPagerTag;
    }

    @Override
    public Map<String, String> getRequestParams() {
        if (mRequestMap == null) mRequestMap = new HashMap<>();

        // The value is the current time in milliseconds as a decimal string, so each refreshed
        // request differs from the one before.
        if (isRefreshCache) mRequestMap.put("refreshCache", System.currentTimeMillis() + "");
        else mRequestMap.remove("refreshCache");

        // Clearing the flag means only the first request after a refresh or new comment carries
        // the key; later load-more pages go without it.
        isRefreshCache = false;
        return mRequestMap;
    }

    @Override
    public String getRequestUrl() {
        // Both beans come from bindData, which must run before any request is built.
        return "/api/comment/getMovieCommentList.do?movieId=" + mDramaBean.getId() + "&movieKey=" + mVideosBean.getTitle();
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public View getLayout() {
        return this;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_edit) {
            // The dialog callback passes only the event id on; its param is ignored.
            CommentInputDialog.show(getContext(), CommentInputDialog.TYPE_COMMENT, mVideosBean, (eventID, param) -> onCommentEvent(eventID));
        }
    }

    public void onCommentEvent(int event) {
        // Only event 0 reloads the list; any other id does nothing.
        if (event == 0) {
            // 评论完成后立马请求数据
            isRefreshCache = true;
            // Reloads page 1 with the cache key set, and bumps the title count by one locally
            // instead of fetching it again.
            mListHelper.requestData(1, true);
            mMovieHostLayout.notifyCommentAddCount();
        }
    }

    @Override
    public boolean isLoadMoreEnable() {
        return true;
    }

    public void requestRefresh() {
    }

    @Override
    public void onRefresh() {
        // The flag is set before super.onRefresh, so the request the refresh builds can pick up
        // the cache key.
        isRefreshCache = true;
        super.onRefresh();
    }

    @Override
    public void onRequestFailed(int reqType, Throwable tr) {
        // The error view with retry appears only for a first load or a refresh. Retry reloads page 1
        // with the current map.
        if (reqType == BaseListHelper.REQUEST_FIRST || reqType == BaseListHelper.REQUEST_REFRESH)
            mViewHolder.statusLayout.showError((v) -> {
                mViewHolder.statusLayout.showLoading();
                mListHelper.requestData(1, true);
            });
    }

    @Override
    public List<CardItemData> parseData(String jsonData) {
        // A null result or a null list gives an empty list, and each comment becomes one card of
        // view type 28.
        List<CardItemData> temp = new ArrayList<>();
        RespDramaComment result = GsonHelper.getInstance().fromJson(jsonData, RespDramaComment.class);
        if (result != null && result.getList() != null) {
            for (int i = 0; i < result.getList().size(); ++i) {
                temp.add(new CardItemData(28, result.getList().get(i)));
            }
        }
        return temp;
    }

    public void setHostLayout(MovieHostLayout movieHostLayout) {
        mMovieHostLayout = movieHostLayout;
    }

    @Override
    public void setPagerTag(PagerTag pagerTag) {
        mPagerTag = pagerTag;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first tab is selected only on the first visible call after a drama is bound, and
        // selecting it issues the initial page-1 request.
        if (isVisibleToUser) {
            if (!hasLoaded && mDramaBean != null) {
                mHeadViewHolder.selectFirstTab();
                hasLoaded = true;
            }

            // A reload flagged by bindData shows the loading state and reselects the first tab, so
            // the list returns to the default sort for the new video.
            if (mShouldReload) {
                mShouldReload = false;
                mViewHolder.statusLayout.showLoading();
                mHeadViewHolder.selectFirstTab(); // 切换tab触发数据获取
            }
        }
    }

    @Override
    public boolean isStartRequest() {
        // Returning false leaves the first load to selectTab, which setUserVisibleHint triggers.
        return false;
    }

    /**
     * Header with three sort tabs. Selecting a tab restyles all three, rewrites mRequestMap and
     * reloads page 1.
     */
    class HeadViewHolder implements View.OnClickListener {
        TextView tabOne;
        TextView tabTwo;
        TextView tabThree;

        HeadViewHolder(View view) {
            tabOne = view.findViewById(R.id.tv_tab_1);
            tabTwo = view.findViewById(R.id.tv_tab_2);
            tabThree = view.findViewById(R.id.tv_tab_3);

            tabOne.setOnClickListener(this);
            tabTwo.setOnClickListener(this);
            tabThree.setOnClickListener(this);
        }

        /**
         * Puts all three tabs back to unselected grey, so only the chosen tab is black afterwards.
         */
        private void resetTabs() {
            tabOne.setSelected(false);
            tabTwo.setSelected(false);
            tabThree.setSelected(false);

            tabOne.setTextColor(getColor(R.color.color_ff818183));
            tabTwo.setTextColor(getColor(R.color.color_ff818183));
            tabThree.setTextColor(getColor(R.color.color_ff818183));
        }

        public void selectFirstTab() {
            selectTab(tabOne);
        }

        @Override
        public void onClick(View v) {
            // selectTab casts its argument to TextView, so only TextView clicks are passed on.
            if (v instanceof TextView) {
                selectTab(v);
            }
        }

        public void selectTab(View v) {
            resetTabs();
            v.setSelected(true);
            ((TextView) v).setTextColor(getColor(R.color.color_black));
            if (mRequestMap == null) mRequestMap = new HashMap<>();

            // Clearing first drops the previous tab's keys, e.g. switching from tab 1 to tab 3
            // leaves only desc=false, with no orderBy.
            mRequestMap.clear();
            // Tab 1 sends desc=true and orderBy=comment_up, tab 2 sends only desc=true, and tab 3
            // sends desc=false.
            if (v.getId() == R.id.tv_tab_1) {
                mRequestMap.put("desc", "true");
                mRequestMap.put("orderBy", "comment_up");
            }
            if (v.getId() == R.id.tv_tab_2) {
                mRequestMap.put("desc", "true");
            }
            if (v.getId() == R.id.tv_tab_3) {
                mRequestMap.put("desc", "false");
            }

            // Starts again from page 1 so the new sort replaces the current rows.
            mListHelper.requestData(1, true);
        }
    }
}
