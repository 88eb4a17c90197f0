package com.galvivo.views.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One title of a pager's title strip. It shows its PagerTag, hears when its page is selected and
 * how far the pager has scrolled towards it (1 when its page is fully shown).
 */
public abstract class PagerTitleView extends FrameLayout {
    private PagerTag mTag;

    public PagerTitleView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void onSetPagerTag(PagerTag tag);

    public void setPagerTag(PagerTag tag) {
        mTag = tag;
        onSetPagerTag(tag);
    }

    public PagerTag getPagerTag() {
        return mTag;
    }

    public void onPageSelected(Boolean selected, PagerTag tag) {
    }

    public void onScrolling(float progress) {
    }

    /**
     * The part of the strip's width this title takes; 0 to size it by its content.
     */
    public float getMeasureWidthPercent() {
        return 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float percent = getMeasureWidthPercent();
        if (percent > 0 && getParent() != null && getParent().getParent() instanceof View) {
            int width = ((View) getParent().getParent()).getMeasuredWidth();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * percent), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * color1 weighted by ratio and color2 by 1 - ratio, colour channel by colour channel; the
     * result is opaque, also for colours given without an alpha byte (0x000000).
     */
    public static int mixColors(int color1, int color2, float ratio) {
        float inverse = 1 - ratio;
        int r = (int) (((color1 >> 16) & 0xFF) * ratio + ((color2 >> 16) & 0xFF) * inverse);
        int g = (int) (((color1 >> 8) & 0xFF) * ratio + ((color2 >> 8) & 0xFF) * inverse);
        int b = (int) ((color1 & 0xFF) * ratio + (color2 & 0xFF) * inverse);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }
}
