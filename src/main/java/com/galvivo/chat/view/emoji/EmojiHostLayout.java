/*
 * Emoji panel that hosts two EmojiGridPager pages and hands them the edit text that chosen emojis
 * go into. initLayout builds the pages for emoji sets 1 and 2, each tagged with its set's Emojicon
 * array. setEditText keeps the edit text and also pushes it to pages already built, so it works
 * whether it is called before or after initLayout.
 */
package com.galvivo.chat.view.emoji;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.chat.R;
import com.galvivo.chat.view.emoji.icons.Emojicon;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.view_pager.IPagerLayout;
import com.galvivo.views.view_pager.PagerHostLayout;

import java.util.ArrayList;

/**
 * 表情控件
 */
public class EmojiHostLayout extends PagerHostLayout<EmojiIndexView> {
    private EmojiconEditText mEditContent;

    public EmojiHostLayout(Context context) {
        super(context);
    }

    public EmojiHostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiHostLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private IPagerLayout getEmojiPager(int id) {
        EmojiGridPager mGridPager = new EmojiGridPager(getContext());
        // The tag object is the Emojicon array that EmojiGridPager.parseData reads. The tag name
        // is "tag" plus the set id, for example "tag1".
        mGridPager.setPagerTag(new PagerTag("tag" + id, Emojicon.getEmojicons(id)));
        mGridPager.setEditText(mEditContent);
        return mGridPager;
    }

    @Override
    public int getLayoutId() {
        return R.layout.emoji_host_layout;
    }

    @Override
    protected void initLayout() {
        if (mTabViews == null) {
            mTabViews = new ArrayList<>();
        }
        mTabViews.add(getEmojiPager(1));
        mTabViews.add(getEmojiPager(2));
        notifyDataSetChanged(mTabViews);
    }

    public void setEditText(EmojiconEditText mEdit) {
        mEditContent = mEdit;
        // Pages built after this call get the edit text from mEditContent in getEmojiPager
        // instead.
        if (mTabViews != null && !mTabViews.isEmpty()){
            for (int i = 0; i < mTabViews.size(); i++) {
                if (mTabViews.get(i) instanceof EmojiGridPager){
                    ((EmojiGridPager) mTabViews.get(i)).setEditText(mEditContent);
                }
            }
        }
    }

}
