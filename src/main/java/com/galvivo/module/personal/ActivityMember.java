/*
 * Shows the task-center layout with a back button that finishes the activity. On each doOnCreate
 * it reports the WATCH_VIP task to TaskHelper.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.module.task.TaskHelper;

public class ActivityMember extends BaseActivity implements View.OnClickListener {

    private ViewHolder mViewHolder;

    /**
     * Starts the screen with no extras, since it reads none.
     */
    public static void start(Context context) {

        Intent intent = new Intent(context, ActivityMember.class);
        context.startActivity(intent);

    }

    @Override
    protected void doOnCreate() {

        mViewHolder = new ViewHolder(this);
        mViewHolder.layoutBack.setOnClickListener(this);

        // Runs once per doOnCreate, after the back listener is wired; no result is handled here.
        TaskHelper.getInstance().executeTask(TaskHelper.TaskType.WATCH_VIP);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_center;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_back) {
            finish();
        }

    }

    static class ViewHolder {

        LinearLayout layoutBack;

        ViewHolder(BaseActivity activity) {

            layoutBack = (LinearLayout) activity.findViewById(R.id.layout_back);
            RelativeLayout layoutTitle = (RelativeLayout) activity.findViewById(R.id.layout_title);

        }
    }
}
