/*
 * Renders one drama comment with its replies and lets the user act on it. A single mutable
 * DramaCommentBean holds the state, and refreshView redraws the whole card from it after a bind, a
 * like, dislike or report toggle, or a new local reply. Toggles change the bean at once, save a
 * "1" or "0" flag per user and comment in KeyValueCacheService, and then call the API; refreshView
 * reads those saved flags back over the bean. Clicks are routed by view id to an avatar preview
 * event, a comment-detail event or an option toggle, and anything else opens the reply dialog,
 * whose result comes back through onEvent. A long press offers copy and translate.
 */
package com.galvivo.card;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.db.service.KeyValueCacheService;
import com.galvivo.event.CommentDetailEvent;
import com.galvivo.event.ShowImagePreviewsEvent;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.module.translate.TranslateDialogGoogle;
import com.galvivo.net.BaseResult;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.CommentConfig;
import com.galvivo.net.data.DramaCommentBean;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;
import com.galvivo.user.net.UserResp;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.CommomListener;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.utils.utils.RelativeDateFormat;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.CommentInputDialog;
import com.galvivo.views.popmenu.PopMenuManager;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.TextDrawableView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 评论卡片
 */
public class CommentCardImpl extends AbsCardItemView implements View.OnClickListener ,CommomListener.Callback, View.OnLongClickListener {
    public ViewHolder viewHolder;
    public DramaCommentBean comment;

    /**
     * Loaded once in initViewHolder; a null config is treated like a show status of 0, which hides
     * the status tag.
     */
    private CommentConfig config;
    /**
     * Snapshot taken in initViewHolder and used only to decide whether the comment is the viewer's
     * own; optionKey reads the login state fresh each time.
     */
    private UserModel currentUser;

    public CommentCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comment_card_impl;
    }


    /**
     * Rebuilds every view from the comment. It can be called repeatedly because the reply
     * container is emptied before rows are added again.
     */
    public void refreshView() {
        if (comment == null) {
            return;
        }

        if (comment.getUser() != null) {
            viewHolder.name.setText(comment.getUser().getNickname());
            viewHolder.level.setText("LV" + comment.getUser().getLevel());
            if (comment.getUser().getUserDetail() != null) {
                BirdImageLoader.load(viewHolder.avatar, comment.getUser().getUserDetail().getAvatar(), R.mipmap.user_icon_default);
            }
        }

        StringBuilder builder = new StringBuilder();

        // createTime is read as epoch milliseconds. With episode "5" the line reads the relative
        // time followed by "·第5集".
        builder.append(RelativeDateFormat.format(new Date(comment.getCreateTime())));

        if (StringUtils.isNotEmpty(comment.getEpisode())) {
            builder.append("·");
            builder.append(String.format("第%s集", comment.getEpisode()));
        }
        viewHolder.time.setText(builder.toString());

        viewHolder.content.setText(highlightMentions(comment.getContent()));
        // Without this, each refresh would add the reply rows again.
        viewHolder.replayLayout.removeAllViews();
        // True only when a user is stored and their id equals the comment's userId.
        boolean isMyReal = currentUser != null && currentUser.getUserInfo() != null
                && currentUser.getUserInfo().getId() == comment.getUserId();
        // Status display is off when no config loaded or when its show status is 0.
        boolean isAnnoy = (config == null || config.getCommentShowStatus() == 0);
        // 仅自己的评论在有状态时显示状态
        if (!isMyReal || comment.getStatus() == 0 || isAnnoy) {
            // So the tag appears only for the viewer's own comment, with a non-zero status, while
            // display is enabled.
            viewHolder.status.setVisibility(View.GONE);
        } else {
            viewHolder.status.setVisibility(View.VISIBLE);
        }

        // Locally saved flags replace whatever flags the bean carried, so the highlight follows
        // this device's history for this user and comment.
        comment.setUp(readOptionFlag(optionKey("up")));
        comment.setDown(readOptionFlag(optionKey("down")));
        comment.setReported(readOptionFlag(optionKey("report")));

        setOptionStyle(viewHolder.up, comment.isUp());
        setOptionStyle(viewHolder.down, comment.isDown());
        setOptionStyle(viewHolder.report, comment.isReported());

        // If the viewer's flag is set but the count is 0, the count is raised to 1 in the bean so
        // a highlighted icon never shows 0; isUp with upCount 0 shows "1".
        if (comment.getUpCount() != 0 || comment.isUp()){
            if (comment.isUp() && comment.getUpCount() == 0) {
                comment.setUpCount(1);
            }
            viewHolder.up.setText(StringUtils.formatCount(comment.getUpCount()));
        }else {
            viewHolder.up.setText("0");
        }

        if (comment.getDownCount() != 0 || comment.isDown()){
            if (comment.isDown() && comment.getDownCount() == 0) {
                comment.setDownCount(1);
            }
            viewHolder.down.setText(StringUtils.formatCount(comment.getDownCount()));
        }else {
            viewHolder.down.setText("0");
        }

        if (comment.getReportCount() != 0 || comment.isReported()){
            if (comment.isReported() && comment.getReportCount() == 0) {
                comment.setReportCount(1);
            }
            viewHolder.report.setText(StringUtils.formatCount(comment.getReportCount()));
        }else {
            viewHolder.report.setText("0");
        }
        // Hidden by default, and shown again below only when the reply list is non-empty.
        viewHolder.replayLayout.setVisibility((View.GONE));

        if (canShowReplies() && comment.getReplies() != null) {
            viewHolder.replayLayout.setVisibility( (!comment.getReplies().isEmpty())? View.VISIBLE : View.GONE);
            // Every reply in the list gets its own freshly inflated row.
            for (int i = 0; i < comment.getReplies().size(); i++) {
                ItemViewHolder itemViewHolder = new ItemViewHolder();
                itemViewHolder.bindReply(comment.getReplies().get(i));
                viewHolder.replayLayout.addView(itemViewHolder.getItemView());
            }
            // When more than three replies exist, an extra row shows the total, for example "共" +
            // formatCount(7) + "条回复>".
            if (comment.getReplyCount() > 3) {
                ItemViewHolder itemViewHolder = new ItemViewHolder();
                itemViewHolder.bindCount(comment.getReplyCount());
                viewHolder.replayLayout.addView(itemViewHolder.getItemView());
            }
        }
    }

    /**
     * Text and icon get the same colour: red when checked, grey otherwise.
     */
    public void setOptionStyle(TextDrawableView view ,boolean checked) {
        view.setTextColor(getResources().getColor(checked ? R.color.colorRed : R.color.color_ff999999));
        view.setDrawableColor(getResources().getColor(checked ? R.color.colorRed : R.color.color_ff999999));
    }

    /**
     * Dispatches on the view id. The card body and the content text match no branch, so they fall
     * through to the reply dialog.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_user_pic) {
            if (comment.getUser() != null && comment.getUser().getUserDetail() != null) {
                EventBus.getDefault().post(new ShowImagePreviewsEvent(comment.getUser().getUserDetail().getAvatar()));
            }
            return;
        }

        if (v.getId() == R.id.layout_replay) {
            CommentDetailEvent event = new CommentDetailEvent(true, comment);
            EventBus.getDefault().post(event);
            return;
        }

        if (v.getId() == R.id.tv_up) {
            submitOption(0);
            // The like task runs on every tap of up, whether the tap sets or clears the like.
            TaskHelper.getInstance().executeTask(TaskHelper.TaskType.COMMENT_LIKE);
            return;
        }

        if (v.getId() == R.id.tv_down) {
            submitOption(1);
            return;
        }

        if (v.getId() == R.id.tv_report) {
            submitOption(2);
            return;
        }

        // Passing this as the callback makes the dialog's result arrive in onEvent.
        CommentInputDialog.show(getContext(), CommentInputDialog.TYPE_REPLY, comment, "", this);
    }

    /**
     * Type 0 with non-null data is taken as reply text just posted. A local reply bean is built
     * from the stored user and put at the head of the replies, and the reply count goes up by one.
     * It assumes UserProvider returns a user with both info and detail.
     */
    @Override
    public void onEvent(int type, Object data) {
        if (type == 0 && data != null) {
            comment.setReplyCount(comment.getReplyCount() + 1);
            DramaCommentBean replyBean = new DramaCommentBean();
            replyBean.setDramaId(comment.getDramaId());
            replyBean.setEpisode(comment.getEpisode());
            replyBean.setContent((String) data);

            DramaCommentBean.UserBean userBean = new DramaCommentBean.UserBean();
            DramaCommentBean.UserBean.UserDetailBean userDetailBean = new DramaCommentBean.UserBean.UserDetailBean();
            UserResp userResp = UserProvider.getInstance().read();
            userBean.setNickname(userResp.getUserInfo().getNickname());
            userBean.setLevel(userResp.getUserInfo().getLevel());
            userDetailBean.setAvatar(userResp.getUserDetail().getAvatar());
            userBean.setUserDetail(userDetailBean);
            replyBean.setUser(userBean);
            List<DramaCommentBean> replies = comment.getReplies();
            // A comment with no reply list gets a new one, which is set back on the bean.
            if (replies == null) {
                replies = new ArrayList<>();
            }
            // Index 0 puts the newest reply first.
            replies.add(0, replyBean);
            comment.setReplies(replies);
            refreshView();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Item 0 copies the text as displayed, since toString drops the spans, and item 1
        // translates the raw content. Returning true consumes the press, so no click follows it.
        PopMenuManager.Companion.getInstance().showMenu(viewHolder.content, Arrays.asList("复制", "翻译"),
                (view, action, position) -> {

                    switch (position) {
                        case 0: // 复制
                            ClipboardManager cmb = (ClipboardManager) GlobalApp.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData mClipData = ClipData.newPlainText("Label", viewHolder.content.getText().toString());
                            cmb.setPrimaryClip(mClipData);
                            CommonToast.getInstance().show("复制成功!");
                            break;
                        case 1: // 翻译
                            TranslateDialogGoogle.showTranslate(getContext(), comment.getContent());
                            break;
                    }
                });
        return true;
    }

    /**
     * Inner class because it needs getContext and highlightMentions. Each instance inflates its
     * own row with no parent, and refreshView adds it to the reply container.
     */
    public class ItemViewHolder {
        private View itemView;
        TextView content, count;

        ItemViewHolder() {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.comment_reply_item_view, null);
            content = itemView.findViewById(R.id.tv_item_content);
            count = itemView.findViewById(R.id.tv_item_count);
        }

        public void bindReply(DramaCommentBean replyBean) {
            String text = replyBean.getUser().getNickname() + "："+ replyBean.getContent();
            SpannableString ss = new SpannableString(text);
            ForegroundColorSpan fcs = new ForegroundColorSpan(0xff198acb);
            // Colours only the nickname prefix: for "Tom：hi", characters 0 to 3 are coloured.
            // highlightMentions then also colours any mention in the text.
            ss.setSpan(fcs, 0, replyBean.getUser().getNickname().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            content.setText(highlightMentions(ss));
            content.setVisibility(View.VISIBLE);
            count.setVisibility(View.GONE);
        }

        /**
         * Turns the row into the "more replies" link, hiding the content text.
         */
        public void bindCount(int countNum) {
            content.setVisibility(View.GONE);
            count.setVisibility(View.VISIBLE);
            count.setText("共" + StringUtils.formatCount(countNum) + "条回复>");
        }

        public View getItemView() {
            return itemView;
        }
    }


    static class ViewHolder {
        ImageView avatar;
        TextView name, level, time, content, status;
        LinearLayout optionLayout;
        LinearLayout replayLayout;
        TextDrawableView up, down, report;

        ViewHolder(View root) {
            this.avatar = root.findViewById(R.id.iv_user_pic);
            this.name = root.findViewById(R.id.tv_name);
            this.time = root.findViewById(R.id.tv_time);
            this.content = root.findViewById(R.id.tv_content);
            this.up = root.findViewById(R.id.tv_up);
            this.down = root.findViewById(R.id.tv_down);
            this.report = root.findViewById(R.id.tv_report);
            this.optionLayout = root.findViewById(R.id.layout_opt);
            this.replayLayout = root.findViewById(R.id.layout_replay);
            this.level = root.findViewById(R.id.tv_level);
            this.status = root.findViewById(R.id.tv_status);
        }
    }

    public CommentCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViewHolder(View root) {
        // Unlike initViewHolder in the two address cards, views are looked up on the root passed
        // in.
        this.viewHolder = new CommentCardImpl.ViewHolder(root);
        currentUser = UserProvider.getInstance().read();
        config = CommentConfig.load();
        setOnClickListener(this);
        setOnLongClickListener(this);
        // The content text gets its own listeners so that pressing the text acts like pressing the
        // card.
        viewHolder.content.setOnLongClickListener(this);
        viewHolder.content.setOnClickListener(this);
        viewHolder.replayLayout.setOnClickListener(this);
        viewHolder.up.setOnClickListener(this);
        viewHolder.down.setOnClickListener(this);
        viewHolder.report.setOnClickListener(this);
        viewHolder.avatar.setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        this.comment = (DramaCommentBean) data.getData();
        refreshView();
    }

    /**
     * Optimistic: the toggle and redraw happen before the request. The response is not used to
     * correct the state, and only a successful report shows a toast.
     */
    protected void submitOption(int optionType) {
        boolean checked = toggleOption(optionType);
        refreshView();
        BirdApiService.getInstance().commentOption(optionType, comment.getId(), checked)
                .compose(RxTransformer.DEFAULT)
                .subscribe(new OnHttpStateListener<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> result) throws Throwable {
                        if (optionType == 2) {
                            CommonToast.showToast("举报成功");
                        }
                    }
                });
    }

    /**
     * Flips the flag for type 0 (up), 1 (down) or 2 (report), moves the count by one but not below
     * 0, saves the flag, and returns the new state. A comment with 5 up and not liked becomes
     * liked with 6 and a saved "1". Any other type changes nothing and returns true.
     */
    protected boolean toggleOption(int optionType) {
        boolean state = true;
        if (optionType == 0) {
            comment.setUp(!comment.isUp());
            state = comment.isUp();
            int count = comment.getUpCount() + (state ? 1 : - 1);
            if (count < 0) {
                count = 0;
            }
            comment.setUpCount(count);
            KeyValueCacheService.saveValue(optionKey("up"), state ? "1" : "0");
        }

        if (optionType == 1) {
            comment.setDown(!comment.isDown());
            state = comment.isDown();
            int count = comment.getDownCount() + (state ? 1 : - 1);
            if (count < 0) {
                count = 0;
            }
            comment.setDownCount(count);
            KeyValueCacheService.saveValue(optionKey("down"), state ? "1" : "0");
        }

        if (optionType == 2) {
            comment.setReported(!comment.isReported());
            state = comment.isReported();
            int count = comment.getReportCount() + (state ? 1 : - 1);
            if (count < 0) {
                count = 0;
            }
            comment.setReportCount(count);
            KeyValueCacheService.saveValue(optionKey("report"), state ? "1" : "0");
        }

        return state;
    }

    /**
     * Protected hook; a false result skips all reply rows in refreshView.
     */
    protected boolean canShowReplies() {
        return true;
    }

    // 判断是否被选中过
    private boolean readOptionFlag(String key) {
        // A missing, empty or non-numeric value counts as not set; only a value that parses to 1
        // counts as set.
        String val = KeyValueCacheService.getValue(key);
        if (TextUtils.isEmpty(val)) {
            return false;
        }
        try {
            return Integer.parseInt(val) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Logged out, comment 42 gives "comment_opt_up_42"; user 7 logged in gives
     * "7comment_opt_up_42". Flags saved while logged out are not read after login.
     */
    private String optionKey(String type) {
        if (!UserProvider.getInstance().isLogin()) {
            return "comment_opt_" + type + "_" + comment.getId();
        }

        return UserProvider.getInstance().read().getUserInfo().getId() + "comment_opt_" + type + "_" + comment.getId();
    }

    private SpannableString highlightMentions(CharSequence text) {
        SpannableString span = new SpannableString(text);
        // The pattern is greedy, and '.' stops at a line break. On one line it spans from the
        // first '@' to the last space: in "@Tom hi there", it colours "@Tom hi ".
        Pattern MENTION_PATTERN = Pattern.compile("@(.*) ");
        Matcher matcher = MENTION_PATTERN.matcher(span);
        while (matcher.find()) {
            ForegroundColorSpan fcs = new ForegroundColorSpan(0xff198acb);
            span.setSpan(fcs, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
