/*
 * Web history screen built on WebHistoryLayout. Tapping an entry posts a WebEvent carrying that
 * entry's url on EventBus and closes the screen. The clear button opens a confirm dialog; a
 * positive answer deletes all history through WebHistoryService and refreshes the list. This
 * screen hands a chosen url back only through that event and opens nothing itself.
 */
package com.galvivo.module.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.base.BaseActivity;
import com.galvivo.base.BaseListLayout;
import com.galvivo.bird.R;
import com.galvivo.db.WebHistory;
import com.galvivo.db.service.WebHistoryService;
import com.galvivo.event.WebEvent;
import com.galvivo.views.SampleDialog;

import org.greenrobot.eventbus.EventBus;

public class ActivityWebHistory extends BaseActivity implements View.OnClickListener {

    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityWebHistory.class);
        context.startActivity(intent);
    }

    private ViewHolder mViewHolder;

    @Override
    protected void doOnCreate() {
        mViewHolder = new ViewHolder(this);

        mViewHolder.layoutBack.setOnClickListener(this);
        mViewHolder.btnClear.setOnClickListener(this);
        mViewHolder.webHistoryLayout.setOnCardEventListener(new BaseListLayout.OnCardEventListener() {
            @Override
            public void onCardEvent(int state, Object data) {
                // Only card event state 0 is acted on, and any other state is ignored. The event
                // is posted before finish, and the cast below assumes state 0 carries a
                // WebHistory.
                if (state == 0) {
                    WebEvent event = new WebEvent(0);
                    event.url = ((WebHistory) data).getUrl();
                    EventBus.getDefault().post(event);
                    finish();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_history;
    }

    /**
     * Empty override, so pointer capture changes have no effect on this screen.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_back) {
            finish();
        }

        if (v.getId() == R.id.tv_btn_clear) {
            final SampleDialog dialog = new SampleDialog(this);
            dialog.setTitleText("提示");
            dialog.setContentText("确认清空记录？");
            dialog.setListener(new SampleDialog.OnDialogListener() {
                @Override
                public void onResult(boolean isYes) {
                    // update runs only after clearAll, so the refresh follows the deletion; a
                    // negative answer leaves the history untouched.
                    if (isYes){
                        WebHistoryService.clearAll();
                        mViewHolder.webHistoryLayout.update();
                    }
                    // Dismissed for either answer, so the dialog never stays open after a choice.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

    /**
     * Looks up views once by id from the activity; the casts assume the layout's view types match
     * these fields.
     */
    static class ViewHolder {
        LinearLayout layoutBack;
        TextView btnClear;
        WebHistoryLayout webHistoryLayout;

        ViewHolder(Activity rootView) {
            layoutBack = (LinearLayout) rootView.findViewById(R.id.layout_back);
            btnClear = (TextView) rootView.findViewById(R.id.tv_btn_clear);
            TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            webHistoryLayout = (WebHistoryLayout) rootView.findViewById(R.id.web_history_layout);
        }
    }
}
