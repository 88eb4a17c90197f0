/*
 * Single-line text view that shows one ScrollItemFlowModel's text, parsed as HTML, in grey at
 * 13sp, and keeps the model so a click handler can read it back.
 */
package com.galvivo.views.scroll_text;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.galvivo.bird.R;

public class ScrollItemFlowView extends AppCompatTextView {
    private ScrollItemFlowModel mData;
    private TextView mText;

    public ScrollItemFlowView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        setSingleLine(true);
        setSelected(true);
        setTextColor(getResources().getColor(R.color.color_ff999999));
        setTextSize(13f);
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }


    public ScrollItemFlowModel getData() {
        return mData;
    }

    /**
     * A null model is ignored, which leaves the previous model and text in place.
     */
    public void setData(ScrollItemFlowModel data) {
        if (data == null) {
            return;
        }
        mData = data;
        setText(Html.fromHtml(mData.text));
    }
}
