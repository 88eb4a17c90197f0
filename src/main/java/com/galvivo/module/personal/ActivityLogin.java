/*
 * Runs phone-number login with an SMS code. The send-code button reads the phone field and asks
 * the server to send a code. Submit validates both fields and calls UserProvider's phone login.
 * mPhone and mVercode are refreshed from the inputs each time before use, so every request goes
 * out with the text as it is at that moment. Validation errors are raised as BaseException and
 * shown as toasts.
 */
package com.galvivo.module.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galvivo.base.SwipeActivity;
import com.galvivo.bird.R;
import com.galvivo.exception.BaseException;
import com.galvivo.net.BaseResult;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.utils.SPConst;
import com.galvivo.views.LoginSendTextBtn;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;

public class ActivityLogin extends SwipeActivity implements View.OnClickListener {

    private ViewHolder mViewHolder;

    /**
     * Trimmed copies of the phone and code fields. mPhone is written both by the send listener and
     * by checkInput.
     */
    private String mPhone, mVercode;

    static class ViewHolder {
        TextView jumpText;
        Button submitButton;
        EditText accountEdit, vercodeEdit;
        LoginSendTextBtn sendCodeButton;
        StatefulLayout stateLayout;

        ViewHolder(Activity activity) {
            TextView titleText  = activity.findViewById(R.id.tv_title);
            jumpText            = activity.findViewById(R.id.tv_jump);
            accountEdit         = activity.findViewById(R.id.edit_account);
            vercodeEdit         = activity.findViewById(R.id.edit_vercode);
            sendCodeButton      = activity.findViewById(R.id.send_btn);
            submitButton        = activity.findViewById(R.id.btn_submit);
            stateLayout         = activity.findViewById(R.id.layout_state);
        }
    }

    /**
     * Reads and trims both fields first, then throws on an empty phone before checking the code,
     * so only the first missing field is reported.
     */
    private void checkInput() throws BaseException {
        mPhone   = mViewHolder.accountEdit.getText().toString().trim();
        mVercode = mViewHolder.vercodeEdit.getText().toString().trim();

        if (TextUtils.isEmpty(mPhone)) {
            throw new BaseException("手机号码不能为空");
        }

        if (TextUtils.isEmpty(mVercode)) {
            throw new BaseException("验证码不能为空");
        }
    }

    private void doLogin() {
        try {
            checkInput();

            mViewHolder.stateLayout.showLoading();

            // The listener is built with this activity as its context. Loading stays visible until
            // one of the callbacks runs.
            UserProvider.getInstance().requestLoginByPhone(mPhone, mVercode, "1", new OnHttpStateListener<BaseResult<UserModel>>(this) {
                @Override
                public void onSuccess(BaseResult<UserModel> userModelBaseResult) throws Throwable {
                    mViewHolder.stateLayout.showContent();
                    // The screen closes as soon as a response arrives. A non-200 code then throws
                    // with the server's message, so the success toast is skipped.
                    finish();

                    if (userModelBaseResult.getCode() != 200) {
                        throw new BaseException(userModelBaseResult.getMessage());
                    }

                    CommonToast.show("登录成功");

                    // When the response holds a token, its value is saved in default preferences
                    // under SPConst.userInviteCodeKey.
                    if (userModelBaseResult != null && userModelBaseResult.getData() != null && userModelBaseResult.getData().getToken() != null) {
                        DefaultSPTools.getInstance().put(SPConst.userInviteCodeKey, userModelBaseResult.getData().getToken().getValue());
                    }
                    
                }

                @Override
                public boolean onFailure(Throwable e) {
                    CommonToast.show(e.getMessage());
                    mViewHolder.stateLayout.showContent();
                    return true;
                }
            });

        } catch (BaseException e) {
            CommonToast.show(e.getMessage());
        }
    }

    private void sendSms() {
        // Uses the mPhone set by the send listener just before this call, with code type
        // "Validate".
        BirdApiService.getInstance().
                sendCode(mPhone, "Validate").
                compose(RxTransformer.DEFAULT).
                subscribe(new OnHttpStateListener<BaseResult<Boolean>>(this) {
                    @Override
                    public void onSuccess(BaseResult<Boolean> booleanBaseResult) throws Throwable {
                        // A non-200 code or a false data flag throws, and both cases are shown as
                        // a failed send.
                        if (booleanBaseResult.getCode() != 200 || !booleanBaseResult.getData()) {
                            throw new BaseException();
                        }
                        CommonToast.show("发送成功！");
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        CommonToast.show("发送失败！");
                        return true;
                    }
                });
    }

    public static void start(Context context) {
        // Does nothing when a user is already logged in, so login is never opened twice.
        if (UserProvider.getInstance().isLogin()) return;

        context.startActivity(new Intent(context, ActivityLogin.class));
    }

    @Override
    protected void doOnCreate() {
        mViewHolder = new ViewHolder(this);
        mViewHolder.submitButton.setOnClickListener(this);
        mViewHolder.jumpText.setOnClickListener(this);
        mViewHolder.sendCodeButton.setOnSendListener(new LoginSendTextBtn.OnSendListener() {
            @Override
            public boolean onSend() {
                mPhone = mViewHolder.accountEdit.getText().toString().trim();

                if (TextUtils.isEmpty(mPhone)) {
                    CommonToast.show("手机号码不能为空");
                    return true;
                }
                sendSms();
                return false;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_jump) {
            // The jump text closes the screen without logging in.
            finish();
        }

        if (v.getId() == R.id.btn_submit) {
            doLogin();
        }
    }
}
