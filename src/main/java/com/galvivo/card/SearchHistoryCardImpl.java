/*
 * Shows recent search keywords as tappable chips in a flow layout, with a clear action and a
 * toggle between a first page of 12 and the full list. loadHistory reads records on a new thread
 * via run, and WorkHandler brings them back to bindData in collapsed state. Expanded state lives
 * only in the expand button's selected flag; toggleExpanded flips it and rebinds the cached
 * records. Tapping a chip posts a SearchEvent carrying its keyword.
 */
package com.galvivo.card;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.db.SearchRecord;
import com.galvivo.db.service.SearchRecordService;
import com.galvivo.event.SearchEvent;
import com.galvivo.views.SampleDialog;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.FlowLayout;
import com.galvivo.views.widgets.TextDrawableView;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchHistoryCardImpl extends AbsCardItemView
        implements View.OnClickListener, Runnable {

    private WorkHandler workHandler;
    private List<SearchRecord> records;
    private ViewHolder viewHolder;
    /**
     * Collapsed limit: at most this many chips show until the list is expanded.
     */
    private int pageSize = 12;

    public class ViewHolder {
        TextDrawableView deleteButton;
        TextDrawableView expandButton;
        FlowLayout flowLayout;
        RelativeLayout recordLayout;

        ViewHolder(View rootView) {
            TextView titleText = rootView.findViewById(R.id.tv_title);
            deleteButton = rootView.findViewById(R.id.tv_delete);
            expandButton = rootView.findViewById(R.id.tv_open);
            flowLayout = rootView.findViewById(R.id.flow_layout);
            recordLayout = rootView.findViewById(R.id.layout_search_record);
        }
    }

    /**
     * Each chip is inflated fresh on every bind and remembers its keyword for the click event.
     */
    public class HistoryViewHolder implements View.OnClickListener {

        private View itemView;
        private String text;
        TextView nameText;

        public HistoryViewHolder() {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.search_history_card_record_item, null);
            nameText = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
        }

        public void bindName(String name) {
            text = name;
            nameText.setText(name);
        }

        @Override
        public void onClick(View v) {
            SearchEvent searchEvent = new SearchEvent(0);
            searchEvent.keyword = text;
            EventBus.getDefault().post(searchEvent);
        }
    }

    public SearchHistoryCardImpl(Context context) {
        super(context);
    }

    public SearchHistoryCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHistoryCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_history_card_impl;
    }

    @Override
    protected void initView(View view) {
        viewHolder = new ViewHolder(view);
        viewHolder.flowLayout = view.findViewById(R.id.flow_layout);
        viewHolder.deleteButton.setOnClickListener(this);
        viewHolder.expandButton.setOnClickListener(this);
        // The handler must exist before loadHistory, because the background run posts straight to
        // it.
        workHandler = new WorkHandler(this);
        loadHistory();
    }

    /**
     * extra must be a non-null Boolean, since it is unboxed. Example with pageSize 12: 20 records
     * collapsed show 12 chips and the expand button, and expanded show all 20; 12 or fewer records
     * show every one and hide the button either way. Null data hides the section after the old
     * chips are cleared.
     */
    @Override
    public void bindData(CardItemData cardItemData) {
        viewHolder.flowLayout.removeAllViews();
        if (cardItemData == null || cardItemData.getData() == null) {
            viewHolder.recordLayout.setVisibility(GONE);
            return;
        }
        records = (List<SearchRecord>) cardItemData.getData();
        if (records.size() == 0) {
            viewHolder.recordLayout.setVisibility(GONE);
        } else {
            viewHolder.recordLayout.setVisibility(VISIBLE);
        }

        // expanded state shows every record, otherwise only the first page
        int count = (boolean) cardItemData.extra ? records.size() : pageSize;
        if (records.size() < pageSize) {
            count = records.size();
        }
        for (int i = 0; i < count; i++) {
            HistoryViewHolder holder = new HistoryViewHolder();
            holder.bindName(records.get(i).getKeyword());
            viewHolder.flowLayout.addView(holder.itemView);
        }
        viewHolder.expandButton.setVisibility(records.size() > pageSize ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed on either answer; only a confirm clears the stored records and
        // reloads, which refreshes the card asynchronously through the handler.
        if (v.getId() == R.id.tv_delete) {
            SampleDialog dialog = new SampleDialog(getContext());
            dialog.setTitleText("清除历史记录提示");
            dialog.setContentText("您确定要清除历史记录吗？");
            dialog.setSubmitText("确定");
            dialog.setCancelText("取消");
            dialog.setListener(result -> {
                dialog.dismiss();
                if (!result) return;
                SearchRecordService.clearRecords();
                loadHistory();
                CommonToast.showText("清空成功！");
            });
            dialog.show();
        }

        if (v.getId() == R.id.tv_open) {
            toggleExpanded();
        }
    }

    /**
     * Flips the button state first, then reads it back as the new extra, so button and list agree.
     * Before any load has arrived, records is null and the rebind hides the section.
     */
    private void toggleExpanded() {
        setExpanded(!viewHolder.expandButton.isSelected());
        CardItemData itemData = new CardItemData();
        itemData.setData(records);
        itemData.extra = viewHolder.expandButton.isSelected();
        bindData(itemData);
    }

    /**
     * The button's selected flag is the only store of the expanded state; this updates its arrow
     * and label together.
     */
    public void setExpanded(boolean expanded) {
        viewHolder.expandButton.setSelected(expanded);
        viewHolder.expandButton.setDrawableLeft(getResources()
                .getDrawable(expanded ? R.mipmap.open_arr_up
                        : R.mipmap.open_arr_down));
        viewHolder.expandButton.setText(expanded ? "点击收起" : "查看更多");
    }

    public void loadHistory() {
        Thread thread = new Thread(this);
        thread.start();
    }

    /**
     * Runs on the thread started by loadHistory; it only queries records and hands them to the
     * handler, leaving all view work to the handler's thread.
     */
    @Override
    public void run() {
        Message msg = new Message();
        msg.what = -1;
        msg.obj = SearchRecordService.getRecords();
        workHandler.sendMessage(msg);
    }

    public static class WorkHandler extends Handler {
        WeakReference<AbsCardItemView> viewRef;

        public WorkHandler(AbsCardItemView tipsCard) {
            viewRef = new WeakReference<>(tipsCard);
        }

        /**
         * Only code -1 is handled: it binds the loaded list collapsed and resets the button to
         * match. The weak reference lets a card that is gone be collected, and its result is then
         * dropped; the referenced view must be a SearchHistoryCardImpl for the cast.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef != null && viewRef.get() != null) {
                if (msg.what == -1) {
                    CardItemData cardItemData = new CardItemData();
                    cardItemData.setData(msg.obj);
                    cardItemData.extra = false;
                    viewRef.get().bindData(cardItemData);
                    ((SearchHistoryCardImpl) viewRef.get()).setExpanded(false);
                }
            }
        }
    }
}
