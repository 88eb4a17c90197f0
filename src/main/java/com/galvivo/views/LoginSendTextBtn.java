package com.galvivo.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.galvivo.bird.R;

/**
 * The "get code" button: a press asks the OnSendListener to send the code; unless it answers
 * true (nothing sent), the button is disabled and counts down the seconds before it can send again.
 */
public class LoginSendTextBtn extends AppCompatTextView implements View.OnClickListener {

    private static final int COUNT_DOWN_SECONDS = 60;

    public interface OnSendListener {
        /**
         * @return true when the code was not sent, so no countdown starts
         */
        boolean onSend();
    }

    private OnSendListener mOnSendListener;
    private CharSequence mText;
    private CountDownTimer mTimer;

    public LoginSendTextBtn(Context context) {
        super(context);
        init();
    }

    public LoginSendTextBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginSendTextBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(this);
    }

    public void setOnSendListener(OnSendListener listener) {
        mOnSendListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mOnSendListener == null || mOnSendListener.onSend()) {
            return;
        }
        mText = getText();
        setEnabled(false);
        mTimer = new CountDownTimer(COUNT_DOWN_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(getContext().getString(R.string.user_send_code_wait, (int) ((millisUntilFinished + 999) / 1000)));
            }

            @Override
            public void onFinish() {
                setText(mText);
                setEnabled(true);
            }
        };
        mTimer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
