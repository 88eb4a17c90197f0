/*
 * Shows a result screen after a withdrawal request or a payment. It picks its three message lines,
 * and whether the second button is visible, from the int "type" extra that start sets. The back
 * button also posts a SuccessCloseEvent on the default EventBus before finishing, while the submit
 * button only finishes.
 */
package com.galvivo.module.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvivo.base.SwipeActivity;
import com.galvivo.bird.R;
import com.galvivo.event.SuccessCloseEvent;
import com.galvivo.utils.GlobalApp;

import org.greenrobot.eventbus.EventBus;

public class ActivitySuccess extends SwipeActivity implements View.OnClickListener {


    private ViewHolder mViewHolder;

    /**
     * Launches the screen with the given type: 1 selects the withdrawal texts and any other value
     * selects the payment texts.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ActivitySuccess.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    private int mType = -1;

    @Override
    protected void doOnCreate() {
        mViewHolder = new ViewHolder(this);
        mViewHolder.backButton.setOnClickListener(this);
        mViewHolder.submitButton.setOnClickListener(this);
        // A missing extra reads as -1, which falls into the payment branch below, as does every
        // value other than 1.
        mType = getIntent().getIntExtra("type", -1);
        if (mType == 1) {
            mViewHolder.msg1Text.setText("提现申请已提交");
            mViewHolder.msg2Text.setText("最快24小时内，提现金额可到账");
            mViewHolder.msg3Text.setText("非工作时间审核较慢，请耐心等待");
            // The withdrawal screen offers only the back button.
            mViewHolder.submitButton.setVisibility(View.GONE);
        } else {
            mViewHolder.msg1Text.setText("支付成功");
            mViewHolder.msg2Text.setText(GlobalApp.getString2(R.string.vip_pay_success));
            mViewHolder.msg3Text.setText("遇到问题请联系客服");
            mViewHolder.submitButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_success;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            // Posted before finish, so subscribers hear of the close while this activity is still
            // running.
            EventBus.getDefault().post(new SuccessCloseEvent());
            finish();
        }
        if (v.getId() == R.id.btn_submit) {
            finish();
        }
    }

    static class ViewHolder {
        TextView msg1Text;
        TextView msg2Text;
        TextView msg3Text;
        Button backButton;
        Button submitButton;

        /**
         * Looks up the five views in the activity's current content, so the layout from
         * getLayoutId must already be set when this is built.
         */
        ViewHolder(Activity activity) {
            msg1Text = activity.findViewById(R.id.tv_msg_1);
            msg2Text = activity.findViewById(R.id.tv_msg_2);
            msg3Text = activity.findViewById(R.id.tv_msg_3);
            backButton = activity.findViewById(R.id.btn_back);
            submitButton = activity.findViewById(R.id.btn_submit);
        }
    }
}
