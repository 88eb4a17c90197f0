/*
 * Builds a DialogFragment around an inflated layout. A Builder writes straight into one TDialog
 * instance, and onCreateView then inflates the layout and wires it up. Each id listed for clicks
 * is found through a BindViewHolder and, when present, reports taps to the OnBindViewListener
 * along with the holder and the dialog. onStart sizes the window, and show() uses the
 * FragmentManager given to the Builder.
 */
package com.galvivo.views.widgets.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A dialog fragment built from a layout: a Builder sets the layout, width, cancelability and the
 * ids whose clicks go to the listener with the dialog's view holder.
 */
public class TDialog extends DialogFragment {

    public interface OnBindViewListener {
        void onViewClick(BindViewHolder viewHolder, View view, TDialog dialog);
    }

    /**
     * Finds views of the dialog's layout, remembering each.
     */
    public static class BindViewHolder {
        private final View mRoot;
        /**
         * Caches lookups by id; an id not found is stored as null and so is looked up again on
         * each call.
         */
        private final SparseArray<View> mViews = new SparseArray<>();

        BindViewHolder(View root) {
            mRoot = root;
        }

        public View getView(int id) {
            View view = mViews.get(id);
            if (view == null) {
                view = mRoot.findViewById(id);
                mViews.put(id, view);
            }
            return view;
        }
    }

    private FragmentManager mFragmentManager;
    private int mLayoutId;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Empty by default, so the loop in onCreateView runs zero times when no ids are set.
     */
    private int[] mClickIds = new int[0];
    private OnBindViewListener mListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            // Removes the dialog's title area so only the inflated layout shows.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // The layout id must have been set through the Builder; attachToRoot is false because the
        // fragment adds the returned view itself.
        View root = inflater.inflate(mLayoutId, container, false);
        BindViewHolder holder = new BindViewHolder(root);
        for (int id : mClickIds) {
            View view = holder.getView(id);
            // Ids that are missing from the layout are skipped rather than failing.
            if (view != null) {
                view.setOnClickListener(v -> {
                    // The listener is read when the click happens, not when it is wired.
                    if (mListener != null) mListener.onViewClick(holder, v, this);
                });
            }
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The window exists by onStart. Its width is WRAP_CONTENT unless setWidthRatio gave a
            // pixel count, and its height always wraps.
            getDialog().getWindow().setLayout(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void show() {
        // Relies on the FragmentManager passed to the Builder; every instance uses the same tag.
        show(mFragmentManager, "TDialog");
    }

    public static class Builder {
        /**
         * Each setter writes into this one instance and build returns it as it is, so calling
         * build twice gives the same dialog.
         */
        private final TDialog mDialog = new TDialog();

        public Builder(FragmentManager fragmentManager) {
            mDialog.mFragmentManager = fragmentManager;
        }

        /**
         * The dialog is ratio times the screen's width.
         */
        public Builder setWidthRatio(Context context, float ratio) {
            // A ratio of 0.8 on a screen 1080 pixels wide gives 864 pixels; the cast drops any
            // fraction.
            mDialog.mWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * ratio);
            return this;
        }

        public Builder setLayoutId(int layoutId) {
            mDialog.mLayoutId = layoutId;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mDialog.setCancelable(cancelable);
            return this;
        }

        public Builder setClickIds(int... ids) {
            mDialog.mClickIds = ids;
            return this;
        }

        public Builder setOnBindViewListener(OnBindViewListener listener) {
            mDialog.mListener = listener;
            return this;
        }

        public TDialog build() {
            return mDialog;
        }
    }
}
