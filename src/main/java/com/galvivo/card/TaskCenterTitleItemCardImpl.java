/*
 * Shows a section heading in the task center: bindData casts the item's data to a String and puts
 * it in the title view.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;

public class TaskCenterTitleItemCardImpl extends AbsCardItemView {

  private ViewHolder viewHolder;

  public TaskCenterTitleItemCardImpl(Context context) {
    super(context);
  }

  @Override protected int getLayoutId() {
    return R.layout.task_title_item_card_impl;
  }

  @Override protected void initView(View itemView) {
    viewHolder = new ViewHolder(itemView);
  }

  @Override public void bindData(CardItemData item) {
    // Data that is not a String throws ClassCastException here; null passes the cast, and TextView
    // displays null as empty text.
    String title = (String) item.getData();
    viewHolder.titleView.setText(title);
  }

  static class ViewHolder {

    TextView titleView;

    ViewHolder(View view) {
      titleView = (TextView) view.findViewById(R.id.tv_title);
    }
  }
}
