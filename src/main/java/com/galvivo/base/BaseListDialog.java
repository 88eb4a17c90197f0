/*
 * A dialog whose onCreate sets the layout and finds the list views through
 * BaseListLayout.ViewHolder on the decor view. It then builds BaseListHelper with this dialog as
 * its interface, initializes it and calls doInitialize. onStop hands teardown to the helper's
 * onDestroy.
 */
package com.galvivo.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.galvivo.bird.R;

/**
 * A dialog that is one card list: built from getLayoutId() (with recycler_view, layout_refresh
 * and layout_state) when first shown, then loaded by BaseListHelper.
 */
public abstract class BaseListDialog extends Dialog implements IBaseListInterface {

    public BaseListHelper mListHelper;
    protected int DP;

    public BaseListDialog(Context context, int themeResId) {
        super(context, themeResId);
        DP = Math.round(context.getResources().getDisplayMetrics().density);
    }

    public int getLayoutId() {
        return R.layout.base_list_fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Searching from the decor view finds the list views anywhere in the dialog's window.
        View root = getWindow().getDecorView();
        BaseListLayout.ViewHolder holder = new BaseListLayout.ViewHolder(root);
        mListHelper = new BaseListHelper(this, holder.recyclerView, holder.refreshLayout, holder.stateLayout);
        mListHelper.initialize();
        doInitialize();
    }

    @Override
    protected void onStop() {
        // mListHelper is built in onCreate, which runs when the dialog is first shown, so it
        // exists by the time the dialog stops.
        mListHelper.onDestroy();
        super.onStop();
    }
}
