/*
 * Loads invitation entries for the status stored in its pager tag and turns the JSON reply into
 * cards. getRequestUrl reads the status from the tag. parseData decodes the body with the Gson
 * instance set in initFragment and wraps each entry. Refresh is turned off.
 */
package com.galvivo.module.invite;

import com.google.gson.Gson;
import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListHelper;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespInviteList;
import com.galvivo.utils.utils.GsonWrapper;
import com.galvivo.views.fragment.PagerListFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentInvitePager extends PagerListFragment {

    private Gson mGson;

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_invite_pager;
    }

    @Override
    public void initFragment() {
        mGson = GsonWrapper.getGson();
    }

    @Override
    public void onRequestFailed(int reqType, Throwable throwable) {
        // Only a first load or a refresh shows the error view; retry reloads from page 1.
        if (reqType == BaseListHelper.REQUEST_FIRST || reqType == BaseListHelper.REQUEST_REFRESH) {
            mViewHolder.stateLayout.showError(view -> {
                mViewHolder.stateLayout.showLoading();
                mListHelper.requestData(1, true);
            });
        }
    }

    @Override
    public String getRequestUrl() {
        // Expects the String[] set by FragmentInviteHost; element 0 is the status, so {"3", "12"}
        // requests status=3.
        String[] params = (String[]) getFragmentTag().obj;
        return "/api/v2/invite/getList?status=" + params[0];
    }

    @Override
    public List<CardItemData> parseData(String json) {
        // A null body or a null list yields this empty list rather than an error.
        List<CardItemData> data = new ArrayList<>();
        RespInviteList list = mGson.fromJson(json, RespInviteList.class);
        if (list == null || list.getList() == null || list.getList() == null) {
            return data;
        }
        for (int i = 0; i < list.getList().size(); i++) {
            // Each entry is paired with the constant 16 for the card factory, in the order of the
            // reply.
            data.add(new CardItemData(16, list.getList().get(i)));
        }
        return data;
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

}
