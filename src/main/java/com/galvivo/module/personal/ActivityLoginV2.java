/*
 * Presents an email-and-password login form and submits it through UserProvider. Clicks are routed
 * by view id: submit runs doLogin, back finishes the activity, and register opens
 * UserBindActivity. doLogin first runs checkInput, which both validates the fields and stores
 * their trimmed values in mEmail and mPass, so the request always sends the values that passed
 * validation. A BaseException from the check is shown as a toast and no request is sent. While the
 * request runs, the StatefulLayout shows its loading state, and both callbacks return it to
 * content.
 */
package com.galvivo.module.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.exception.BaseException;
import com.galvivo.net.BaseResult;
import com.galvivo.user.UserBindActivity;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.utils.SPConst;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;

public class ActivityLoginV2 extends BaseActivity implements View.OnClickListener {

    private ViewHolder mViewHolder;

    /**
     * Filled by checkInput from the trimmed text fields; doLogin reads them only after checkInput
     * returns without throwing.
     */
    private String mEmail, mPass;

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityLoginV2.class);
        context.startActivity(intent);
    }

    @Override
    protected void doOnCreate() {
        mViewHolder = new ViewHolder(this);
        mViewHolder.btnSubmit.setOnClickListener(this);
        mViewHolder.imageBack.setOnClickListener(this);
        mViewHolder.btnRegister.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_2;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_submit) {
            doLogin();
        }

        if (v.getId() == R.id.image_back) {
            finish();
        }

        if (v.getId() == R.id.btn_register) {
            UserBindActivity.Companion.start(this);
        }


    }

    /**
     * Checks run in order and the first failure throws, so at most one message is shown: empty
     * email, email longer than 50 characters, email rejected by StringUtils.isValidEmail, then
     * empty password. Trimming happens before the checks, so input of only spaces counts as empty,
     * and a 51-character address fails the length check before the format check is reached.
     */
    private void checkInput() throws BaseException {
        mEmail = mViewHolder.editAccount.getText().toString().trim();
        mPass = mViewHolder.editPwd.getText().toString().trim();
        if (TextUtils.isEmpty(mEmail)) {
            throw new BaseException("邮箱不能为空");
        }
        if (mEmail.length() > 50) {
            throw new BaseException("邮箱不能超过50位");
        }
        if (!StringUtils.isValidEmail(mEmail)) {
            throw new BaseException("邮箱不合法!");
        }
        if (TextUtils.isEmpty(mPass)) {
            throw new BaseException("密码不能为空");
        }
    }

    private void doLogin() {
        try {
            checkInput();
            mViewHolder.layoutState.showLoading();
            // The listener is built with this activity as its context and true is passed as the
            // third argument.
            UserProvider.getInstance().requestLoginByEmail(mEmail, mPass, true, new OnHttpStateListener<BaseResult<UserModel>>(this) {
                @Override
                public void onSuccess(BaseResult<UserModel> result) throws Throwable {
                    mViewHolder.layoutState.showContent();
                    // The activity finishes before the code is checked, so it closes on any
                    // response that reaches onSuccess; a code other than 200 is then thrown as a
                    // BaseException carrying the server message.
                    finish();
                    if (result.getCode() != 200) {
                        throw new BaseException(result.getMessage());
                    }

                    CommonToast.showToast("登录成功");

                    // The invite code is saved to shared preferences under
                    // SPConst.userInviteCodeKey only when the payload and its user info are both
                    // present; otherwise nothing is stored.
                    if (result != null && result.getData() != null && result.getData().getUserInfo() != null) {
                        DefaultSPTools.getInstance().put(SPConst.userInviteCodeKey, result.getData().getUserInfo().getInviteCode());
                    }
                }

                @Override
                public boolean onFailure(Throwable e) {
                    // The failure message is shown as a toast before the loading state is cleared.
                    CommonToast.showToast(e.getMessage());
                    mViewHolder.layoutState.showContent();
                    return true;
                }
            });
        } catch (BaseException e) {
            CommonToast.showToast(e.getMessage());
        }

    }

    /**
     * Holds the views found by id in activity_login_2, so the click handlers and doLogin share one
     * lookup done in doOnCreate.
     */
    static class ViewHolder {

        EditText editAccount;

        EditText editPwd;

        TextView btnSubmit;

        TextView btnRegister;

        StatefulLayout layoutState;

        ImageView imageBack;

        ViewHolder(Activity activity) {

            editAccount = (EditText) activity.findViewById(R.id.edit_account);
            editPwd = (EditText) activity.findViewById(R.id.edit_pwd);
            btnSubmit = (TextView) activity.findViewById(R.id.btn_submit);
            btnRegister = (TextView) activity.findViewById(R.id.btn_register);
            layoutState = (StatefulLayout) activity.findViewById(R.id.layout_state);
            imageBack = (ImageView) activity.findViewById(R.id.image_back);


        }
    }
}
