/*
 * Shows a drama's details as a header above a grid of recommended dramas that loads page by page.
 * The header holds the info, tags, episode and extra cards. Nothing loads until requestRefresh
 * supplies a CardItemData, whose data goes out as the id parameter. Each response item becomes a
 * card of type 802. Pull-to-refresh is off and load more is on. The header is inflated lazily once
 * and kept, so startDownload reaches the extra card only after getHeaderView has run.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.bird.R;
import com.galvivo.card.MovieExtraCardImpl;
import com.galvivo.card.MovieInfoCardImpl;
import com.galvivo.card.MovieTagsCardImpl;
import com.galvivo.module.player.episode_pager.MovieEpisodeCardImpl;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.DetailTopScrollTextView;
import com.galvivo.views.view_pager.PagerListLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MovieDetailPager extends PagerListLayout {

    private CardItemData mData;
    private HeadViewHolder mHeaderViewHolder;
    private View mHeaderView;

    public MovieDetailPager(Context context) {
        super(context);
    }

    public MovieDetailPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieDetailPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void doInitialize() {
        // Turns off nested scrolling on the list and hands the recycler view to the top tip view.
        mViewHolder.recyclerView.setNestedScrollingEnabled(false);
        DetailTopScrollTextView topScrollTextView = findViewById(R.id.top_tip_view);
        topScrollTextView.setRecyclerView(mViewHolder.recyclerView);
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    /**
     * Inflates the header and builds its holder on the first call only; later calls return the
     * same view.
     */
    public View getHeaderLayout() {
        if (mHeaderView == null) {
            mHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.movie_detail_pager_header,null);
            mHeaderViewHolder = new HeadViewHolder(mHeaderView);
        }
        return mHeaderView;
    }

    @Override
    public View getHeaderView() {
        return getHeaderLayout();
    }

    @Override
    public int getLayoutId() {
        return R.layout.movie_detail_pager;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The grid's column count comes from DeviceCompatHelper.getPremiumTier().
        return new GridLayoutManager(getContext(), DeviceCompatHelper.getInstance().getPremiumTier());
    }

    @Override
    public int getPageSize() {
        return 10;
    }

    @Override
    public Map<String, String> getRequestParams() {
        HashMap<String, String> request = new HashMap<>();
        // mData must have been set by requestRefresh first; String.valueOf turns its data into
        // text, e.g. an Integer 123 gives id=123.
        request.put("id", String.valueOf(mData.getData()));
        return request;
    }

    @Override
    public String getRequestUrl() {
        return "api/v3/drama/recommend";
    }

    @Override
    public boolean isLoadMoreEnable() {
        return true;
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public List<CardItemData> parseData(String jsonData) {
        List<CardItemData> temp = new ArrayList<>();
        // Without mData the response is ignored and the page is empty.
        if (mData != null) {
            RespDrama result = GsonHelper.getInstance().fromJson(jsonData, RespDrama.class);

            if (result != null && result.getData() != null && result.getData().getList() != null) {
                List<DramaBean> dramas = result.getData().getList();
                for (int i = 0; i < dramas.size(); ++i) {
                    // Each recommended drama becomes one card of view type 802.
                    temp.add(new CardItemData(802, dramas.get(i)));
                }
            }
        }
        return temp;
    }

    public void requestRefresh(CardItemData data) {
        mData = data;
        // Rebinds the rows already shown, then loads page 1 for the new id.
        mListHelper.getRecyclerAdapter().notifyDataSetChanged();
        mListHelper.requestData(1, true);
    }

    @Override
    public boolean isStartRequest() {
        // Returning false leaves the first request to requestRefresh.
        return false;
    }

    public void startDownload() {
        // mHeaderViewHolder stays null until the header is inflated, so a call made earlier does
        // nothing.
        if (mHeaderViewHolder != null) {
            mHeaderViewHolder.extraCard.showDownloadOptions();
        }
    }

    class HeadViewHolder {
        MovieExtraCardImpl extraCard;

        HeadViewHolder(View view) {
            MovieInfoCardImpl infoCard = view.findViewById(R.id.movie_info_card);
            MovieTagsCardImpl tagsCard = view.findViewById(R.id.movie_tag_card);
            MovieEpisodeCardImpl episodeCard = view.findViewById(R.id.movie_episode_card);
            extraCard = view.findViewById(R.id.movie_extra_card);
            FrameLayout adHolder = view.findViewById(R.id.layout_ad_holder);
            TextView tvTitle = view.findViewById(R.id.tv_title);
        }
    }
}
