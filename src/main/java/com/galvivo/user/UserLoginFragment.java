/*
 * Lets the user log in with a name and password. initView fills the fields from the cached user,
 * and both the login button and a result from another screen go through doLogin. doLogin validates
 * the fields with checkInput, shows the loading state and sends the request through UserProvider
 * along with the remember choice. On success it closes the host activity.
 */
package com.galvivo.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.base.BaseFragment;
import com.galvivo.exception.BaseException;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.user.net.UserModel;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.SwitchImageView;

public class UserLoginFragment extends BaseFragment implements View.OnClickListener {

    private ViewHolder mViewHolder;
    /**
     * Cached user, read once in initView to prefill the fields.
     */
    private UserModel mUserCache;
    private boolean mRememberPwd = false;
    /**
     * Filled by checkInput from the text fields and then sent by doLogin.
     */
    private String mName, mPass;

    private void bindEvent() {
        mViewHolder.loginButton.setOnClickListener(this);
        mViewHolder.registerButton.setOnClickListener(this);
        mViewHolder.rememberLayout.setOnClickListener(this);
    }

    /**
     * Checks run in order: name 1 to 16 characters, then password 6 to 12; the first rule broken
     * throws with its message. E.g. name "tom" with password "abc12" (5 characters) fails the
     * password minimum.
     */
    private void checkInput() throws BaseException {
        mName = mViewHolder.nameInput.getText().toString();
        mPass = mViewHolder.passInput.getText().toString();
        if (TextUtils.isEmpty(mName)) {
            throw new BaseException("登录名不能为空");
        }
        if (mName.length() > 16) {
            throw new BaseException("登录名不能超过16位");
        }
        if (TextUtils.isEmpty(mPass)) {
            throw new BaseException("密码不能为空");
        }
        if (mPass.length() < 6) {
            throw new BaseException("密码不能小于6位");
        }
        if (mPass.length() > 12) {
            throw new BaseException("密码不能大于12位");
        }
    }

    private void doLogin() {
        try {
            checkInput();
            // Loading is shown only after validation passes, so an input error leaves the form
            // usable and only shows a toast.
            mViewHolder.stateLayout.showLoading();
            mRememberPwd = mViewHolder.rememberSwitch.getSwitchStatus();
            UserProvider.getInstance().requestLoginByName(mName, mPass, mRememberPwd,
                    new OnHttpListener<BaseResult<UserModel>>() {
                @Override
                public void onSuccess(BaseResult<UserModel> userModelBaseResult) throws Throwable {
                    // Any code other than 200 counts as failure and is thrown with the server's
                    // message.
                    if (userModelBaseResult.getCode() != 200) {
                        throw new BaseException(userModelBaseResult.getMessage());
                    }
                    // 登录成功
                    mViewHolder.stateLayout.showContent();
                    CommonToast.showToast("登录成功！");
                    // Finishing the host activity closes the login screen.
                    getActivity().finish();
                }

                @Override
                public boolean onFailure(Throwable e) {
                    CommonToast.showToast(e.getMessage());
                    // Returns to the content view so the form can be used again after the toast.
                    mViewHolder.stateLayout.showContent();
                    return true;
                }
            });
        } catch (BaseException e) {
            CommonToast.showToast(e.getMessage());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_login_fragment;
    }

    @Override
    public void initView() {
        mViewHolder = new ViewHolder(getCurrentView());
        // The remember switch starts selected; doLogin reads its status when sending the request.
        mViewHolder.rememberSwitch.setSelected(true);
        mUserCache = UserProvider.getInstance().read();
        if (mUserCache != null && mUserCache.getUserInfo() != null) {
            mViewHolder.nameInput.setText(mUserCache.getUserInfo().getUserName());
            // The password is prefilled only when the cache holds a non-empty one.
            if (!TextUtils.isEmpty(mUserCache.getPassword())) {
                mViewHolder.passInput.setText(mUserCache.getPassword());
            }
        }
        bindEvent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1000 carries a name and password. They are written into the fields before
        // doLogin, because checkInput reads the fields and overwrites mName and mPass.
        if (resultCode == 1000 && data != null) {
            mName = data.getStringExtra("name");
            mPass = data.getStringExtra("pass");
            mViewHolder.nameInput.setText(mName);
            mViewHolder.passInput.setText(mPass);
            doLogin();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_btn_register) {
            UserRegisterActivity.start(getActivity());
        }
        if (view.getId() == R.id.tv_btn_login) {
            doLogin();
        }
        // Tapping anywhere on the remember row flips the switch.
        if(view.getId() == R.id.layout_check){
            mViewHolder.rememberSwitch.setSwitchStatus(!mViewHolder.rememberSwitch.getSwitchStatus());
        }
    }

    static class ViewHolder {
        EditText nameInput;
        EditText passInput;
        SwitchImageView rememberSwitch;
        LinearLayout rememberLayout;
        TextView loginButton;
        TextView registerButton;
        StatefulLayout stateLayout;

        ViewHolder(View view) {
            nameInput = view.findViewById(R.id.edit_name);
            passInput = view.findViewById(R.id.edit_pass);
            rememberSwitch = view.findViewById(R.id.iv_check);
            rememberLayout = view.findViewById(R.id.layout_check);
            loginButton = view.findViewById(R.id.tv_btn_login);
            registerButton = view.findViewById(R.id.tv_btn_register);
            stateLayout = view.findViewById(R.id.layout_state);
        }
    }

}
