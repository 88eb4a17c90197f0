/*
 * Header for the task page that shows the registration reward and links to sharing and invite
 * records. initView binds the views of task_header_view and fills the reward text from
 * ConfigPointsReward. It also wires the status button to the share screen and the tail of the info
 * text to the invite-detail screen.
 */
package com.galvivo.module.task;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.module.invite.ActivityInviteDetail;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.net.data.ConfigPointsReward;

public class TaskHeaderView extends BaseLayout implements View.OnClickListener {
    private ConfigPointsReward rewardConfig;
    private ViewHolder holder;

    public TaskHeaderView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.task_header_view;
    }

    @Override
    protected void initView(View mContent) {
        holder = new ViewHolder(this);
        holder.statusButton.setOnClickListener(this);
        rewardConfig = ConfigPointsReward.load();
        // Example: a register reward of 50 shows +50 followed by the coin label.
        holder.rewardText.setText("+" + rewardConfig.getRegisterReward() + "金币");
        SpannableString spannableString = new SpannableString("邀请新用户安装即可获取奖励，查看邀请记录");
        // Indexes 14 to 20 cover the six characters after the comma, which end this 20-character
        // string. Any change to the text must move these indexes with it.
        spannableString.setSpan(new ClickSpanner(), 14, 20, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.infoText.setText(spannableString);
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        holder.infoText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        // Only the status button is given this listener.
        switch (v.getId()) {
            case R.id.tv_status:
                ActivityShare.start(getContext());
                break;
        }
    }

    static
    class ViewHolder {
        TextView rewardText;
        TextView infoText;
        TextView statusButton;

        ViewHolder(@NonNull View itemView) {
            TextView titleText = (TextView) itemView.findViewById(R.id.tv_title);
            FrameLayout titleLayout = (FrameLayout) itemView.findViewById(R.id.layout_title);
            ImageView iconImageView = (ImageView) itemView.findViewById(R.id.iv_icon);
            infoText = (TextView) itemView.findViewById(R.id.tv_info);
            rewardText = (TextView) itemView.findViewById(R.id.tv_reward);
            statusButton = (TextView) itemView.findViewById(R.id.tv_status);
            TextView name = (TextView) itemView.findViewById(R.id.tv_name);

        }
    }

    /**
     * Draws the link text without underline in a fixed color, and opens invite details when
     * tapped.
     */
    public class ClickSpanner extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            ActivityInviteDetail.start(getContext());
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);

            ds.setUnderlineText(false);
            ds.setColor(Color.parseColor("#ff00AAEE"));
        }
    }
}
