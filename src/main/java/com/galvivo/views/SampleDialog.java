/*
 * A confirm dialog whose constructor inflates getLayoutId() as the content view, caches its views
 * in a ViewHolder, and sends both button clicks to onClick. onClick reports cancel as false and
 * submit as true to the listener. The setters return the dialog for chaining and can be called
 * right after construction; onClick itself does not dismiss the dialog.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class SampleDialog extends Dialog implements View.OnClickListener {

    public ViewHolder viewHolder;
    private OnDialogListener listener;
    private View rootView;

    public SampleDialog(@NonNull Context context) {
        // Defaults to the base dialog theme.
        this(context, com.galvivo.base.R.style.base_dialog);
    }

    /**
     * Called from the constructor before any subclass fields are initialized, so an override
     * cannot depend on them. The layout needs tv_btn_cancel and tv_btn_submit, or initViews throws
     * when attaching the click listeners.
     */
    protected int getLayoutId() {
        return com.galvivo.base.R.layout.sample_dialog;
    }

    public SampleDialog setTitleText(CharSequence text) {
        viewHolder.title.setText(text);
        return this;
    }

    public SampleDialog setCancelText(CharSequence text) {
        viewHolder.cancelButton.setText(text);
        return this;
    }

    public SampleDialog setSubmitText(CharSequence text) {
        viewHolder.submitButton.setText(text);
        return this;
    }

    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    public SampleDialog(@NonNull Context context, int themeID) {
        super(context, themeID);
        initViews();
    }

    protected void initViews() {
        // Inflated without a parent, so the XML root's layout params are not resolved against a
        // parent.
        rootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        setContentView(rootView);
        viewHolder = new ViewHolder(rootView);
        viewHolder.cancelButton.setOnClickListener(this);
        viewHolder.submitButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored.
        if (v.getId() == com.galvivo.base.R.id.tv_btn_cancel) {
            if (listener != null) listener.onResult(false);
        }
        if (v.getId() == com.galvivo.base.R.id.tv_btn_submit) {
            if (listener != null) listener.onResult(true);
        }
    }

    public SampleDialog setContentText(CharSequence text) {
        viewHolder.content.setText(text);
        return this;
    }

    public SampleDialog setListener(OnDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnDialogListener {
        void onResult(boolean isCommit);
    }

    public static class ViewHolder {
        public TextView title;
        public TextView content;
        public TextView cancelButton;
        public TextView submitButton;
        public View divider;
        public FrameLayout holderLayout;

        /**
         * Any id missing from the layout leaves its field null.
         */
        ViewHolder(View rootView) {
            title = rootView.findViewById(com.galvivo.base.R.id.tv_title);
            content = rootView.findViewById(com.galvivo.base.R.id.tv_content);
            cancelButton = rootView.findViewById(com.galvivo.base.R.id.tv_btn_cancel);
            submitButton = rootView.findViewById(com.galvivo.base.R.id.tv_btn_submit);
            divider = rootView.findViewById(com.galvivo.base.R.id.view_lines);
            holderLayout = rootView.findViewById(com.galvivo.base.R.id.layout_holder);

        }
    }

}
