/*
 * Text view that runs every non-empty text through EmojiconHandler.addEmojis before display, using
 * size, alignment and range settings read from XML attributes or set later. init reads those
 * attributes and then sets the current text again, so text applied during the superclass
 * constructor is processed with the loaded values.
 */
package com.galvivo.chat.view.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.galvivo.chat.R;

/**
 * Emojicon版本的AppCompatTextView
 */
public class EmojiconTextView extends AppCompatTextView {

	private int mEmojiconSize;
	private int mEmojiconAlignment;
	private int mEmojiconTextSize;
	private int mTextStart = 0;
	private int mTextLength = -1;
	private boolean mUseSystemDefault = false;

	public EmojiconTextView(Context context) {
		super(context);
		init(null);
	}

	public EmojiconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		mEmojiconTextSize = (int) getTextSize();
		if (attrs == null) {
			// Without attributes the emoji size follows the text size and the other settings keep
			// their field defaults.
			mEmojiconSize = (int) getTextSize();
		} else {
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.Emojicon);
			mEmojiconSize = (int) typedArray.getDimension(R.styleable.Emojicon_emojiconSize, getTextSize());
			mEmojiconAlignment = typedArray.getInt(R.styleable.Emojicon_emojiconAlignment, 1);
			mTextStart = typedArray.getInteger(R.styleable.Emojicon_emojiconTextStart, 0);
			mTextLength = typedArray.getInteger(R.styleable.Emojicon_emojiconTextLength, -1);
			mUseSystemDefault = typedArray.getBoolean(R.styleable.Emojicon_emojiconUseSystemDefault, false);
			typedArray.recycle();
		}

		// The superclass constructor can call the overridden setText before these fields are
		// initialised or read from attributes, so the text is processed again here with the final
		// values.
		setText(getText());
	}

	/**
	 * Set the size of emojicon in pixels.
	 */
	public void setEmojiconSize(int pixels) {
		mEmojiconSize = pixels;
		// TextView.setText(CharSequence) forwards to the overridden two-argument setText, so the
		// text is rebuilt with the new size.
		super.setText(getText());
	}

	/**
	 * Set whether to use system default emojicon
	 */
	public void setUseSystemDefault(boolean useSystemDefault) {
		// Only stored. Because the current text is not processed again, it applies from the next
		// setText call.
		mUseSystemDefault = useSystemDefault;
	}

	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		// Null or empty text skips the span work and goes straight to TextView.
		if (!TextUtils.isEmpty(text)) {
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			EmojiconHandler.addEmojis(getContext(), builder, mEmojiconSize, mEmojiconAlignment,
					mEmojiconTextSize, mTextStart, mTextLength, mUseSystemDefault);
			text = builder;
		}
		super.setText(text, type);
	}
}
