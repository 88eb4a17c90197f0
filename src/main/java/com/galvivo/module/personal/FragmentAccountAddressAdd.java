/*
 * A form for adding a withdrawal account. The user picks one of three account types in a grid and
 * fills in the account and real name, plus a bank name for the third type only, then submits.
 * setItemSelect overwrites mInputAccountType on every call, so the selection helpers must run as
 * clearSelection first and then setItemSelect(view, true). On submit, checkInput reads and
 * validates the fields and throws BaseException at the first failure, which onClick shows as a
 * toast. Only a passing check reaches submitAccountAddress, whose success closes the activity.
 */
package com.galvivo.module.personal;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.exception.BaseException;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RequestAddress;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.CustomGridView;

public class FragmentAccountAddressAdd extends BaseFragment implements View.OnClickListener {

    private ViewHolder mViewHolder;
    private String mInputAccountAddress;
    private String mInputAccountBank;
    private String mInputAccountName;
    private String mInputAccountType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_address_add;
    }

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(getCurrentView());
        mViewHolder.submitButton.setOnClickListener(this);
        mViewHolder.closeIcon.setOnClickListener(this);
        mViewHolder.accountTypeGrid.reset();
        mViewHolder.accountTypeGrid.addView(createItemView("支付宝"));
        mViewHolder.accountTypeGrid.addView(createItemView("微信"));
        mViewHolder.accountTypeGrid.addView(createItemView("银行"));
        // clearSelection leaves mInputAccountType set to the last item's tag, so this following
        // call for item 0 is what makes the first type the default.
        clearSelection();
        setItemSelect((TextView) mViewHolder.accountTypeGrid.getChildAt(0), true);
    }

    private void clearSelection() {
        for (int i = 0; i < mViewHolder.accountTypeGrid.getChildCount(); i++) {
            setItemSelect((TextView) mViewHolder.accountTypeGrid.getChildAt(i), false);
        }
    }

    private TextView createItemView(String type) {
        // Inflated without a parent; the tag holds the type label that setItemSelect copies into
        // mInputAccountType.
        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.balance_account_type_item, null);
        textView.setText(type);
        textView.setTag(type);
        // Clearing every item before selecting this one leaves one item highlighted and
        // mInputAccountType equal to this item's tag.
        textView.setOnClickListener(v -> {
            clearSelection();
            setItemSelect(textView, true);
        });
        return textView;
    }

    private void setItemSelect(TextView view, boolean isSelect) {
        // Written even when isSelect is false, so whichever call comes last decides the stored
        // type.
        mInputAccountType = (String) view.getTag();
        view.setSelected(isSelect);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(getResources().getColor(isSelect ? R.color.color_ffFCAA01 : R.color.color_ff666666));
        // A substring test against a literal that joins the first two labels with "|". Either of
        // those labels is contained, which hides the bank fields; the third label is not
        // contained, which shows them.
        boolean isShowBankName = !"支付宝|微信".contains(mInputAccountType);
        mViewHolder.bankNameLabel.setVisibility(isShowBankName ? View.VISIBLE : View.GONE);
        mViewHolder.bankNameInput.setVisibility(isShowBankName ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            try {
                checkInput();
                submitAccountAddress();
            } catch (BaseException e) {
                CommonToast.show(e.getMessage());
            }
        }
        if (view.getId() == R.id.iv_close) {
            getActivity().finish();
        }
    }

    private void checkInput() throws BaseException {
        // Fields are trimmed, so input made only of spaces counts as empty.
        mInputAccountAddress = mViewHolder.accountInput.getText().toString().trim();
        mInputAccountBank = mViewHolder.bankNameInput.getText().toString().trim();
        mInputAccountName = mViewHolder.nameInput.getText().toString().trim();
        // Checks run in this order and stop at the first failure, so only one message is shown at
        // a time.
        if (TextUtils.isEmpty(mInputAccountType)) {
            throw new BaseException("您还没选账户类型");
        }
        if (TextUtils.isEmpty(mInputAccountAddress)) {
            throw new BaseException("账户地址不能为空");
        }
        // Limits apply to the trimmed length in chars: over 100 fails for the account and over 20
        // fails for the name, while exactly 100 or 20 passes.
        if (mInputAccountAddress.length() > 100) {
            throw new BaseException("账户地址过长");
        }
        if (TextUtils.isEmpty(mInputAccountName)) {
            throw new BaseException("真实姓名不能为空");
        }
        if (mInputAccountName.length() > 20) {
            throw new BaseException("真实姓名过长");
        }
        // The bank name is required only when the bank fields are shown, using the same substring
        // test as setItemSelect.
        if (!"支付宝|微信".contains(mInputAccountType) && TextUtils.isEmpty(mInputAccountBank)) {
            throw new BaseException("银行信息未填");
        }
    }

    private void submitAccountAddress() {
        RequestAddress requestAddress = new RequestAddress();
        // The bank name goes into the mark field; for the first two types it holds whatever the
        // hidden field contains.
        requestAddress.setMark(mInputAccountBank);
        requestAddress.setNumber(mInputAccountAddress);
        requestAddress.setType(mInputAccountType);
        requestAddress.setName(mInputAccountName);
        BirdApiService.getInstance()
                .addAccountAddress(requestAddress)
                .compose(RxTransformer.DEFAULT)
                .subscribe(new OnHttpListener<BaseResult<String>>() {

                    @Override
                    public void onSuccess(BaseResult<String> result) throws Throwable {
                        if (result.getCode() == 200) {
                            // Finishing returns to the screen that opened this form; the account
                            // list reloads in its own onActivityResult.
                            getActivity().finish();
                            CommonToast.show("添加成功");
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
        CustomGridView accountTypeGrid;
        EditText accountInput;
        EditText bankNameInput;
        EditText nameInput;
        Button submitButton;
        ImageView closeIcon;
        TextView bankNameLabel;

        ViewHolder(View view) {
            accountTypeGrid = view.findViewById(R.id.account_types);
            accountInput = view.findViewById(R.id.edit_account);
            bankNameInput = view.findViewById(R.id.edit_bank_name);
            nameInput = view.findViewById(R.id.edit_name);
            submitButton = view.findViewById(R.id.btn_submit);
            closeIcon = view.findViewById(R.id.iv_close);
            bankNameLabel = view.findViewById(R.id.tv_bank_name);
        }
    }
}
