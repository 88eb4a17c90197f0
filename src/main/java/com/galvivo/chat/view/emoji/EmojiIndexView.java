/*
 * Shows the first emoji of the page's Emojicon array, or the tag's name when the array is null or
 * empty. The view's selected state follows the page's selection.
 */
package com.galvivo.chat.view.emoji;

import android.widget.TextView;
import android.content.Context;

import com.galvivo.chat.R;
import com.galvivo.chat.view.emoji.icons.Emojicon;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

/**
 * Title of an emoji page: the page's first emoji, highlighted while its page is shown.
 */
public class EmojiIndexView extends PagerTitleView {
    private TextView emojiText;

    public EmojiIndexView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_emoji_index_view;
    }

    @Override
    protected void initView() {
        emojiText = findViewById(R.id.emoji_text);
    }

    @Override
    protected void onSetPagerTag(PagerTag tag) {
        // tag.obj must be an Emojicon array or null; any other type throws a ClassCastException
        // here.
        Emojicon[] emojicons = (Emojicon[]) tag.obj;
        emojiText.setText(emojicons != null && emojicons.length > 0 ? emojicons[0].getEmoji() : tag.name);
    }

    @Override
    public void onPageSelected(Boolean selected, PagerTag tag) {
        // selected is unboxed for setSelected, so it must not be null.
        setSelected(selected);
    }
}
