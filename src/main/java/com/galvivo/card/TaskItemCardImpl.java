/*
 * Shows one user level from a UserLevelsModel as a row with its name, its limit description and
 * its general description. bindData is the only place the card reads data, and it copies three
 * strings into three text views.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.data.UserLevelsModel;

public class TaskItemCardImpl extends AbsCardItemView {

  private ViewHolder viewHolder;

  private UserLevelsModel levels;

  public TaskItemCardImpl(Context context) {
    super(context);
  }

  @Override protected int getLayoutId() {
    return R.layout.task_item_card_impl;
  }

  public TaskItemCardImpl(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void initView(View itemView) {
    viewHolder = new ViewHolder(itemView);
  }

  public TaskItemCardImpl(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override public void bindData(CardItemData item) {
    // Null data returns early, leaving the previous level's text in the views.
    if (item.getData() == null) return;
    levels = (UserLevelsModel) item.data;
    viewHolder.nameView.setText(levels.getName());
    // The ext view holds the level's limit text, while the info view below holds its general
    // description.
    viewHolder.extView.setText(levels.getLimitDes());
    viewHolder.infoView.setText(levels.getDes());
  }

  static class ViewHolder {

    TextView nameView;
    TextView infoView;
    TextView extView;

    RelativeLayout contentLayout;

    ViewHolder(View view) {
      nameView = (TextView) view.findViewById(R.id.tv_name);
      infoView = (TextView) view.findViewById(R.id.tv_info);
      extView = (TextView) view.findViewById(R.id.tv_ext);
      contentLayout = (RelativeLayout) view.findViewById(R.id.layout_content);
    }
  }
}
