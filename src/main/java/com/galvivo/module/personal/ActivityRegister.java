/*
 * Registration form for an account name, a password with confirmation, and an image captcha,
 * followed by an automatic login. The captcha image is loaded from the API base URL when the
 * screen is created and again whenever it is tapped. On submit, checkInput validates the fields
 * and stores their trimmed values. doRegister then shows the loading state and calls
 * requestRegisterByName; on a 200 code, doLogin sends requestLoginByName with the same stored
 * account and password. Validation failures and server errors are shown as toasts.
 */
package com.galvivo.module.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.base.SwipeActivity;
import com.galvivo.bird.R;
import com.galvivo.exception.BaseException;
import com.galvivo.net.ApiDnsManager;
import com.galvivo.net.BaseResult;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;

public class ActivityRegister extends SwipeActivity implements View.OnClickListener {

    private ViewHolder mViewHolder;

    /**
     * Set together by checkInput; doRegister and the follow-up doLogin both read them, so the
     * login uses exactly the credentials just registered.
     */
    private String mPhone, mPass, mRePass, mCode;


    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityRegister.class);
        context.startActivity(intent);
    }

    @Override
    protected void doOnCreate() {

        mViewHolder = new ViewHolder(this);
        mViewHolder.btnSubmit.setOnClickListener(this);
        mViewHolder.ivVercode.setOnClickListener(this);

        // Loads the first captcha so the user has a code to type before submitting.
        updateVercode();


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_jump) {
            finish();
        }
        if (v.getId() == R.id.iv_vercode) {
            updateVercode();
        }
        if (v.getId() == R.id.btn_submit) {
            doRegister();
        }


    }

    /**
     * Builds the captcha address from the current ApiDnsManager base URL plus the fixed
     * getverify.do path and hands it to BirdImageLoader; every call passes that same URL.
     */
    private void updateVercode() {
        BirdImageLoader.loadImage(mViewHolder.ivVercode, ApiDnsManager.getBaseUrl() + "/web/user/getverify.do");
    }

    /**
     * Checks stop at the first failure, in this order: empty account, empty password, empty
     * confirmation, password and confirmation differ, empty captcha. Values are trimmed first, so
     * "abc " and "abc" count as matching passwords. No format or length rule is applied to the
     * account.
     */
    private void checkInput() throws BaseException {
        mPhone = mViewHolder.editAccount.getText().toString().trim();
        mPass = mViewHolder.editPass.getText().toString().trim();
        mRePass = mViewHolder.editRepass.getText().toString().trim();
        mCode = mViewHolder.editVercode.getText().toString().trim();
        
        if (TextUtils.isEmpty(mPhone)) {
            throw new BaseException("手机号码不能为空");
        }

        if (TextUtils.isEmpty(mPass)) {
            throw new BaseException("密码不能为空");
        }

        if (TextUtils.isEmpty(mRePass)) {
            throw new BaseException("确认密码不能为空");
        }

        if (!TextUtils.equals(mPass, mRePass)) {
            throw new BaseException("两次密码不一致");
        }

        if (TextUtils.isEmpty(mCode)) {
            throw new BaseException("验证码不能为空");
        }
    }

    private void doRegister() {
        try {
            checkInput();

            // Loading is shown only after validation passes, so a rejected form never leaves the
            // layout in the loading state.
            mViewHolder.layoutState.showLoading();

            UserProvider.getInstance().requestRegisterByName(mPhone, mPass, mCode, new OnHttpStateListener<BaseResult<UserModel>>(this) {
                @Override
                public void onSuccess(BaseResult<UserModel> result) throws Throwable {
                    mViewHolder.layoutState.showContent();
                    // finish runs before the code check, so the activity is already finishing when
                    // a non-200 code is thrown as BaseException or when doLogin starts.
                    finish();
                    if (result.getCode() != 200) {
                        throw new BaseException(result.getMessage());
                    }

                    CommonToast.showToast("注册成功，自动登录中");
                    // Chains straight into login with the stored mPhone and mPass; no second
                    // validation runs.
                    doLogin();
                }

                @Override
                public boolean onFailure(Throwable e) {
                    CommonToast.showToast(e.getMessage());
                    mViewHolder.layoutState.showContent();
                    return true;
                }
            });


        } catch (BaseException e) {
            CommonToast.showToast(e.getMessage());
        }


    }

    private void doLogin() {
        // Passes true as the third argument, as the email login does; the stored mPhone is sent as
        // the account name.
        UserProvider.getInstance().requestLoginByName(mPhone, mPass, true, new OnHttpStateListener<BaseResult<UserModel>>(this) {
            @Override
            public void onSuccess(BaseResult<UserModel> result) throws Throwable {
                mViewHolder.layoutState.showContent();
                finish();
                if (result.getCode() != 200) {
                    throw new BaseException(result.getMessage());
                }

                CommonToast.showToast("登录成功");

                finish();
            }

            @Override
            public boolean onFailure(Throwable e) {
                CommonToast.showToast(e.getMessage());
                mViewHolder.layoutState.showContent();
                return true;
            }
        });
    }


    /**
     * Views from activity_register; the edit_reepass id is the password confirmation field.
     */
    static class ViewHolder {

        EditText editAccount;

        EditText editPass;

        EditText editRepass;

        EditText editVercode;

        ImageView ivVercode;

        Button btnSubmit;

        StatefulLayout layoutState;

        ViewHolder(Activity activity) {

            TextView mTitle = (TextView) activity.findViewById(R.id.tv_title);

            editAccount = (EditText) activity.findViewById(R.id.edit_account);

            editPass = (EditText) activity.findViewById(R.id.edit_pass);
            editRepass = (EditText) activity.findViewById(R.id.edit_reepass);
            editVercode = (EditText) activity.findViewById(R.id.edit_vercode);
            ivVercode = (ImageView) activity.findViewById(R.id.iv_vercode);


            btnSubmit = (Button) activity.findViewById(R.id.btn_submit);
            layoutState = (StatefulLayout) activity.findViewById(R.id.layout_state);
        }
    }
}
