package com.galvivo.chat.view.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

import com.galvivo.chat.view.emoji.icons.Emojicon;

/**
 * Gives the panel's emoji in a text their own size (emojiSize, in pixels). With useSystemDefault
 * the text is left as the system draws it.
 */
public class EmojiconHandler {

    public static void addEmojis(Context context, Spannable text, int emojiSize, int alignment, int textSize,
                                 int index, int length, boolean useSystemDefault) {
        if (useSystemDefault || emojiSize == textSize) {
            return;
        }
        int end = length < 0 || index + length > text.length() ? text.length() : index + length;
        for (AbsoluteSizeSpan old : text.getSpans(Math.max(0, index), end, AbsoluteSizeSpan.class)) {
            text.removeSpan(old);
        }
        for (int i = Math.max(0, index); i < end; ) {
            int emojiLength = Emojicon.emojiLengthAt(text, i);
            if (emojiLength > 0) {
                text.setSpan(new AbsoluteSizeSpan(emojiSize), i, i + emojiLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                i += emojiLength;
            } else {
                i++;
            }
        }
    }
}
