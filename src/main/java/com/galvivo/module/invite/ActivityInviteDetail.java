/*
 * Opens the invitation detail screen only for a signed-in user; otherwise start shows a toast and
 * returns without launching anything.
 */
package com.galvivo.module.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galvivo.base.SwipeFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.user.UserProvider;
import com.galvivo.views.widgets.CommonToast;

public class ActivityInviteDetail extends SwipeFragmentActivity {

    public static void start(Context context) {
        if (!UserProvider.getInstance().isLogin()) {
            CommonToast.showToast("请登录后再试！");
            return;
        }
        Intent intent = new Intent(context, ActivityInviteDetail.class);
        context.startActivity(intent);
    }

    /**
     * Does nothing here; the screen's content comes from the layout returned by getLayoutId.
     */
    @Override
    protected void doOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_detail;
    }

}
