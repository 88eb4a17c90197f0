package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvivo.bird.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog lists text options from ItemData, each an inflated row in contentLayout, under a title
 * with a cancel button. populateItems rebuilds the rows; tapping a row dismisses the dialog and
 * passes that row's ItemData to the listener. Cancel closes the dialog.
 */
public class DialogSelector extends Dialog implements View.OnClickListener {
    public ViewHolder holder;
    /**
     * One holder per shown row, rebuilt by populateItems.
     */
    private List<ItemViewHolder> itemHolders;
    private OnItemClickListener itemClickListener;
    private View contentView;

    public DialogSelector(@NonNull Context context) {
        this(context, R.style.base_dialog);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_btn_cancel) {
            dismiss();
        }
        dismiss();
    }

    public static class ViewHolder {
        TextView title;
        LinearLayout contentLayout;
        TextView cancelButton;

        ViewHolder(View view) {
            title = view.findViewById(R.id.tv_title);
            contentLayout = view.findViewById(R.id.layout_content);
            cancelButton = view.findViewById(R.id.tv_btn_cancel);


        }
    }

    public DialogSelector(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    protected void initView() {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.player_selector_dialog, null);
        setContentView(contentView);
        holder = new ViewHolder(contentView);
        holder.cancelButton.setOnClickListener(this);
        itemHolders = new ArrayList<>();
    }

    /**
     * Clears the old holders and views first, so repeated calls replace the rows and don't append.
     * An empty list leaves no rows. The returned list is the dialog's own field.
     */
    public List<ItemViewHolder> populateItems(List<ItemData> data) {
        itemHolders.clear();
        holder.contentLayout.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            ItemViewHolder itemHolder = new ItemViewHolder();
            itemHolder.bind(data.get(i));
            itemHolders.add(itemHolder);
            holder.contentLayout.addView(itemHolder.itemView);
        }
        return itemHolders;
    }

    public void setTitle(String title) {
        holder.title.setText(title);
    }

    public static class ItemData {
        public String text;
        /**
         * Caller value handed back unchanged through onItemClick.
         */
        public Object tag;

        public ItemData(String text, Object tag) {
            this.text = text;
            this.tag = tag;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(ItemData itemData);
    }

    /**
     * Non-static, so rows can inflate with the dialog's context and reach dismiss and
     * itemClickListener.
     */
    public class ItemViewHolder implements View.OnClickListener {
        public View itemView;
        private TextView nameText;
        private ItemData data;

        public ItemViewHolder() {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_player_selector_item, null);
            nameText = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
        }

        public void bind(ItemData data) {
            nameText.setText(data.text);
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            // Closes first, then reports the row; with no listener set the tap only closes the
            // dialog.
            dismiss();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(data);
            }
        }
    }
}
