/*
 * Feeds a RecyclerView from a list of CardItemData. Adapter positions run: the header when one is
 * set, then the items, then the footer when one is set. getItemViewType turns a position into a
 * header or footer sentinel, or into the item's own card type. onCreateViewHolder takes the view
 * for that type from the header, the footer or the factory. onBindViewHolder hands the item and
 * the event listener to card views. The factory must be set before the first card type is created.
 */
package com.galvivo.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.adapter.core.ICardItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler adapter over card items: the factory builds a card view per card type, and an
 * optional header and footer view sit before and after the items.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.CardViewHolder> {
    /**
     * Both sentinels sit at the bottom of the int range so they differ from the card types the
     * items carry; an item whose type equals either would be drawn as the header or footer.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private ICardItemFactory mFactory;
    private List<CardItemData> mData = new ArrayList<>();
    private View mHeaderView;
    private View mFooterView;
    private AbsCardItemView.OnCardEventListener mCardEventListener;

    public void setFactory(ICardItemFactory factory) {
        mFactory = factory;
    }

    public void setCardEventListener(AbsCardItemView.OnCardEventListener listener) {
        mCardEventListener = listener;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
    }

    /**
     * The adapter keeps the given list itself, so later changes to it show after a notify.
     */
    public void setData(List<CardItemData> data) {
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void addData(List<CardItemData> data) {
        if (data == null || data.isEmpty()) return;
        // The insert position is in adapter terms: with a header and 5 items, adding 3 notifies
        // positions 6 to 8, and the footer moves to 9.
        int start = getHeaderCount() + mData.size();
        mData.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    public List<CardItemData> getData() {
        return mData;
    }

    public int getHeaderCount() {
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With a header at 0, position 3 maps to item index 2; any index past the items is the
        // footer.
        if (mHeaderView != null && position == 0) return TYPE_HEADER;
        int index = position - getHeaderCount();
        if (index >= mData.size()) return TYPE_FOOTER;
        return mData.get(index).getType();
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            view = mHeaderView;
        } else if (viewType == TYPE_FOOTER) {
            view = mFooterView;
        } else {
            view = (View) mFactory.createCardView(parent.getContext(), viewType);
        }
        // The header and footer are the same view instance every time a holder is made, so the
        // view is detached from any earlier parent first; RecyclerView refuses an item view that
        // still has one.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Views without layout params get the full width and their own height.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new CardViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        int index = position - getHeaderCount();
        // Header and footer positions have no item and are left as they were built.
        if (index < 0 || index >= mData.size()) return;
        CardItemData item = mData.get(index);
        // position stores the index within the data list, not the adapter position.
        item.position = index;
        if (holder.itemView instanceof AbsCardItemView) {
            ((AbsCardItemView) holder.itemView).setCardEventListener(mCardEventListener);
        }
        if (holder.itemView instanceof ICardItemView) {
            ((ICardItemView<CardItemData>) holder.itemView).bindData(item);
        }
    }

    @Override
    public int getItemCount() {
        // For example, a header, 5 items and a footer count 7.
        return getHeaderCount() + mData.size() + (mFooterView == null ? 0 : 1);
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {
        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
