/*
 * Shows one task-center row for a RespTask: name, reward, description and icon, plus either an
 * action button or a finished mark. The button label is looked up in TaskHelper by the task's key.
 * Tapping the button passes that same key to TaskHelper.startTask, using the task kept from the
 * last bind.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.data.RespTask;
import com.galvivo.utils.BirdImageLoader;

public class TaskCenterItemCardImpl extends AbsCardItemView implements View.OnClickListener {

  private ViewHolder viewHolder;

  private RespTask task;

  public TaskCenterItemCardImpl(Context context) {
    super(context);
  }

  @Override protected int getLayoutId() {
    return R.layout.task_center_item_card_impl;
  }

  @Override protected void initView(View itemView) {
    viewHolder = new ViewHolder(itemView);
    viewHolder.statusView.setOnClickListener(this);
  }

  @Override public void bindData(CardItemData item) {
    if (item.getData() == null) return;
    task = (RespTask) item.data;
    // A status of 1 counts as finished; any other value counts as not finished.
    boolean isFinish = task.getStatus() == 1;
    viewHolder.nameView.setText(task.getName());
    // The reward is shown as "+", then the amount, then a fixed suffix; for example, a reward of
    // 50 starts with "+50".
    viewHolder.rewardView.setText("+" + task.getReward() + "金币");
    // The selected flag passes the finished state on to the reward and finish-mark views.
    viewHolder.rewardView.setSelected(isFinish);
    viewHolder.infoView.setText(task.getDes());

    viewHolder.finishView.setSelected(isFinish);
    BirdImageLoader.load(viewHolder.iconView, task.getIcon(), R.mipmap.icon_task_default_icon);
    String status = TaskHelper.getInstance().getTaskDesc(task.getTkey());
    // There are three outcomes. A finished task shows only the mark. An unfinished task with a
    // description shows the button with that text. An unfinished task with an empty description
    // shows the mark, just like a finished task.
    if (isFinish) {
      viewHolder.statusView.setVisibility(GONE);
      viewHolder.finishView.setVisibility(VISIBLE);
    } else {
      // The text is set only when it is non-empty, so a hidden button keeps its old label.
      if (!TextUtils.isEmpty(status)) viewHolder.statusView.setText(status);
      viewHolder.statusView.setVisibility(TextUtils.isEmpty(status) ? GONE : VISIBLE);
      viewHolder.finishView.setVisibility(TextUtils.isEmpty(status) ? VISIBLE : GONE);
    }
  }

  @Override public void onClick(View view) {
    // This listener is attached only to the status button, which is shown only after a bind that
    // set task.
    TaskHelper.getInstance().startTask(getContext(), task.getTkey());
  }

  static class ViewHolder {

    ImageView iconView;
    ImageView finishView;
    TextView infoView;
    TextView rewardView;
    TextView statusView;
    TextView nameView;

    ViewHolder(View view) {
      iconView = (ImageView) view.findViewById(R.id.iv_icon);
      finishView = (ImageView) view.findViewById(R.id.iv_finish);
      infoView = (TextView) view.findViewById(R.id.tv_info);
      rewardView = (TextView) view.findViewById(R.id.tv_reward);
      statusView = (TextView) view.findViewById(R.id.tv_status);
      nameView = (TextView) view.findViewById(R.id.tv_name);
    }
  }
}
