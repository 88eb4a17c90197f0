/*
 * Shows one saved account address and reports taps on it. The card displays the number, an
 * optional mark after a " | " separator, the name and the type. A tap on the delete view calls
 * notifyCardEvent with code 1, and any other tap on the card calls it with code 0; both pass the
 * address bound last.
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
public class AccountAddressCardImpl extends AbsCardItemView implements View.OnClickListener {
    private ViewHolder viewHolder;
    /**
     * Set by bindData and sent by onClick, so a tap before the first bind sends null.
     */
    private RespAccountAddress address;

    public AccountAddressCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_address_card_impl;
    }

    @Override
    public void onClick(View v) {
        // 1: 删除，0: 选中
        if (v.getId() == R.id.tv_delete) {
            notifyCardEvent(1, address);
        } else {
            notifyCardEvent(0, address);
        }
    }

    @Override
    protected void initViewHolder(View root) {
        // Views are looked up on the card itself rather than on the root argument.
        viewHolder = new ViewHolder(this);
        viewHolder.delete.setOnClickListener(this);
        // A tap on the delete view is handled by that view's own listener, so only taps elsewhere
        // on the card reach here and send code 0.
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        address = (RespAccountAddress) data.getData();
        viewHolder.account.setText(address.getNumber());
        // A null or empty mark clears the bank text, so no earlier text stays when the card is
        // bound again; a mark such as "ICBC" shows as " | ICBC".
        if (!TextUtils.isEmpty(address.getMark())) {
            viewHolder.bank.setText(" | " + address.getMark());
        } else {
            viewHolder.bank.setText("");
        }

        viewHolder.name.setText(address.getName());
        viewHolder.title.setText(address.getType());

    }

    /**
     * Caches the text views so bindData does not search the layout on every bind.
     */
    static class ViewHolder {

        TextView title, bank, name, account, delete;

        ViewHolder(View root) {
            this.title = root.findViewById(R.id.tv_title);
            this.bank = root.findViewById(R.id.tv_bank);
            this.name = root.findViewById(R.id.tv_name);
            this.account = root.findViewById(R.id.tv_account);
            this.delete = root.findViewById(R.id.tv_delete);
        }
    }

}
