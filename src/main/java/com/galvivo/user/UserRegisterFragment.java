/*
 * Registration form that reads a name, a password and a repeated password, checks them locally,
 * and only then calls UserProvider.requestRegisterByName. On a successful reply it finishes the
 * host activity, returning the name and password in the result intent under RESGISTER_RESULT. Both
 * a validation error and a server failure are shown as a toast, and the form stays open.
 */
package com.galvivo.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvivo.base.BaseFragment;
import com.galvivo.exception.BaseException;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.user.net.UserModel;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;

public class UserRegisterFragment extends BaseFragment implements View.OnClickListener {

    private ViewHolder mViewHolder;

    /**
     * Filled by checkInput and read later by the asynchronous success callback, so the values
     * returned are the ones that passed validation.
     */
    private String mName;

    private String mPass;

    private String mRepass;


    @Override
    public int getLayoutId() {
        return R.layout.user_register_fragment;
    }

    @Override
    public void initView() {
        mViewHolder = new ViewHolder(getCurrentView());

        mViewHolder.registerButton.setOnClickListener(this);
        mViewHolder.backButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The register and back ids are checked separately; each handler runs only for its own
        // view.
        if (v.getId() == R.id.tv_btn_register) {
            doRegister();
        }
        if (v.getId() == R.id.tv_btn_back) {
            getActivity().finish();
        }
    }

    /**
     * Checks run in order and stop at the first failure, so only one message is shown at a time.
     * The name must be 1 to 16 characters. The password must be 6 to 12 characters; "abc12" (5) is
     * rejected and "abcdef" (6) passes. The repeated password must match exactly.
     */
    private void checkInput() throws BaseException {
        mName = mViewHolder.nameEdit.getText().toString();
        mPass = mViewHolder.passEdit.getText().toString();
        mRepass = mViewHolder.repassEdit.getText().toString();
        if (TextUtils.isEmpty(mName)) {
            throw new BaseException("注册名不能为空");
        } else if (mName.length() > 16) {
            throw new BaseException("注册名不能超过16位");
        }
        if (TextUtils.isEmpty(mPass)) {
            throw new BaseException("密码不能为空");
        } else if (mPass.length() < 6) {
            throw new BaseException("密码不能小于6位");
        } else if (mPass.length() > 12) {
            throw new BaseException("密码不能大于12位");
        }

        if (!mPass.equals(mRepass)) {
            throw new BaseException("两次密码输入不一样");
        }
    }

    private void doRegister() {
        try {
            checkInput();
            // The loading state is shown only after validation passes, so a rejected form never
            // blocks the screen.
            mViewHolder.stateLayout.showLoading();
            UserProvider.getInstance().requestRegisterByName(mName, mPass, null, new OnHttpListener<BaseResult<UserModel>>() {
                @Override
                public void onSuccess(BaseResult<UserModel> userModelBaseResult) throws Throwable {
                    // UserProvider only calls this listener for a 200 result. The name and
                    // password go back to the caller under the keys "name" and "pass".
                    if (userModelBaseResult.getCode() == 200) {
                        mViewHolder.stateLayout.showContent();
                        CommonToast.showToast("注册成功！");
                        Intent intent = new Intent();
                        intent.putExtra("name",mName);
                        intent.putExtra("pass",mPass);
                        getActivity().setResult(UserRegisterActivity.RESGISTER_RESULT,intent);
                        getActivity().finish();
                    } else {
                        throw new BaseException(userModelBaseResult.getMessage());
                    }
                }

                @Override
                public boolean onFailure(Throwable e) {
                    // Restores the content view before the toast so the form can be edited and
                    // submitted again.
                    mViewHolder.stateLayout.showContent();
                    CommonToast.showToast(e.getMessage());
                    return true;
                }
            });
        } catch (BaseException e) {
            // A validation failure ends here, before any network request is made.
            CommonToast.showToast(e.getMessage());
        }

    }

    /**
     * Caches the view lookups from getCurrentView once in initView; every id must exist in
     * user_register_fragment.
     */
    private static class ViewHolder {
        EditText nameEdit;

        EditText passEdit;

        EditText repassEdit;

        TextView registerButton;

        TextView backButton;

        StatefulLayout stateLayout;

        ViewHolder(View view) {

            nameEdit = view.findViewById(R.id.edit_name);

            passEdit = view.findViewById(R.id.edit_pass);

            repassEdit = view.findViewById(R.id.edit_repass);

            registerButton = view.findViewById(R.id.tv_btn_register);

            backButton = view.findViewById(R.id.tv_btn_back);

            stateLayout = view.findViewById(R.id.layout_state);
        }
    }

}
