/*
 * Shows today's date, formatted with the pattern from a string resource, and the full weekday
 * name, both in the default locale. initView builds the holder before its first updateView, and
 * the base class refreshes it again on attach and on each clock broadcast.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The lock screen's date and day of the week.
 */
public class ScreenLockItemDateView extends ScreenLockBaseItemView {

    /**
     * Set in initView during the base constructor; it has no initializer, so the subclass's own
     * field setup leaves it in place.
     */
    protected ViewHolder mViewHolder;

    public ScreenLockItemDateView(Context context) {
        super(context);
    }

    public ScreenLockItemDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockItemDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View rootView) {
        mViewHolder = new ViewHolder(rootView);
        updateView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.screen_lock_item_date;
    }

    @Override
    protected void updateView() {
        Date now = new Date();
        mViewHolder.dateView.setText(new SimpleDateFormat(getContext().getString(R.string.settings_screen_lock_date_format), Locale.getDefault()).format(now));
        // EEEE gives the full weekday name, such as Monday in an English locale.
        mViewHolder.weekView.setText(new SimpleDateFormat("EEEE", Locale.getDefault()).format(now));
    }

    public static class ViewHolder {
        TextView dateView;
        TextView weekView;

        public ViewHolder(View view) {
            dateView = view.findViewById(R.id.tv_date);
            weekView = view.findViewById(R.id.tv_week);
        }
    }
}
