/*
 * Renders one feedback entry as a list card showing its tag, content and date, plus replies that
 * are fetched on demand. When the entry has no loaded replies, the reply list is hidden, and an
 * expand button appears if hasReply is 1. Tapping that button requests the replies from the API
 * service. On success the replies are stored back on the same feedback bean and bindData runs
 * again with the saved card data, which switches the card to the layout that lists them. The bean,
 * the card data and the view holder are fields that bindData refreshes each time the card is
 * reused.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespFeedback;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.utils.utils.RelativeDateFormat;
import com.galvivo.utils.utils.StringUtils;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.TextDrawableView;

import java.util.Date;

public class FeedbackItemCardImpl extends AbsCardItemView implements View.OnClickListener {

    private ViewHolder holder;
    private RespFeedback.DataBean feedback;
    private CardItemData cardData;

    public FeedbackItemCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.feedback_item_card_impl;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_btn_expend) {
            // The id is captured before the request so the callback can tell whether this card has
            // since been rebound to a different feedback item; on a mismatch the response is
            // dropped.
            final int replyId = feedback.getId();
            BirdApiService.getInstance()
                    .getFeedbackReplies(replyId)
                    .compose(RxTransformer.DEFAULT)
                    .subscribe(new OnHttpListener<RespFeedback>() {
                        @Override
                        public void onSuccess(RespFeedback resp) throws Throwable {
                            // 仍是同一个item时才更新
                            if (replyId == feedback.getId()) {
                                // A null data list shows the no-reply toast and leaves the bean
                                // untouched, so the expand button stays visible for another try.
                                if (resp.getData() == null) {
                                    CommonToast.showToast("没有回复");
                                    return;
                                }
                                // An empty list also shows the toast but falls through: the empty
                                // list is stored, and the rebind takes the collapsed branch again,
                                // which shows the expand button again when hasReply is 1.
                                if (resp.getData().isEmpty()) {
                                    CommonToast.showToast("没有回复");
                                }
                                // 更新子item数据
                                feedback.setReplies(resp.getData());
                                // Rebinding from the saved cardData rebuilds the whole card, now
                                // taking the branch that lists the replies.
                                bindData(cardData);
                            }
                        }
                    });
        }
    }

    /**
     * The cast requires listLayout to sit directly in a RelativeLayout; setting the params back on
     * the view is what makes the new margin take effect.
     */
    private void setListTopMargin(int marginTop) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.listLayout.getLayoutParams();
        params.topMargin = marginTop;
        holder.listLayout.setLayoutParams(params);
    }

    @Override
    protected void initView(View root) {
        holder = new ViewHolder(root);
        holder.expandButton.setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        cardData = data;
        feedback = (RespFeedback.DataBean) data.getData();
        holder.contentView.setText(feedback.getContent());
        holder.tagView.setText(feedback.getTag());
        holder.timeView.setText(StringUtils.formatDate(new Date(feedback.getTime())));
        // Collapsed state: hasReply equal to 1 shows the button and gives the list a top margin of
        // dpUnit * 32, while any other value hides the button and uses dpUnit * 6.
        if (CollectionUtil.isEmpty(feedback.getReplies())) {
            holder.listLayout.setVisibility(GONE);
            holder.expandButton.setVisibility(feedback.getHasReply() == 1 ? VISIBLE : GONE);

            int marginTop = feedback.getHasReply() == 1 ? dpUnit * 32 : dpUnit * 6;
            setListTopMargin(marginTop);
        } else {
            holder.listLayout.setVisibility(VISIBLE);
            holder.expandButton.setVisibility(GONE);
            // Old reply rows are cleared first; without this, each rebind of a reused card would
            // append another copy of the replies.
            holder.listLayout.removeAllViews();

            int marginTop = dpUnit * 6;
            setListTopMargin(marginTop);

            // Each reply is cast to the same bean type as the parent and gets its own freshly
            // inflated row, which shows a relative time rather than the parent's formatted date.
            for (int i = 0; i < feedback.getReplies().size(); i++) {
                ItemViewHolder itemViewHolder = new ItemViewHolder();
                itemViewHolder.bind((RespFeedback.DataBean) feedback.getReplies().get(i));
                holder.listLayout.addView(itemViewHolder.getItemView());
            }
        }
    }

    static class ViewHolder {
        TextView tagView;

        TextView contentView;

        TextDrawableView expandButton;

        LinearLayout listLayout;

        TextView timeView;

        ViewHolder(View root) {
            tagView = (TextView) root.findViewById(R.id.tv_item_tag);
            contentView = (TextView) root.findViewById(R.id.tv_item_content);
            expandButton = (TextDrawableView) root.findViewById(R.id.tv_btn_expend);
            listLayout = (LinearLayout) root.findViewById(R.id.layout_list);
            timeView = (TextView) root.findViewById(R.id.tv_item_time);
        }
    }

    /**
     * A non-static inner class, so it can reach the card's getContext(). The row is inflated
     * without a parent, so layout attributes declared on the XML root are not applied when it is
     * added to listLayout.
     */
    public class ItemViewHolder {
        private View itemView = LayoutInflater.from(getContext()).inflate(R.layout.feedback_item_card_reply_impl, null);

        TextView timeView = (TextView) itemView.findViewById(R.id.tv_item_time);
        TextView contentView = (TextView) itemView.findViewById(R.id.tv_item_content);

        private RespFeedback.DataBean reply;

        public void bind(RespFeedback.DataBean reply) {
            this.reply = reply;
            contentView.setText(this.reply.getContent());
            timeView.setText(RelativeDateFormat.format(new Date(this.reply.getTime())));
        }

        public View getItemView() {
            return itemView;
        }
    }
}
