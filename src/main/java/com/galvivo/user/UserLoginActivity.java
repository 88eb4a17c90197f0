/*
 * Hosts the login fragment declared in its layout, closes when the back image is tapped and passes
 * activity results on to that fragment.
 */
package com.galvivo.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.galvivo.base.BaseActivity;

public class UserLoginActivity extends BaseActivity implements View.OnClickListener {

    private ViewHolder mViewHolder;

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserLoginActivity.class));
    }

    @Override
    protected void doOnCreate() {
        mViewHolder = new ViewHolder(this);
        mViewHolder.backButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_login_activity;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that arrive at the activity are handed to the fragment, which logs in with the
        // returned credentials when the result code is 1000.
        mViewHolder.loginFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.image_back) {
            finish();
        }
    }

    static class ViewHolder {
        ImageView backButton;
        UserLoginFragment loginFragment;

        ViewHolder(FragmentActivity activity) {
            backButton = activity.findViewById(R.id.image_back);
            // The fragment is looked up by its layout id, so a fragment of another type at
            // fragment_login makes this cast throw ClassCastException.
            loginFragment = (UserLoginFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_login);
        }
    }

}
