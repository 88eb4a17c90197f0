/*
 * Shows the same category-chip feedback form as FragmentFeedback, as a pager page, with one more
 * category for 12 in all. requestPost adds three gates: it refuses once a per-device count stored
 * in DefaultSPTools exceeds 20, ignores taps while the StatefulLayout shows progress, and attaches
 * movie details from the activity's intent extras. The map is also reported to StatisticsHelper
 * before sending. On a 200 code the form clears its inputs and posts FeedbackSuccessEvent, which
 * FragmentFeedbackHost uses to switch to the reply tab; the activity is not closed.
 */
package com.galvivo.module.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.event.FeedbackSuccessEvent;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.BaseResult;
import com.galvivo.net.NetHelper;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.StatisticsHelper;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.fragment.PagerFragment;
import com.galvivo.views.widgets.AbsStatefulLayout;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.FlowLayout;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * No back button is wired here; FragmentFeedbackHost handles leaving the screen.
 */
public class FragmentFeedbackEdit extends PagerFragment implements View.OnClickListener{

    private ViewHolder mViewHolder;

    /**
     * Saved by checkInput and read by requestPost on the same submit.
     */
    private String mContent;
    private String mContact;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feedback;
    }

    @Override
    public void initView() {
        mViewHolder = new ViewHolder(getCurrentView());
        mViewHolder.submitButton.setOnClickListener(this);

        ItemViewHolder categoryItem = new ItemViewHolder();
        categoryItem.setLabel("其他原因");
        // Must come after setLabel, which resets selection; this chip is the default category.
        categoryItem.setSelected(true);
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

        // Last chip; chips appear in the order they are added.
        categoryItem = new ItemViewHolder();
        categoryItem.setLabel("更新太慢");
        mViewHolder.gridView.addView(categoryItem.root);
    }

    /**
     * Same rules as FragmentFeedback: the description must be 5 to 200 characters after trimming,
     * and the contact is optional but must be 5 to 200 when present. For example, a four-character
     * description is rejected, while an empty contact passes.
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
        // Only the submit button is handled here, and login is checked before any validation.
        if (view.getId() == R.id.btn_submit) {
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
     * Untagged children are skipped; tagged ones are cast to ItemViewHolder.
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
     * Returns the first selected chip's label, or null when none is selected.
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

    private void requestPost() {
        // Stop accepting feedback once too many have been sent from this device
        if (DefaultSPTools.getInstance().getInt("feedback_count", 0) > 20) {
            CommonToast.getInstance().show("您反馈的意见数量过多！");
            return;
        }
        // The PROGRESS state doubles as an in-flight flag: showProgress below sets it and both
        // callbacks clear it, so a second tap during a post is dropped silently.
        if (mViewHolder.stateLayout.getState() == AbsStatefulLayout.State.PROGRESS) {
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tag", getSelectedTag());
        map.put("content", mContent);
        map.put("contact", mContact);
        // Each step is null-checked because the fragment may be detached or started without
        // extras. Bundle.getInt yields 0 for an absent movieId, while
        // FragmentFeedbackHost.start(context, from) passes -1 and an empty name.
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            Bundle arguments = getActivity().getIntent().getExtras();
            map.put("movieId", arguments.getInt("movieId"));
            map.put("movieName", arguments.getString("movieName"));
            map.put("source", arguments.getString("source"));
        }
        // Reported before the request is sent, so the statistics also include posts that later
        // fail.
        StatisticsHelper.INSTANCE.reportFeedback(map);
        // Set before subscribing so the progress guard holds from the moment the request starts.
        mViewHolder.stateLayout.showProgress();
        BirdApiService.getInstance()
                .postFeedback(NetHelper.toRequestBody(map))
                .compose(RxTransformer.DEFAULT)
                .subscribe(new OnHttpListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) {
                        // Counted on every response that reaches onSuccess, including non-200
                        // codes, but not on onFailure.
                        DefaultSPTools.getInstance().putInt("feedback_count", DefaultSPTools.getInstance().getInt("feedback_count", 0) + 1);
                        // Hidden on both branches so the in-flight guard releases.
                        mViewHolder.stateLayout.hideProgress();
                        if (result.getCode() == 200) {
                            CommonToast.showToast("提交成功，感谢您的反馈！");
                            // The inputs are cleared, but the selected category stays and the page
                            // stays open.
                            mViewHolder.contentInput.setText("");
                            mViewHolder.contactInput.setText("");
                            TaskHelper.getInstance().executeTask(TaskHelper.TaskType.FEEDBACK);
                            // FragmentFeedbackHost receives this event, moves to the reply tab and
                            // reloads it.
                            EventBus.getDefault().post(new FeedbackSuccessEvent());
                        } else {
                            CommonToast.showToast("提交失败！");
                        }
                    }

                    // Releases the progress guard on request failure; the return value is whatever
                    // OnHttpListener decides.
                    @Override
                    public boolean onFailure(Throwable e) {
                        mViewHolder.stateLayout.hideProgress();
                        return super.onFailure(e);
                    }
                });
    }

    private class ItemViewHolder implements View.OnClickListener {

        private View root;
        private TextView nameView;
        public String tag;
        private boolean selected = false;

        public ItemViewHolder() {
            root = LayoutInflater.from(getContext())
                    .inflate(R.layout.feedback_item_view_holder, null);
            nameView = (TextView) root.findViewById(R.id.tv_name);
            root.setTag(this);
            root.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Clear, then select, so only this chip ends up selected.
            clearSelection();
            setSelected(true);
        }

        public void setLabel(String label) {
            tag = label;
            nameView.setText(tag);
            setSelected(false);
        }

        /**
         * White text when selected, grey 0xff555555 otherwise; getSelectedTag reads the flag.
         */
        public void setSelected(boolean select) {
            selected = select;
            nameView.setSelected(select);
            nameView.setTextColor(select ? 0xffffffff : 0xff555555);
        }
    }

    /**
     * requestPost reads stateLayout's state before every post, so a missing layout_state id would
     * leave it null and break submit.
     */
    static class ViewHolder {
        FlowLayout gridView;
        EditText contentInput;
        EditText contactInput;
        Button submitButton;
        StatefulLayout stateLayout;

        ViewHolder(View v) {
            gridView = (FlowLayout) v.findViewById(R.id.grid_view);
            contentInput = (EditText) v.findViewById(R.id.edit_content);
            contactInput = (EditText) v.findViewById(R.id.edit_contact);
            submitButton = (Button) v.findViewById(R.id.btn_submit);
            stateLayout = (StatefulLayout) v.findViewById(R.id.layout_state);
        }
    }
}
