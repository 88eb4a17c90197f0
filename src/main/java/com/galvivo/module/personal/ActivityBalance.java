/*
 * Runs the withdrawal screen. It turns the coin balance into a cash amount, offers fixed cash
 * amounts as selectable tiles, and sends a withdrawal to the chosen payout account. Each onResume
 * reloads the balance, refreshes which tiles are allowed, and checks the chosen account again
 * against the server's address list. The chosen account comes back from the address picker through
 * onActivityResult with request code 1000. mRealCash is shared state: tile taps, updateCashList
 * and the first-tile selection in getBalance all compare against it. A SuccessCloseEvent on the
 * EventBus closes the screen.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.base.SwipeActivity;
import com.galvivo.bird.R;
import com.galvivo.event.SuccessCloseEvent;
import com.galvivo.exception.BaseException;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.ConfigAccountSetting;
import com.galvivo.net.data.RespAccountAddress;
import com.galvivo.net.data.RespUserAccount;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.JumpCenter;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.views.SampleDialog;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.CustomGridView;
import com.galvivo.views.widgets.RollingNumberTextView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityBalance extends SwipeActivity implements View.OnClickListener {

    private ViewHolder mViewHolder;
    private View mAddressAddBtn;

    /**
     * Holds the amount of the tile last passed to setItemSelect. startWithdraw overwrites it from
     * getSelectedCash before using it.
     */
    private int   mSelectedMoney = -1;
    /**
     * The balance in cash units, set from the coin balance in getBalance. It stays 0 until the
     * first response, so until then every tile counts as too expensive.
     */
    private float mRealCash = .0f;
    /**
     * Null means no payout account is chosen. checkAddressLegal resets it to null when the server
     * has no addresses.
     */
    private RespAccountAddress mCurrentAddress;

    static class ViewHolder {
        LinearLayout backLayout, accountLayout;
        RollingNumberTextView balanceText, balanceTextSecondary;
        Button inviteButton, submitButton;
        CustomGridView moneyGrid;
        StatefulLayout stateLayout;

        ViewHolder(SwipeActivity activity) {
            backLayout       = activity.findViewById(R.id.layout_back);
            RelativeLayout topLayout    = activity.findViewById(R.id.layout_top);
            TextView balanceTitle       = activity.findViewById(R.id.tv_price_title);
            balanceText      = activity.findViewById(R.id.tv_balance);
            balanceTextSecondary      = activity.findViewById(R.id.tv_balance_2);
            inviteButton     = activity.findViewById(R.id.btn_invite);
            moneyGrid        = activity.findViewById(R.id.layout_grid);
            accountLayout    = activity.findViewById(R.id.layout_account);
            submitButton     = activity.findViewById(R.id.btn_submit);
            stateLayout      = activity.findViewById(R.id.layout_state);
        }
    }

    /**
     * Rebuilds the account area from the server list. If there are no addresses or none is chosen,
     * it shows the add-account button. Otherwise it shows a card for the chosen account when its
     * id is found in the list. Tapping either view opens the address picker with request code
     * 1000.
     */
    private void checkAddressLegal() {
        mViewHolder.stateLayout.showLoading();
        BirdApiService.getInstance().getAddressList().compose(RxTransformer.DEFAULT).
            subscribe(new OnHttpListener<BaseResult<List<RespAccountAddress>>>() {
                @Override
                public void onSuccess(BaseResult<List<RespAccountAddress>> result) throws Throwable {
                    mViewHolder.stateLayout.showContent();
                    // This also clears mCurrentAddress, so a withdrawal cannot go ahead with an
                    // account the server no longer lists.
                    if (CollectionUtil.isEmpty(result.getData()) || mCurrentAddress == null) {
                        mViewHolder.accountLayout.removeAllViews();
                        mViewHolder.accountLayout.addView(mAddressAddBtn);
                        mCurrentAddress = null;
                        return;
                    }

                    // Show the selected address only if it is still among the user's addresses
                    mViewHolder.accountLayout.removeAllViews();
                    for (RespAccountAddress address : result.getData()) {
                        if (address.getId() == mCurrentAddress.getId()) {
                            // Card type 51 is the account card built by CardFactoryImpl and bound
                            // to the chosen address.
                            AbsCardItemView cardItemView = CardFactoryImpl.getInstance().createCardView(ActivityBalance.this, 51);
                            cardItemView.bindData(new CardItemData(mCurrentAddress));
                            mViewHolder.accountLayout.addView(cardItemView);
                            cardItemView.setOnClickListener(v -> {
                                CommonFragmentActivity.startForResult(ActivityBalance.this, FragmentAccountAddress.class, null, 1000);
                            });
                            break;
                        }
                    }
                }

                @Override
                public boolean onFailure(Throwable e) {
                    mViewHolder.stateLayout.showContent();
                    return super.onFailure(e);
                }
            });
    }

    private void clearSelection() {
        // Walks every tile and unselects it through setItemSelect, so text colours are reset as
        // well.
        for (int i = 0; i < mViewHolder.moneyGrid.getChildCount(); i++) {
            setItemSelect((TextView) mViewHolder.moneyGrid.getChildAt(i), false);
        }
    }

    /**
     * The tag holds the amount as an Integer; getSelectedCash and updateCashList cast it back. A
     * tap only selects when the amount is at most mRealCash. With mRealCash 30.0, tapping
     * 30 selects and tapping 50 is rejected.
     */
    private TextView createItemView(int i) {
        TextView balance = (TextView) LayoutInflater.from(this).inflate(R.layout.balance_money_item, null);
        balance.setText(i + "元");
        balance.setTag(i);
        balance.setOnClickListener(view -> {
            if (i <= mRealCash) {
                clearSelection();
                setItemSelect(balance, true);
            } else {
                CommonToast.show("金币不足");
            }
        });
        return balance;
    }

    /**
     * Loads the account, shows the coin balance and its cash value with the rolling animation, and
     * selects the first tile. updateCashList then dims and unselects any tile worth more than
     * mRealCash.
     */
    private void getBalance() {
        mViewHolder.stateLayout.showLoading();

        BirdApiService.getInstance().getAccount().compose(RxTransformer.handleResult()).subscribe(new OnHttpStateListener<RespUserAccount>() {
            @Override
            public void onSuccess(RespUserAccount respUserAccount) throws Throwable {
                mViewHolder.stateLayout.showContent();
                // A null account throws after the loading state has already been cleared.
                if (respUserAccount == null) throw new BaseException("获取账号信息出错！");

                mViewHolder.balanceText.setNumber((float) respUserAccount.getBalance(), true);
                mRealCash = BirdFormatUtils.coinToCash((float) respUserAccount.getBalance());
                mViewHolder.balanceTextSecondary.setNumber(mRealCash, true);

                clearSelection();
                // The first tile, 10, is selected by default. With mRealCash at 5.0,
                // updateCashList right after this unselects it again and dims it, so nothing stays
                // selected.
                setItemSelect((TextView) mViewHolder.moneyGrid.getChildAt(0), true);

                updateCashList();
            }

            @Override
            public boolean onFailure(Throwable e) {
                mViewHolder.stateLayout.showContent();
                return true;
            }
        });
    }

    /**
     * Returns the amount tag of the first selected tile, or -1 when none is selected.
     * startWithdraw treats -1 as no amount chosen.
     */
    private int getSelectedCash() {
        for (int i = 0; i < mViewHolder.moneyGrid.getChildCount(); i++) {
            if (mViewHolder.moneyGrid.getChildAt(i).isSelected()) {
                return (int) mViewHolder.moneyGrid.getChildAt(i).getTag();
            }
        }
        return -1;
    }

    private void setItemSelect(TextView balance, boolean state) {
        // mSelectedMoney is set whether the tile is being selected or cleared. After
        // clearSelection it holds the last tile's amount.
        mSelectedMoney = (int) balance.getTag();
        balance.setSelected(state);
        balance.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        // Selected tiles use the FCAA01 colour and unselected ones the 666666 grey.
        balance.setTextColor(getResources().getColor(state ? R.color.color_ffFCAA01:R.color.color_ff666666));
    }

    public static void start(Context context) {
        // Not logged in opens the login flow instead. Without a saved account setting, or with a
        // rate of zero or less, the screen does not open at all.
        if (!UserProvider.getInstance().isLogin()) {
            JumpCenter.openLoginIfNeeded(context);
            return;
        }
        if (ConfigAccountSetting.load() == null || ConfigAccountSetting.load().getRate() <= 0) {
            return;
        }
        context.startActivity(new Intent(context, ActivityBalance.class));
    }

    private void startWithdraw() {
        // Input problems are thrown as plain exceptions and caught below, where their message is
        // shown as a toast.
        try {
            mSelectedMoney = getSelectedCash();
            if (mSelectedMoney <= 0) {
                throw new Exception("您还没选提现金额");
            }

            if (mCurrentAddress == null) {
                throw new Exception("您还没选提现账户");
            }

            mViewHolder.stateLayout.showLoading();
            // The chosen cash amount is turned back into coins before it is sent with the account
            // id.
            BirdApiService.getInstance().withdraw(mCurrentAddress.getId(), BirdFormatUtils.cashToCoin(mSelectedMoney)).compose(RxTransformer.DEFAULT).subscribe(new OnHttpStateListener<BaseResult<String>>() {
                @Override
                public void onSuccess(BaseResult<String> result) throws Throwable {
                    mViewHolder.stateLayout.showContent();
                    // A 200 code is the only one treated as success. Any other code throws with
                    // the server's message. On success the success screen opens in mode 1.
                    if (result.getCode() != 200) {
                        throw new BaseException(result.getMessage());
                    }
                    CommonToast.show("申请提现成功！");
                    ActivitySuccess.start(ActivityBalance.this, 1);
                }

                @Override
                public boolean onFailure(Throwable e) {
                    mViewHolder.stateLayout.showContent();
                    CommonToast.show(e.getMessage());
                    return super.onFailure(e);
                }
            });
        } catch (Exception e) {
            CommonToast.show(e.getMessage());
        }
    }

    /**
     * Dims and unselects tiles worth more than mRealCash and shows the rest at full opacity. With
     * mRealCash at 40.0, the 50, 100 and 200 tiles are dimmed and unselected, while 10 and 30 stay
     * usable.
     */
    private void updateCashList() {
        for (int i = 0; i < mViewHolder.moneyGrid.getChildCount(); i++) {
            if ((int) mViewHolder.moneyGrid.getChildAt(i).getTag() > mRealCash) {
                setItemSelect((TextView) mViewHolder.moneyGrid.getChildAt(i), false);
                mViewHolder.moneyGrid.getChildAt(i).setAlpha(0.5f);
            } else {
                mViewHolder.moneyGrid.getChildAt(i).setAlpha(1f);
            }
        }
    }

    @Override
    protected void doOnCreate() {
        mViewHolder = new ViewHolder(this);
        mViewHolder.backLayout.setOnClickListener(this);
        mViewHolder.submitButton.setOnClickListener(this);
        mViewHolder.inviteButton.setOnClickListener(this);

        // The five fixed amounts are in cash units. Each tile keeps its amount as its tag.
        mViewHolder.moneyGrid.addView(createItemView(10));
        mViewHolder.moneyGrid.addView(createItemView(30));
        mViewHolder.moneyGrid.addView(createItemView(50));
        mViewHolder.moneyGrid.addView(createItemView(100));
        mViewHolder.moneyGrid.addView(createItemView(200));

        // A single add-account view is inflated once and put back into accountLayout each time no
        // valid account is shown.
        mAddressAddBtn = LayoutInflater.from(this).inflate(R.layout.address_btn_layout, null);
        mAddressAddBtn.setOnClickListener((v) -> {
            CommonFragmentActivity.startForResult(ActivityBalance.this, FragmentAccountAddress.class, null, 1000);
        });

        // Registered here and unregistered in onDestroy, so SuccessCloseEvent is received for the
        // whole life of the screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_balance;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a picker result with data changes the chosen account. A cancelled pick keeps the
        // previous choice.
        if (requestCode == 1000 && data != null) {
            mCurrentAddress = (RespAccountAddress) data.getSerializableExtra("data");
        }

        // Runs for every result, so the account area is rebuilt even when nothing was picked.
        checkAddressLegal();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_back) {
            finish();
        }

        if (v.getId() == R.id.btn_submit) {
            SampleDialog dialog = new SampleDialog(this);
            dialog.setTitleText("提现提示")
                .setContentText("确定提现到账户？")
                .setListener(select -> {
                    if (select)
                        startWithdraw();
                    dialog.dismiss();
                })
                .show();
        }

        if (v.getId() == R.id.btn_invite) {
            CommonFragmentActivity.start(this, FragmentWithdrawRecord.class, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // updateCashList runs at once with the previous mRealCash, then runs again inside
        // getBalance once the new balance arrives.
        getBalance();
        updateCashList();
        checkAddressLegal();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuccessCloseEvent(SuccessCloseEvent event) {
        finish();
    }
}
