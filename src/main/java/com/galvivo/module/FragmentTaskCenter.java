/*
 * Task-center list screen built on BaseListFragment. It supplies the task request URL, a page size
 * of 100, a header view and a parser that turns the task JSON into category rows, each followed by
 * its tasks. Load-more is off. updateInfo refreshes the header's coin total, today's reward, cash
 * text and sign-in state after a refresh, after a load finishes, on show and on a sign event. The
 * list is re-requested from page 1 on resume, on show, and on each TaskEvent. EventBus
 * registration happens in doInitialize and is undone in onDestroy.
 */
package com.galvivo.module;

import android.content.Context;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.ActivityTab;
import com.galvivo.CardFactoryImpl;
import com.galvivo.TabHelper;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListFragment;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.event.SignEvent;
import com.galvivo.event.TaskEvent;
import com.galvivo.module.invite.ActivityInviteDetail;
import com.galvivo.module.personal.ActivityBalance;
import com.galvivo.module.task.TaskHeaderView;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.data.ConfigAccountSetting;
import com.galvivo.net.data.RespTask;
import com.galvivo.net.data.RespTaskWrapper;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdVipControl;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.WorkHandler;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.DialogDailySign;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.TextDrawableView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentTaskCenter extends BaseListFragment implements WorkHandler.IWorkHandler {


    private ViewHolder mViewHolder;

    /**
     * Opens this fragment on its own inside a CommonFragmentActivity.
     */
    public static void start(Context context) {
        CommonFragmentActivity.start(context, FragmentTaskCenter.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_center;
    }

    private void updateInfo() {
        // Callers such as onShow and the event handlers may run before doInitialize has built the
        // views; then nothing is updated.
        if (mViewHolder == null) {
            return;
        }
        mViewHolder.pointTotal.setText("总金币 " + StringUtils.formatNumber(BirdVipControl.getPoints()));
        // The reward line shows the raw total from TaskHelper, and the cash line formats the same
        // total, converted by pointsToCash, into an HTML string resource.
        mViewHolder.pointValue.setText("+" + TaskHelper.getInstance().getTotalReward());
        mViewHolder.cashMsg.setText(Html.fromHtml(String.format(getResources().getString(R.string.user_cash_msg),
                BirdFormatUtils.pointsToCash(TaskHelper.getInstance().getTotalReward()))));

        // The sign button is selected only while today's sign-in has not been recorded.
        if (!BirdVipControl.wasRecordedToday()) {
            mViewHolder.signMsg.setText("点击签到");
            mViewHolder.signButton.setSelected(true);
        } else {
            mViewHolder.signButton.setSelected(false);
            mViewHolder.signMsg.setText("签到成功");
        }
    }

    /**
     * 在 onResume 的时候重新查询一次任务列表
     */
    @Override
    public void onResume() {
        super.onResume();
        mListHelper.requestData(1, true);
    }

    @Override
    public void onShow() {
        super.onShow();

        //显示更新界面信息
        updateInfo();
        // The list is requested only after doInitialize has created the views, so an early onShow
        // just updates the header.
        if (mViewHolder != null) {
            mListHelper.requestData(1, true);
        }
    }

    //显示签到对话框
    private void showSignDialog() {
        // A false return from the dialog is taken to mean today's sign-in is already done, so a
        // toast is shown instead.
        if (!DialogDailySign.show(getActivity())) {
            CommonToast.showToast("您今天已签到！");
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }


    //任务事件后重新请求任务列表
    @SuppressWarnings("unused")
    @Subscribe
    public void TaskEvent(TaskEvent event) {
        mListHelper.requestData(1, true);
    }

    //签到后更新界面信息
    @SuppressWarnings("unused")
    @Subscribe
    public void onSignEvent(SignEvent event) {
        updateInfo();
    }


    @Override
    public void doInitialize() {
        mViewHolder = new ViewHolder(getCurrentView());
        // The header is padded down by the status bar height, and the root view is padded up by
        // the tab bar height, so content stays clear of both bars.
        mViewHolder.headerLayout.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getContext()), 0, 0);
        getCurrentView().setPadding(0, 0, 0, TabHelper.getTabHeightForActivity(getActivity()));

        // Inside ActivityTab the screen's own title bar is hidden; in any other host, such as the
        // one opened by start(), it is shown.
        if (getActivity() instanceof ActivityTab) {
            mViewHolder.titleLayout.setVisibility(View.GONE);
        } else {
            mViewHolder.titleLayout.setVisibility(View.VISIBLE);
        }

        mViewHolder.signButton.setOnClickListener(v -> showSignDialog());
        mViewHolder.headerLayout.setOnClickListener(v -> ActivityInviteDetail.start(getContext()));
        mViewHolder.withdrawView.setOnClickListener(v -> ActivityBalance.start(getContext()));
        // Registration here pairs with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        //比例不大于0时隐藏提现入口
        ConfigAccountSetting config = ConfigAccountSetting.load();
        // A withdrawal rate of zero or less hides the withdraw entry.
        if (config.getRate() <= 0) {
            mViewHolder.withdrawView.setVisibility(View.GONE);
        }
        mViewHolder.backButton.setOnClickListener(v -> getActivity().finish());
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public View getHeaderView() {
        return new TaskHeaderView(getContext());
    }

    @Override
    public int getPageSize() {
        // One page of 100 holds the whole task list, since load-more is disabled.
        return 100;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getRequestUrl() {
        //获取任务列表
        return "api/task/getMyDailyTaskList.do";
    }

    @Override
    public List<CardItemData> parseData(String content) {
        RespTaskWrapper response = GsonHelper.getInstance().fromJson(content, RespTaskWrapper.class);
        if (response != null && response.getCode() == 200 && response.getData() != null) {
            // Tasks are sorted by ascending type and then passed to computeReward. After that they
            // are grouped with the same type comparison, so types [2,1,2] become the rows menu 1,
            // task, menu 2, task, task.
            Collections.sort(response.getData(), (item1, item2) -> item1.getType() - item2.getType());
            TaskHelper.getInstance().computeReward(response.getData());
            //按任务类型分组
            List<List<RespTask>> menuEntries = CollectionUtil.groupBy(
                    response.getData(),
                    (item1, item2) -> item1.getType() - item2.getType());

            List<CardItemData> dataList = new ArrayList<>();
            for (int i = 0; i < menuEntries.size(); i++) {
                //1. 先添加菜单
                dataList.add(new CardItemData(47, TaskHelper.getTaskCategory(
                        menuEntries.get(i).get(0).getType()
                )));

                //2.添加每个菜单下面的任务
                for (int k = 0; k < menuEntries.get(i).size(); k++) {
                    dataList.add(new CardItemData(46, menuEntries.get(i).get(k)));
                }
            }
            return dataList;
        }
        // Returns null when the JSON does not parse, the code is not 200, or there is no data.
        return null;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return false;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        updateInfo();
    }

    @Override
    public void onLoadFinished() {
        super.onLoadFinished();
        updateInfo();
    }

    /**
     * Holds only the views that updateInfo and doInitialize use later; the other lookups stay
     * local to the constructor.
     */
    class ViewHolder {
        RelativeLayout headerLayout;
        ImageView signButton;
        TextView signMsg;
        ImageView backButton;
        TextView pointValue;
        TextView cashMsg;
        TextDrawableView pointTotal;
        TextView withdrawView;
        RelativeLayout titleLayout;

        ViewHolder(View view) {
            RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
            SwipeRefreshLayout refreshLayout = view.findViewById(R.id.layout_refresh);
            signButton = view.findViewById(R.id.iv_sign_btn);
            signMsg = view.findViewById(R.id.tv_sign_msg);
            backButton = view.findViewById(R.id.iv_back);
            TextView pointTitle = view.findViewById(R.id.tv_point_title);
            pointValue = view.findViewById(R.id.tv_point_value);
            TextView pointMsg = view.findViewById(R.id.tv_point_msg);
            cashMsg = view.findViewById(R.id.tv_cash_msg);
            View line = view.findViewById(R.id.view_line);
            pointTotal = view.findViewById(R.id.tv_point_total);
            headerLayout = view.findViewById(R.id.layout_header);
            StatefulLayout stateLayout = view.findViewById(R.id.layout_state);
            withdrawView = view.findViewById(R.id.tv_withdraw);
            titleLayout = view.findViewById(R.id.layout_title);
        }
    }
}
