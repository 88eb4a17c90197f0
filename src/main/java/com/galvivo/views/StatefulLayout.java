/*
 * Supplies the three state views that AbsStatefulLayout switches between, and keeps the listener
 * the error view calls. Each state view is a centred vertical column. The retry text looks up the
 * listener only when tapped, so a listener given after the view exists still takes effect. The
 * showError variants set that listener and switch to the error state; hideError and hideProgress
 * both return to the content.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.widgets.AbsStatefulLayout;

/**
 * The app's stateful frame: a spinner while loading, a message when the list is empty, and a
 * message with a retry button on error.
 */
public class StatefulLayout extends AbsStatefulLayout {

    /**
     * Retry callback for showError: a tap on retry calls onLoading and onReload; a screen
     * implements the one it needs.
     */
    public static abstract class OnLoadingListener implements View.OnClickListener {
        public void onLoading(View view) {
        }

        public void onReload(View view) {
        }

        @Override
        public void onClick(View view) {
            // onLoading runs before onReload on each tap, so a screen can show its loading state
            // before it starts the reload.
            onLoading(view);
            onReload(view);
        }
    }

    private View.OnClickListener mRetryListener;

    public StatefulLayout(Context context) {
        super(context);
    }

    public StatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatefulLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private LinearLayout createColumn() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // A clickable column takes the taps that land on it, so they do not reach the content
        // beneath while a state view shows.
        layout.setClickable(true);
        return layout;
    }

    private TextView createText(int textRes) {
        TextView text = new TextView(getContext());
        text.setText(textRes);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(0xFF999999);
        return text;
    }

    @Override
    protected View createProgressView() {
        LinearLayout layout = createColumn();
        layout.addView(new ProgressBar(getContext()));
        return layout;
    }

    @Override
    protected View createEmptyView() {
        LinearLayout layout = createColumn();
        layout.addView(createText(R.string.baseui_state_empty));
        return layout;
    }

    @Override
    protected View createErrorView() {
        LinearLayout layout = createColumn();
        layout.addView(createText(R.string.baseui_state_error));
        TextView retry = createText(R.string.baseui_state_retry);
        retry.setTextColor(0xFFE9463C);
        // Twelve density-independent pixels turned into pixels, e.g. 24 at a density of 2, to
        // widen the retry text's tap area.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        retry.setPadding(padding, padding, padding, padding);
        retry.setOnClickListener(v -> {
            if (mRetryListener != null) mRetryListener.onClick(v);
        });
        layout.addView(retry);
        return layout;
    }

    /**
     * The listener a tap on retry calls from now on.
     */
    public void setOnRetryListener(View.OnClickListener listener) {
        mRetryListener = listener;
    }

    /**
     * Keeps whatever retry listener was set before.
     */
    public void showError() {
        showState(State.ERROR);
    }

    public void showError(View.OnClickListener retryListener) {
        mRetryListener = retryListener;
        showState(State.ERROR);
    }

    public void showError(OnLoadingListener retryListener) {
        // The cast picks the View.OnClickListener overload; without it, this call would resolve to
        // itself and recurse.
        showError((View.OnClickListener) retryListener);
    }

    public void hideError() {
        showContent();
    }

    public void hideProgress() {
        showContent();
    }
}
