/*
 * Screen that hosts the registration fragment and is opened with startActivityForResult, so the
 * caller learns the outcome in onActivityResult. The only control it wires itself is the back
 * image, which finishes the activity without setting a result.
 */
package com.galvivo.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.galvivo.base.BaseFragmentActivity;

public class UserRegisterActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Result code that UserRegisterFragment sets, together with the entered name and password,
     * when registration succeeds.
     */
    public static final int RESGISTER_RESULT = 0x3e8;
    /**
     * Request code passed by start; the caller's onActivityResult should match it.
     */
    public static final int RESGISTER_REUEEST = 0x3e9;

    private ViewHolder mViewHolder;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, UserRegisterActivity.class);
        activity.startActivityForResult(intent, RESGISTER_REUEEST);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_register_activity;
    }

    @Override
    protected void doOnCreate(Bundle savedInstanceState) {
        mViewHolder = new ViewHolder(this);
        mViewHolder.imageBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_back) {
            finish();
        }
    }

    static class ViewHolder {
        ImageView imageBack;

        ViewHolder(FragmentActivity activity) {
            imageBack = activity.findViewById(R.id.image_back);
            UserRegisterFragment fragment = (UserRegisterFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_register);
        }
    }
}
