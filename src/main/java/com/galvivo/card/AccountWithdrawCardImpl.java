/*
 * Renders one withdrawal record. It fills the account, bank, date, type, name and amount from the
 * bound RespWithdraw. Two switch helpers map the numeric status (0 to 4) to a label and an ARGB
 * colour, and any other value falls back to a default. The reject-reason row is shown only for
 * status 3, and the return-status marker only for a non-zero retStatus.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespWithdraw;
import com.galvivo.utils.utils.StringUtils;

import java.net.URLDecoder;
import java.util.Date;

/**
 * 账户提款记录
 */
public class AccountWithdrawCardImpl extends AbsCardItemView {

    private ViewHolder viewHolder;
    private RespWithdraw withdraw;

    public AccountWithdrawCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_withdraw_card_impl;
    }

    @Override
    protected void initViewHolder(View root) {
        // Unlike the address cards, views are looked up on the root passed in.
        viewHolder = new ViewHolder(root);
    }

    @Override
    public void bindData(CardItemData data) {
        withdraw = (RespWithdraw) data.getData();
        viewHolder.account.setText(withdraw.getAccount());
        viewHolder.bank.setText(withdraw.getBank());
        // Date(long) reads createTime as milliseconds since the epoch.
        viewHolder.date.setText(StringUtils.formatDate(new Date(withdraw.getCreateTime())));
        viewHolder.title.setText(withdraw.getType());
        viewHolder.name.setText(withdraw.getName());
        // A retStatus of 0 hides the marker, and any other value shows it.
        viewHolder.retStatus.setVisibility(withdraw.getRetStatus() == 0? View.GONE : View.VISIBLE);
        // An empty or null reason falls back to "无" before decoding. URLDecoder also turns '+'
        // into a space, so a reason "a+b" shows as "a b".
        viewHolder.reject.setText(URLDecoder.decode(TextUtils.isEmpty(withdraw.getRejectReason()) ? "无" : withdraw.getRejectReason()));
        //申请中-0，处理中-1，提现成功-2，被拒绝-3，失败-4
        viewHolder.status.setText(statusText(withdraw.getStatus()));
        viewHolder.status.setTextColor(statusColor(withdraw.getStatus()));
        // The amount is appended as is with a "元" suffix, with no rounding or grouping; 12.5 shows
        // as "12.5元".
        viewHolder.cash.setText(withdraw.getCash() + "元");
        // Only status 3 (rejected) shows the reason row; every other status hides it.
        viewHolder.rejectLayout.setVisibility(withdraw.getStatus() == 3? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the text colour for a status as an opaque ARGB int. An unmatched status keeps the
     * initial value, which equals case 1, so status 9 is coloured like "processing".
     */
    private int statusColor(int status) {
        int col = 0xff00aaee;
        switch (status) {
            case 0:
                col =  0xffe89900;
                break;
            case 1:
                col =  0xff00aaee;
                break;
            case 2:
                col =  0xff00cd00;
                break;
            case 3:
                col =  0xffe9463c;
                break;
            case 4:
                col =  0xffff7500;
                break;
        }
        return col;
    }

    /**
     * Returns the label for a status; a value outside 0 to 4 shows "未知".
     */
    private String statusText(int status) {
        String stText = "未知";
        switch (status) {
            case 0:
                stText = "申请中";
                break;
            case 1:
                stText = "正在处理中";
                break;
            case 2:
                stText = "提现成功";
                break;
            case 3:
                stText = "提现被拒绝";
                break;
            case 4:
                stText = "提现失败";
                break;
        }
        return stText;
    }

    static class ViewHolder {
        TextView cash, status, retStatus, title, bank, name, account, reject, date;
        /**
         * Row that holds the reject reason, toggled as a whole in bindData.
         */
        LinearLayout rejectLayout;

        ViewHolder(View root) {
            this.cash = root.findViewById(R.id.tv_cash);
            this.retStatus = root.findViewById(R.id.tv_retstatus);
            this.title = root.findViewById(R.id.tv_title);
            this.bank = root.findViewById(R.id.tv_bank);
            this.name = root.findViewById(R.id.tv_name);
            this.account = root.findViewById(R.id.tv_account);
            this.status = root.findViewById(R.id.tv_status);
            this.date = root.findViewById(R.id.tv_date);
            this.reject = root.findViewById(R.id.tv_reject);
            this.rejectLayout = root.findViewById(R.id.layout_reject);
        }
    }
}
