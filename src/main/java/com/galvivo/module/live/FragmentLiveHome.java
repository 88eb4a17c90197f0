/*
 * Shows the home list of live rooms as a paged grid of cards under a header of card views. Pages
 * come from the live list endpoint, and parseData turns each returned room into a card of type 45.
 * The header is inflated once in getHeaderView and kept in mHeadView. doInitialize refreshes its
 * cards only on the first call, and onRefresh reloads them again together with any refreshable
 * header children.
 */
package com.galvivo.module.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.bird.R;
import com.galvivo.card.LiveRoomDynamicCardWrapImpl;
import com.galvivo.net.data.RespRoomWrapper;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.fragment.PagerListFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentLiveHome extends PagerListFragment {

    private ViewGroup mHeadView;

    private LiveRoomDynamicCardWrapImpl mTopicsLayout;

    /**
     * Guards doInitialize so the header cards are refreshed only once per fragment instance.
     */
    private boolean mHasLoaded = false;

    @Override
    public void doInitialize() {
        if (mHasLoaded) {
            return;
        }
        mTopicsLayout = mHeadView.findViewById(R.id.layout_cards);
        mTopicsLayout.refreshChildren();
        mHasLoaded = true;
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public View getHeaderView() {
        // The header is inflated once and reused; inflating with a null parent leaves its layout
        // params to whatever container later adds it.
        if (mHeadView == null) {
            mHeadView = (ViewGroup) LayoutInflater.from(getContext())
                    .inflate(R.layout.fragment_live_room_header, null);
            mTopicsLayout = mHeadView.findViewById(R.id.layout_cards);
        }
        return mHeadView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_room;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Grid column count comes from DeviceCompatHelper's premium tier value.
        return new GridLayoutManager(getContext(), DeviceCompatHelper.getInstance().getPremiumTier());
    }

    @Override
    public void initFragment() {
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Each direct child of the header that implements IRefreshInterface reloads itself; nested
        // children are not visited.
        if (mHeadView != null) {
            for (int i = 0; i < mHeadView.getChildCount(); ++i) {
                if (mHeadView.getChildAt(i) instanceof IRefreshInterface) {
                    ((IRefreshInterface) mHeadView.getChildAt(i)).onRefresh();
                }
            }
        }
        mTopicsLayout.refreshChildren();
    }

    @Override
    public List<CardItemData> parseData(String response) {
        // Every room becomes a card of type 45 in list order, so three rooms give three cards; a
        // null or empty room list gives an empty list rather than null.
        RespRoomWrapper roomWrapper = GsonHelper.getInstance().fromJson(response, RespRoomWrapper.class);
        List<CardItemData> cardItemData = new ArrayList<>();
        if (!CollectionUtil.isEmpty(roomWrapper.getList())) {
            for (int i = 0; i < roomWrapper.getList().size(); ++i) {
                cardItemData.add(new CardItemData(45, roomWrapper.getList().get(i)));
            }
        }
        return cardItemData;
    }

    @Override
    public String getRequestUrl() {
        return "api/live/getList.do";
    }

}
