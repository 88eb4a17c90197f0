/*
 * A drama grid page whose request URL adds randomEnable=true, with a refresh icon that reloads
 * page 1. A click shows loading, calls AnimUtils.rotate on the icon and requests page 1.
 * onLoadFinished and onRequestFailed both stop the animation, so it ends on success and on
 * failure. Otherwise the first page is requested on the first visible hint.
 */
package com.galvivo.module.find;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.anim.AnimUtils;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.fragment.PagerListFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentFindRandomPagerList extends PagerListFragment implements View.OnClickListener{

    private ImageView mIvRefresh;
    private GridLayoutManager mLayoutManager;
    private int mListType;
    /**
     * Set after the first page request from setUserVisibleHint, so that request happens once.
     */
    private boolean hadRequested = false;

    public FragmentFindRandomPagerList() {
    }

    /**
     * Integer from this page's PagerTag, or 0 when there is no tag; the host builds this page's
     * tag with 3.
     */
    private int getListType() {
        mPagerTag = getFragmentTag();
        if(mPagerTag == null) {
            return 0;
        }
        mListType = (Integer) mPagerTag.obj;
        return mListType;
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_random_pager;
    }


    @Override
    public View getHeaderView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.adv_card_view_pos_15, null);
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Span count from getTypeForMode with fixed mode 1, as in FragmentFindHotPagerList.
        mLayoutManager = new GridLayoutManager(getContext(), DeviceCompatHelper.getInstance().getTypeForMode(1));
        return mLayoutManager;
    }


    @Override
    public void initFragment() {
        mIvRefresh = (ImageView) getCurrentView().findViewById(R.id.iv_refresh);
        mIvRefresh.setOnClickListener(this);
        mViewHolder.statefulLayout.setProgressFadeOutEnable(true);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_refresh) {
            mViewHolder.statefulLayout.showLoading();
            // Shows loading before requesting page 1; the rotation runs until onLoadFinished or
            // onRequestFailed stops it.
            AnimUtils.rotate(mIvRefresh, 300L, true);
            mListHelper.requestData(1, true);
        }
    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        AnimUtils.stopAnimation(mIvRefresh);
    }

    @Override
    public void onRequestFailed(int reqType, Throwable err) {
        // Unlike the other find pages, this keeps the base failure handling and installs no retry
        // of its own; it only adds stopping the icon.
        super.onRequestFailed(reqType, err);
        AnimUtils.stopAnimation(mIvRefresh);
    }

    @Override
    public List<CardItemData> parseData(String data) {
        List<CardItemData> cards = new ArrayList<>();
        RespDrama results = GsonHelper.getInstance().fromJson(data, RespDrama.class);
        if (results != null && results.getData() != null && results.getData().getList() != null) {
            for (int i = 0; i < results.getData().getList().size(); i++) {
                // Each item becomes a type-43 card with the list type as its extra; a null result,
                // data or list gives an empty list.
                CardItemData item = new CardItemData(43, results.getData().getList().get(i));
                item.setExtra(getListType());
                cards.add(item);
            }
        }
        return cards;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Requests page 1 once, on the first visible hint. A hint that arrives before the list
        // helper exists leaves the flag false for a later try.
        if(isVisibleToUser && mListHelper != null && !hadRequested) {
            mListHelper.requestData(1, true);
            hadRequested = true;
        }
    }

    @Override
    public boolean isRefreshEnable() {
        return true;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return true;
    }
    @Override
    public boolean isStartRequest() {
        return false;
    }

    @Override
    public String getRequestUrl() {
        return "api/v3/drama/list?randomEnable=true";
    }

}
