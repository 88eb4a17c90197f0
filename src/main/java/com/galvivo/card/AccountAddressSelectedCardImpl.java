/*
 * Read-only form of the account address card: it shows the number, an optional " | "-prefixed
 * mark, the name and the type, and registers no click listener. bindData dereferences the holder
 * that initViewHolder creates, so it expects initViewHolder to have run first.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespAccountAddress;

/**
 * 账户地址
 */
public class AccountAddressSelectedCardImpl extends AbsCardItemView {

    private ViewHolder viewHolder;
    /**
     * Set on every bind and read by nothing else here.
     */
    private RespAccountAddress address;

    public AccountAddressSelectedCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_address_selected_card_impl;
    }

    @Override
    protected void initViewHolder(View root) {
        // Views are looked up on the card itself rather than on the root argument.
        viewHolder = new ViewHolder(this);
    }

    @Override
    public void bindData(CardItemData data) {
        address = (RespAccountAddress) data.getData();
        viewHolder.account.setText(address.getNumber());
        // A null or empty mark is cleared explicitly, so a rebound card never keeps an earlier
        // mark.
        if (!TextUtils.isEmpty(address.getMark())) {
            viewHolder.bank.setText(" | " + address.getMark());
        } else {
            viewHolder.bank.setText("");
        }

        viewHolder.name.setText(address.getName());
        viewHolder.title.setText(address.getType());
    }


    /**
     * Same lookups as the selectable card, but without a delete view.
     */
    static class ViewHolder {

        TextView title, bank, name, account;

        ViewHolder(View root) {
            this.title = root.findViewById(R.id.tv_title);
            this.bank = root.findViewById(R.id.tv_bank);
            this.name = root.findViewById(R.id.tv_name);
            this.account = root.findViewById(R.id.tv_account);
        }
    }

}
