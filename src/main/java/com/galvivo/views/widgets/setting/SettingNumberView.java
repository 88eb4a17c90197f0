/*
 * Builds a horizontal row in code: the title, a minus button, the current number and a plus
 * button. Each tap steps the number by one, never below 1, shows it, and writes it as an int to
 * the default shared preferences under the view's String tag. With no String tag the number only
 * changes on screen. setDefaultValue lets the owner show a starting value without storing it.
 */
package com.galvivo.views.widgets.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A setting row: its title (android:title), then - value +. Each change is stored as an int in
 * the default shared preferences under the view's tag (android:tag).
 */
public class SettingNumberView extends LinearLayout {
    /**
     * Null when the tag is not a String, which turns off storing.
     */
    private final String mKey;
    private final TextView mValueText;
    private int mValue;

    public SettingNumberView(Context context) {
        this(context, null);
    }

    public SettingNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The tag read here is the one the View constructor set from android:tag.
        mKey = getTag() instanceof String ? (String) getTag() : null;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title});
        CharSequence title = typedArray.getText(0);
        typedArray.recycle();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView titleText = new TextView(context);
        titleText.setText(title);
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(createButton("-", -1));
        mValueText = new TextView(context);
        mValueText.setGravity(Gravity.CENTER);
        mValueText.setMinEms(3);
        addView(mValueText);
        addView(createButton("+", 1));
        // Shows 0 until setDefaultValue is called, since mValue starts at the Java default.
        mValueText.setText(String.valueOf(mValue));
    }

    private TextView createButton(String text, int step) {
        TextView button = new TextView(getContext());
        button.setText(text);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding / 2, padding, padding / 2);
        // Clamps at 1: a minus tap at 1 computes 0, then shows and stores 1 again.
        button.setOnClickListener(v -> changeValue(Math.max(1, mValue + step)));
        return button;
    }

    private void changeValue(int value) {
        mValue = value;
        mValueText.setText(String.valueOf(value));
        if (mKey != null) {
            // apply() writes to disk in the background, while the in-memory preferences hold the
            // value at once.
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt(mKey, value).apply();
        }
    }

    /**
     * Shows value without storing it.
     */
    public void setDefaultValue(int value) {
        mValue = value;
        mValueText.setText(String.valueOf(value));
    }
}
