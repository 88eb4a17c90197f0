/*
 * Builds a horizontal row of a title and a numeric EditText, with the row itself watching the
 * field's text. Each edit that leaves a plain number of at most nine digits is stored as an int in
 * the default shared preferences under the view's String tag. Other text is shown but not stored.
 * setDefaultValue raises mSettingDefault around its own setText so that the watcher skips that
 * change.
 */
package com.galvivo.views.widgets.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A setting row: its title (android:title) and a number field. Each entered number is stored as
 * an int in the default shared preferences under the view's tag (android:tag).
 */
public class SettingTextView extends LinearLayout implements TextWatcher {
    private final String mKey;
    private final EditText mEdit;
    /**
     * True only while setDefaultValue is writing to the field.
     */
    private boolean mSettingDefault;

    public SettingTextView(Context context) {
        this(context, null);
    }

    public SettingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mKey = getTag() instanceof String ? (String) getTag() : null;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.title});
        CharSequence title = typedArray.getText(0);
        typedArray.recycle();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView titleText = new TextView(context);
        titleText.setText(title);
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mEdit = new EditText(context);
        mEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEdit.setMinEms(4);
        mEdit.setGravity(Gravity.END);
        mEdit.addTextChangedListener(this);
        addView(mEdit);
    }

    /**
     * Shows value without storing it.
     */
    public void setDefaultValue(int value) {
        mSettingDefault = true;
        // setText calls the watcher synchronously, so the flag is already set when
        // afterTextChanged checks it.
        mEdit.setText(String.valueOf(value));
        mSettingDefault = false;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Nine digits at most keeps parseInt within int range: 999999999 fits, while a ten-digit
        // 9999999999 would overflow. isDigitsOnly also turns away a minus sign. An emptied field
        // keeps the last stored value.
        if (mSettingDefault || mKey == null || TextUtils.isEmpty(s) || !TextUtils.isDigitsOnly(s) || s.length() > 9) {
            return;
        }
        // Leading zeros are accepted: "007" is stored as 7.
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt(mKey, Integer.parseInt(s.toString())).apply();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
