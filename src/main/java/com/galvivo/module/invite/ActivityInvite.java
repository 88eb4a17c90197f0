/*
 * Shows a signed-in user's invitation statistics and the invite rules, with a back control and a
 * button to the detail screen. doOnCreate binds the views through ViewHolder, fills the rule text
 * from GlobalConfig, then calls getDetails. getDetails requests the statistic from BirdApiService
 * and writes the remaining count, invite count and formatted reward into the holder's text views.
 * The StatefulLayout shows loading while the request runs, the content on success, and an error
 * view whose retry runs getDetails again.
 */
package com.galvivo.module.invite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.base.SwipeActivity;
import com.galvivo.bird.R;
import com.galvivo.exception.BaseException;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespStatistic;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.views.StatefulLayout;

public class ActivityInvite extends SwipeActivity implements View.OnClickListener {

    /**
     * Built once in doOnCreate; every handler below reads its views, so it must exist before
     * getDetails runs or a click arrives.
     */
    private ViewHolder mViewHolder;

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityInvite.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite;
    }

    @Override
    protected void doOnCreate() {
        mViewHolder = new ViewHolder(this);
        mViewHolder.backLayout.setOnClickListener(this);
        mViewHolder.detailButton.setOnClickListener(this);
        // Falls back to GCDefaultConst.emptyText when the config has no value for this key.
        String text = GlobalConfig.getInstance().getString("config.invite.introduce", GCDefaultConst.emptyText);
        mViewHolder.ruleText.setText(text);
        getDetails();
    }

    private void getDetails() {
        // Without a login the request is skipped and the state layout is left as the layout
        // defines it; a retry runs this check again.
        if (!UserProvider.getInstance().isLogin()) return;
        mViewHolder.stateLayout.showLoading();
        BirdApiService.getInstance().getStatistic().compose(RxTransformer.DEFAULT).subscribe(new OnHttpStateListener<RespStatistic>() {
            @Override
            public void onSuccess(RespStatistic respStatistic) throws Throwable{
                // A null body is turned into a thrown exception instead of being shown as zeros.
                if (respStatistic == null) throw new BaseException("获取出错！");
                mViewHolder.stateLayout.showContent();
                // Concatenating with an empty string turns the count into its decimal text, so 7
                // is shown as 7.
                mViewHolder.remainText.setText("" + respStatistic.getRemainCount());
                mViewHolder.inviteText.setText("" + respStatistic.getInviteCount());
                mViewHolder.balanceText.setText(BirdFormatUtils.formatAmount((double) respStatistic.getReward()));
            }

            @Override
            public boolean onFailure(Throwable e) {
                mViewHolder.stateLayout.showError(new StatefulLayout.OnLoadingListener() {
                    @Override
                    public void onLoading(View view) {
                        // Retry calls the whole method again, which shows loading and sends a
                        // fresh request.
                        getDetails();
                    }
                });
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The two ids are checked separately: back closes this screen, and the detail button opens
        // ActivityInviteDetail, which makes its own login check.
        if (view.getId() == R.id.layout_back) {
            finish();
        }
        if (view.getId() == R.id.btn_detail) {
            ActivityInviteDetail.start(this);
        }
    }

    static class ViewHolder {

        TextView balanceText;
        TextView inviteText;
        TextView remainText;
        LinearLayout backLayout;
        TextView ruleText;
        StatefulLayout stateLayout;
        Button detailButton;

        ViewHolder(Activity activity) {
            backLayout = activity.findViewById(R.id.layout_back);
            inviteText = activity.findViewById(R.id.tv_invite);
            LinearLayout layout1 = activity.findViewById(R.id.layout_tab_1);
            remainText = activity.findViewById(R.id.tv_remain);
            LinearLayout layout2 = activity.findViewById(R.id.layout_tab_2);
            balanceText = activity.findViewById(R.id.tv_balance);
            LinearLayout layout3 = activity.findViewById(R.id.layout_tab_3);
            ruleText = activity.findViewById(R.id.tv_rule);
            stateLayout = activity.findViewById(R.id.layout_state);
            detailButton = activity.findViewById(R.id.btn_detail);
        }
    }
}
