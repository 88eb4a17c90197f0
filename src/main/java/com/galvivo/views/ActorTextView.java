/*
 * Fixes a text view to one line that ends in an ellipsis, set from every constructor so views from
 * XML and from code behave alike.
 */
package com.galvivo.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One-line actor list that ends in an ellipsis when too long.
 */
public class ActorTextView extends AppCompatTextView {

    public ActorTextView(Context context) {
        super(context);
        init();
    }

    public ActorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after super, so these settings win over any singleLine or ellipsize given in XML
     * attributes.
     */
    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
