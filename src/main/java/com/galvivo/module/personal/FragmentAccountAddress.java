/*
 * Lists the user's saved withdrawal accounts from "api/withdraw/address/getMyList" as a single
 * page with load-more off, and lets the user pick or delete one. Cards raise events through
 * onCardEvent. Event 0 returns the chosen RespAccountAddress to the calling activity as the "data"
 * extra with RESULT_OK. Event 1 asks for confirmation and then deletes the account on the server.
 * Adding opens FragmentAccountAddressAdd with request code 1000, and both a return from that
 * screen and a successful delete reload page 1 through mListHelper.
 */
package com.galvivo.module.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListFragment;
import com.galvivo.bird.R;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespAccountAddress;
import com.galvivo.net.data.RespAccountAddressDelete;
import com.galvivo.net.data.RespAccountWrapper;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.BirdCommentDialog;
import com.galvivo.views.SampleDialog;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;

import java.util.ArrayList;
import java.util.List;

public class FragmentAccountAddress extends BaseListFragment implements View.OnClickListener {
    private FragmentAccountAddress.ViewHolder mViewHolder;

    @Override
    public void doInitialize() {
        mViewHolder = new FragmentAccountAddress.ViewHolder(getCurrentView());
        mViewHolder.addIcon.setOnClickListener(this);
        mViewHolder.backIcon.setOnClickListener(this);
        // The empty-state button opens the same add screen as the add icon, with the same request
        // code, so both routes end in the reload in onActivityResult.
        getCurrentView().findViewById(R.id.tv_empty_btn).setOnClickListener(v -> {
            BirdCommentDialog.start(getActivity(), FragmentAccountAddressAdd.class, null, 1000);
        });
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_account_address;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the result code is, so leaving the add screen through its close icon
        // also refreshes the list.
        if (requestCode == 1000) {
            mListHelper.requestData(1, true);
        }
    }

    @Override
    public void onCardEvent(int eventCode, Object object, AbsCardItemView itemView) {
        super.onCardEvent(eventCode, object, itemView);
        if (eventCode == 0) {
            Intent intent = new Intent();
            // Finishing right after setResult hands the chosen address back to the activity that
            // started this one for a result.
            intent.putExtra("data", (RespAccountAddress) object);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        } else if (eventCode == 1) {
            SampleDialog dialog = new SampleDialog(getActivity());
            // Deletion runs only when the dialog reports confirm as true, and the dialog is
            // dismissed either way.
            dialog.setTitleText("删除提示").setContentText("确定删除该账号？").setListener(confirm -> {
                if (confirm) {
                    deleteAccountAddress(((RespAccountAddress) object).getId());
                }
                dialog.dismiss();
            }).show();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            getActivity().finish();
        }
        if (view.getId() == R.id.iv_add) {
            BirdCommentDialog.start(getActivity(), FragmentAccountAddressAdd.class, null, 1000);
        }
    }

    @Override
    public List<CardItemData> parseData(String data) {
        // Each element of the wrapper's data list becomes one card of view type 50, in server
        // order. A null data field yields an empty list rather than an error.
        RespAccountWrapper wrapper = (RespAccountWrapper) GsonHelper.getInstance().fromJson(data, RespAccountWrapper.class);
        List<CardItemData> itemList = new ArrayList<>();
        if (wrapper.getData() != null) {
            for (int i = 0; i < ((List) wrapper.getData()).size(); i++) {
                CardItemData itemData = new CardItemData(50, ((List) wrapper.getData()).get(i));
                itemList.add(itemData);
            }
        }
        return itemList;
    }

    @Override
    public String getRequestUrl() {
        return "api/withdraw/address/getMyList";
    }

    @Override
    public boolean isLoadMoreEnable() {
        return false;
    }

    /**
     * Deletes by id. On code 200 it reloads page 1 and shows a toast.
     */
    private void deleteAccountAddress(int id) {
        BirdApiService.getInstance()
                .deleteAccountAddress(id)
                .compose(RxTransformer.DEFAULT)
                .subscribe(new OnHttpListener<BaseResult<RespAccountAddressDelete>>() {
                    @Override
                    public void onSuccess(BaseResult<RespAccountAddressDelete> result) throws Throwable {
                        if (result.getCode() == 200) {
                            mListHelper.requestData(1, true);
                            CommonToast.show("删除成功");
                        } else {
                            // Any code other than 200 throws with the server's message.
                            throw new Exception(result.getMessage());
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        CommonToast.show(e.getMessage());
                        return true;
                    }
                });
    }

    static class ViewHolder {
        ImageView backIcon;
        ImageView addIcon;

        /**
         * Only the back and add icons are kept in fields; the other views are looked up into
         * locals.
         */
        ViewHolder(View view) {
            backIcon = view.findViewById(R.id.iv_back);
            TextView titleText = view.findViewById(R.id.tv_title);
            addIcon = view.findViewById(R.id.iv_add);
            RelativeLayout titleLayout = view.findViewById(R.id.layout_title);
            RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
            SwipeRefreshLayout refreshLayout = view.findViewById(R.id.layout_refresh);
            StatefulLayout stateLayout = view.findViewById(R.id.layout_state);
        }
    }
}
