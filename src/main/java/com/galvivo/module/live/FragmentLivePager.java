/*
 * Shows one tab's live rooms as a paged grid of cards. Pages are loaded from the same list
 * endpoint as the home list, narrowed by a cid parameter taken from the tab's PagerTag. parseData
 * turns each returned room into a card of type 45.
 */
package com.galvivo.module.live;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespRoomWrapper;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.fragment.PagerListFragment;
import com.galvivo.views.fragment.PagerTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentLivePager extends PagerListFragment{
    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_room;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getContext(), DeviceCompatHelper.getInstance().getPremiumTier());
    }

    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> map = new HashMap<>();
        // With no tag the map stays empty and the request carries no cid; with a tag, obj is sent
        // through String.valueOf, so a null obj is sent as the text "null".
        PagerTag pagerTag = mPagerTag;
        if (pagerTag != null) {
            map.put("cid", String.valueOf(pagerTag.obj));
        }
        return map;
    }

    @Override
    public void initFragment() {

    }

    @Override
    public List<CardItemData> parseData(String response) {
        RespRoomWrapper roomWrapper = GsonHelper.getInstance().fromJson(response, RespRoomWrapper.class);
        List<CardItemData> cardItemData = new ArrayList<>();
        // A null or empty room list yields an empty card list.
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
