/*
 * Single-field editor that sends one user-profile change to the server; only the nickname type
 * (MODIFY_NICK_NAME_TYPE) is handled. The type comes from the "type" intent extra, defaults to
 * nickname, and sets the title and hint. On submit, modifyServer checks the text, builds a field
 * map and passes it to UserProvider.editUser. On success the screen closes, a UserEvent built with
 * 4 is posted on the default EventBus, and the CHANGE_NICK task is reported.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.user.UserProvider;
import com.galvivo.user.event.UserEvent;
import com.galvivo.user.net.UserModel;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ActivityMiniEditor extends BaseActivity implements View.OnClickListener {

    public static final int MODIFY_NICK_NAME_TYPE = 1;

    private ViewHolder mViewHolder;

    /**
     * Defaults to nickname and is replaced in doOnCreate from the intent extra; modifyServer and
     * the success callback both branch on it.
     */
    private int mType = MODIFY_NICK_NAME_TYPE;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ActivityMiniEditor.class);
        intent.putExtra("type", type);
        context.startActivity(intent);

    }

    @Override
    protected void doOnCreate() {
        mViewHolder = new ViewHolder(this);
        mViewHolder.ivClose.setOnClickListener(this);
        mViewHolder.btnSubmit.setOnClickListener(this);

        mViewHolder.editText.requestFocus();

        // A missing extra yields MODIFY_NICK_NAME_TYPE; with any other type the title and hint
        // stay as the layout defines them.
        mType = getIntent().getIntExtra("type", MODIFY_NICK_NAME_TYPE);

        if (mType == MODIFY_NICK_NAME_TYPE) {
            mViewHolder.tvTitle.setText("修改昵称");
            mViewHolder.editText.setHint("请输入昵称");
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mini_editor;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            finish();
        }
        if (v.getId() == R.id.btn_submit) {
            modifyServer();
        }

    }

    private void modifyServer() {

        // The text is not trimmed, so a field of only spaces passes the empty check, and spaces
        // count toward the length limit.
        String content = mViewHolder.editText.getText().toString();

        if (TextUtils.isEmpty(content)) {
            CommonToast.showToast("请输入后再试");
            return;
        }

        Map<String, String> map = new HashMap<>();

        if (mType == MODIFY_NICK_NAME_TYPE) {
            // Length is counted in Java chars: ten characters pass, while eleven show a toast and
            // return before any request is sent.
            if (content.length() > 10) {
                CommonToast.showToast("昵称不能超过10个字符!");
                return;
            }
            map.put("nickname", content);
        }

        // For a type other than nickname the map stays empty and is still sent.
        UserProvider.getInstance().editUser(map, new OnHttpListener<BaseResult<UserModel>>() {
            @Override
            public void onSuccess(BaseResult<UserModel> result) throws Throwable {
                mViewHolder.layoutState.showContent();
                finish();
                CommonToast.showToast("修改成功！");
                // Posted after the success toast; EventBus subscribers receive a UserEvent built
                // with 4.
                EventBus.getDefault().post(new UserEvent(4));

                // The task is reported only after the server has accepted a nickname change, not
                // on failure.
                if (mType == MODIFY_NICK_NAME_TYPE) {
                    TaskHelper.getInstance().executeTask(TaskHelper.TaskType.CHANGE_NICK);
                }
            }

            @Override
            public boolean onFailure(Throwable e) {
                mViewHolder.layoutState.showContent();
                CommonToast.showToast(e.getMessage());
                return false;
            }

        });
    }

    static class ViewHolder {

        ImageView ivClose;

        TextView tvTitle;

        EditText editText;

        Button btnSubmit;

        StatefulLayout layoutState;

        ViewHolder(BaseActivity activity) {

            ivClose = (ImageView) activity.findViewById(R.id.iv_close);
            tvTitle = (TextView) activity.findViewById(R.id.tv_title);
            editText = (EditText) activity.findViewById(R.id.edit_text);
            btnSubmit = (Button) activity.findViewById(R.id.btn_submit);
            layoutState = (StatefulLayout) activity.findViewById(R.id.layout_state);
        }
    }
}
