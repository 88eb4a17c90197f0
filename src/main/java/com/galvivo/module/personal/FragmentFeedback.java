/*
 * Shows a feedback form whose category chips are built in code and kept to one selection, then
 * posts the chosen category with the typed text. initView binds the views and adds the chips. Each
 * chip is tagged with its own ItemViewHolder, so clearSelection and getSelectedTag can find it by
 * walking the FlowLayout's children. On submit, onClick requires a logged-in user; checkInput then
 * trims both fields and stores them in mContent and mContact, which requestPost reads, so
 * requestPost must only follow a passing checkInput. A response with code 200 runs the feedback
 * task and closes the hosting activity.
 */
package com.galvivo.module.personal;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.BaseResult;
import com.galvivo.net.NetHelper;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.user.UserProvider;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.FlowLayout;

import java.util.HashMap;
import java.util.Map;

public class FragmentFeedback extends BaseFragment implements View.OnClickListener{

    /**
     * Built once in initView; every other method dereferences it, so none may run before initView.
     */
    private ViewHolder mViewHolder;

    /**
     * Trimmed text saved by checkInput on each submit and sent unchanged by requestPost.
     */
    private String mContent;
    private String mContact;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback;
    }

    @Override
    protected void initView() {
        mViewHolder = new ViewHolder(getCurrentView());
        mViewHolder.backLayout.setOnClickListener(this);
        mViewHolder.submitButton.setOnClickListener(this);

        // setSelected(true) must come after setLabel, because setLabel resets the chip to
        // unselected; this first chip is the default category.
        ItemViewHolder categoryItem = new ItemViewHolder();
        categoryItem.setLabel("其他原因");
        categoryItem.setSelected(true);
        // The chip's root carries its ItemViewHolder as a tag, which is how the FlowLayout's
        // children are later mapped back to chips.
        mViewHolder.gridView.addView(categoryItem.root);

        categoryItem = new ItemViewHolder();
        categoryItem.setLabel("无法下载");
        mViewHolder.gridView.addView(categoryItem.root);

        categoryItem = new ItemViewHolder();
        categoryItem.setLabel("资源太少");
        mViewHolder.gridView.addView(categoryItem.root);

        categoryItem = new ItemViewHolder();
        categoryItem.setLabel("下载太慢");
        mViewHolder.gridView.addView(categoryItem.root);

        categoryItem = new ItemViewHolder();
        categoryItem.setLabel("播放卡顿");
        mViewHolder.gridView.addView(categoryItem.root);

        categoryItem = new ItemViewHolder();
        categoryItem.setLabel("无法投屏");
        mViewHolder.gridView.addView(categoryItem.root);

        categoryItem = new ItemViewHolder();
        categoryItem.setLabel("分类错误");
        mViewHolder.gridView.addView(categoryItem.root);

        categoryItem = new ItemViewHolder();
        categoryItem.setLabel("搜索不准");
        mViewHolder.gridView.addView(categoryItem.root);

        categoryItem = new ItemViewHolder();
        categoryItem.setLabel("无法播放");
        mViewHolder.gridView.addView(categoryItem.root);

        categoryItem = new ItemViewHolder();
        categoryItem.setLabel("高清太少");
        mViewHolder.gridView.addView(categoryItem.root);

        categoryItem = new ItemViewHolder();
        categoryItem.setLabel("资源不新");
        mViewHolder.gridView.addView(categoryItem.root);
    }

    /**
     * The trimmed description must be 5 to 200 characters inclusive; the contact is optional but,
     * when given, must fall in the same range. Length counts UTF-16 units, so five Chinese
     * characters pass, while a three-letter description fails the second test with its own toast.
     * The method returns at the first failing rule.
     */
    private boolean checkInput() {
        mContent = mViewHolder.contentInput.getText().toString().trim();
        mContact = mViewHolder.contactInput.getText().toString().trim();
        if (TextUtils.isEmpty(mContent)) {
            CommonToast.showToast("问题描述不能为空");
            return false;
        } else if (mContent.length() > 200 || mContent.length() < 5) {
            CommonToast.showToast("问题描述不能大于200字符，或小于5个字符");
            return false;
        } else if (!TextUtils.isEmpty(mContact) && (mContact.length() > 200 || mContact.length() < 5)) {
            CommonToast.showToast("联系方式不能大于200字符，或小于5个字符");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // These are two separate ifs, not else-if; the ids differ, so at most one matches.
        if (view.getId() == R.id.layout_back) {
            getActivity().finish();
        }
        if (view.getId() == R.id.btn_submit) {
            // Login is checked before validation, so a logged-out user sees only the login toast.
            if (!UserProvider.getInstance().isLogin()) {
                CommonToast.showToast("请登录后再试！");
                return;
            }
            if (checkInput()) {
                requestPost();
            }
        }
    }

    /**
     * Children without a tag are skipped, and any tagged child is cast to ItemViewHolder, so other
     * views added to the FlowLayout must stay untagged.
     */
    private void clearSelection() {
        for (int index = 0; index < mViewHolder.gridView.getChildCount(); index++) {
            View view = mViewHolder.gridView.getChildAt(index);
            if (view.getTag() == null) continue;
            ItemViewHolder viewHolder = (ItemViewHolder) view.getTag();
            viewHolder.setSelected(false);
        }
    }

    /**
     * Returns the label of the first selected chip in child order, or null when none is selected;
     * in that case the tag entry is posted as null.
     */
    private String getSelectedTag() {
        for (int index = 0; index < mViewHolder.gridView.getChildCount(); index++) {
            View view = mViewHolder.gridView.getChildAt(index);
            if (view.getTag() == null) continue;
            ItemViewHolder viewHolder = (ItemViewHolder) view.getTag();
            if (viewHolder.selected) {
                return viewHolder.tag;
            }
        }
        return null;
    }

    /**
     * The body is built from three keys. Only onSuccess is overridden here, so a failed request
     * leaves the screen open and falls to OnHttpListener's default handling.
     */
    private void requestPost() {
        Map<String, Object> map = new HashMap<>();
        map.put("tag", getSelectedTag());
        map.put("content", mContent);
        map.put("contact", mContact);
        BirdApiService.getInstance()
                .postFeedback(NetHelper.toRequestBody(map))
                .compose(RxTransformer.DEFAULT)
                .subscribe(new OnHttpListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // Only a body code of 200 counts as success; any other code shows the
                        // failure toast and keeps the form and its text.
                        if (result.getCode() == 200) {
                            CommonToast.showToast("提交成功，感谢您的反馈！");
                            TaskHelper.getInstance().executeTask(TaskHelper.TaskType.FEEDBACK);
                            // getActivity() is null once the fragment has detached, which can
                            // happen before the response arrives.
                            if (getActivity() != null) getActivity().finish();
                        } else {
                            CommonToast.showToast("提交失败！");
                        }
                    }
                });
    }

    /**
     * One category chip; it is an inner class so its click handler can call the fragment's
     * clearSelection.
     */
    private class ItemViewHolder implements View.OnClickListener {

        private View root;
        private TextView nameView;
        public String tag;
        private boolean selected = false;

        public ItemViewHolder() {
            root = LayoutInflater.from(getContext())
                    .inflate(R.layout.feedback_item_view_holder, null);
            nameView = (TextView) root.findViewById(R.id.tv_name);
            // clearSelection and getSelectedTag read this self-tag back from the view.
            root.setTag(this);
            root.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clear first, then select: in the reverse order the clear pass would also unselect
            // this chip.
            clearSelection();
            setSelected(true);
        }

        /**
         * The label is both the text shown and the value posted under tag.
         */
        public void setLabel(String label) {
            tag = label;
            nameView.setText(tag);
            setSelected(false);
        }

        /**
         * Keeps the flag read by getSelectedTag in step with the view's selected state and its
         * colour: opaque white text when selected, opaque black otherwise.
         */
        public void setSelected(boolean select) {
            selected = select;
            nameView.setSelected(select);
            nameView.setTextColor(select ? 0xffffffff : 0xff000000);
        }
    }

    /**
     * Caches the layout's views once; a missing id leaves the matching field null.
     */
    static class ViewHolder {
        LinearLayout backLayout;
        TextView titleView;
        RelativeLayout rootLayout;
        FlowLayout gridView;
        EditText contentInput;
        EditText contactInput;
        Button submitButton;

        ViewHolder(View v) {
            backLayout = (LinearLayout) v.findViewById(R.id.layout_back);
            titleView = (TextView) v.findViewById(R.id.tv_title);
            rootLayout = (RelativeLayout) v.findViewById(R.id.layout_top);
            gridView = (FlowLayout) v.findViewById(R.id.grid_view);
            contentInput = (EditText) v.findViewById(R.id.edit_content);
            contactInput = (EditText) v.findViewById(R.id.edit_contact);
            submitButton = (Button) v.findViewById(R.id.btn_submit);
        }
    }
}
