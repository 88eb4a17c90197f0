/*
 * Lists the user's past feedback through PagerListFragment from a fixed relative URL, with refresh
 * and load-more enabled. Each item of the parsed RespFeedback becomes a card of type 44, built
 * through CardFactoryImpl.
 */
package com.galvivo.module.personal;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespFeedback;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.fragment.PagerListFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentFeedbackReply extends PagerListFragment {
    @Override
    public void initFragment() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feedback_reply;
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
    public String getRequestUrl() {
        // Relative path with the fixed query type=0.
        return "api/v1/feedback/getList?type=0";
    }

    @Override
    public void onCardEvent(int event, Object data, AbsCardItemView view) {
        super.onCardEvent(event, data, view);
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    /**
     * A null response or an empty list yields an empty list rather than null, so the caller can
     * always iterate the result.
     */
    @Override
    public List<CardItemData> parseData(String json) {
        List<CardItemData> list = new ArrayList<>();
        RespFeedback resp = GsonHelper.getInstance().fromJson(json, RespFeedback.class);
        if (resp != null && resp.getList() != null && !resp.getList().isEmpty()) {
            for (int index = 0; index < resp.getList().size(); index++) {
                list.add(new CardItemData(44, resp.getList().get(index)));
            }
        }
        return list;
    }

    /**
     * Called by FragmentFeedbackHost after a successful post: shows progress, then requests page 1
     * again so the new entry appears.
     */
    public void onFeedbackSuccessEvent(){
        mViewHolder.stateLayout.showProgress();
        mListHelper.requestData(1, true);
    }
}
