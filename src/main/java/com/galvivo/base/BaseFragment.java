package com.galvivo.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments. The view from getLayoutId() is built once and kept, so a fragment
 * that is shown again reuses it; initView() runs once, after the view exists.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * One dp in pixels, set when the view is created.
     */
    protected int DP = 1;

    protected View mView;

    private boolean mViewInitialized;

    protected abstract int getLayoutId();

    protected void initView() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DP = Math.round(inflater.getContext().getResources().getDisplayMetrics().density);
        if (mView == null) {
            mView = inflater.inflate(getLayoutId(), container, false);
        } else if (mView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!mViewInitialized) {
            mViewInitialized = true;
            initView();
        }
    }

    public View getCurrentView() {
        return mView;
    }

    /**
     * The host shows this fragment (tab selected).
     */
    public void onShow() {
    }

    /**
     * The host hides this fragment (another tab selected).
     */
    public void onHidden() {
    }
}
