/*
 * Lists the current user's withdrawal records, which the inherited list helper fetches from the
 * api/withdraw/getMyList endpoint. parseData checks the response code and wraps each entry as a
 * card of type 52; on failure it shows the server message as a toast instead. Returning from the
 * account address screen, which is started with request code 1000, triggers requestData(1, true).
 */
package com.galvivo.module.personal;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListFragment;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespWithdrawWrapper;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.BirdCommentDialog;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;

import java.util.ArrayList;
import java.util.List;

public class FragmentWithdrawRecord extends BaseListFragment implements View.OnClickListener {
    static class ViewHolder {
        ImageView backIcon;

        ViewHolder(View view) {
            backIcon = (ImageView) view.findViewById(R.id.iv_back);
            TextView titleView = (TextView) view.findViewById(R.id.tv_title);
            RelativeLayout titleLayout = (RelativeLayout) view.findViewById(R.id.layout_title);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.layout_refresh);
            StatefulLayout stateLayout = (StatefulLayout) view.findViewById(R.id.layout_state);
        }
    }

    private ViewHolder mViewHolder;

    @Override
    public void doInitialize() {
        mViewHolder = new ViewHolder(getCurrentView());
        // Only the back icon gets a click listener here.
        mViewHolder.backIcon.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 matches the request code passed to BirdCommentDialog.start in onClick, so only a
        // return from that screen calls requestData again.
        if (requestCode == 1000) {
            mListHelper.requestData(1, true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_withdraw_account;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            getActivity().finish();
        }

        if (view.getId() == R.id.iv_add) {
            // Opens FragmentAccountAddressAdd with no extra arguments and request code 1000, which
            // onActivityResult checks for.
            BirdCommentDialog.start(getActivity(), FragmentAccountAddressAdd.class, null, 1000);
        }
    }

    @Override
    public boolean isLoadMoreEnable() {
        return false;
    }

    @Override
    public String getRequestUrl() {
        return "api/withdraw/getMyList";
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public List<CardItemData> parseData(String json) {
        RespWithdrawWrapper wrapper = GsonHelper.getInstance().fromJson(json, RespWithdrawWrapper.class);
        List<CardItemData> items = new ArrayList<>();
        // The response needs both a 200 code and a non-null data list; in any other case the
        // message is toasted and an empty list is returned, which leaves the list without cards.
        if (wrapper.getCode() == 200 && wrapper.getData() != null) {
            for (int i = 0; i < wrapper.getData().size(); i++) {
                items.add(new CardItemData(52, wrapper.getData().get(i)));
            }
        } else {
            CommonToast.show(wrapper.getMessage());
        }
        return items;
    }
}
