/*
 * Hosts page views in a ViewPager with a row of tab titles that follows the pager. initView()
 * finds the pager and the title container, reuses or inserts a PagerTitleScroller, then calls the
 * subclass's initLayout(), which hands its pages to notifyDataSetChanged(). That method builds one
 * title per page by reflecting on the subclass's type argument T, wires each title's tap to
 * onTabClick(), and installs an adapter over mTabViews. The pager's events then set each page's
 * visibility hint and move the title scroller, which calls back into onIndexDraw() while it draws.
 */
package com.galvivo.views.view_pager;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * A view of pages with a title strip: the layout holds a ViewPager (view_pager) and a
 * HorizontalScrollView (title_view); initLayout() supplies the IPagerLayout pages through
 * notifyDataSetChanged, one title T per page, and a tap on a title shows its page.
 */
public abstract class PagerHostLayout<T extends PagerTitleView> extends BaseLayout implements ViewPager.OnPageChangeListener {

    // Set in initView, not by initializers: BaseLayout's constructor calls initView before they would run.
    protected List<IPagerLayout> mTabViews;
    /**
     * Titles in page order, so a title's index here is its page's index, which is what
     * onTabClick() relies on.
     */
    protected List<T> mTitleViews;
    protected ViewPager mViewPager;
    /**
     * Null when title_view is not a ViewGroup; every use below checks for that.
     */
    protected PagerTitleScroller mTitleScroller;

    public PagerHostLayout(Context context) {
        super(context);
    }

    public PagerHostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerHostLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called at the end of initView(), once the pager and the title scroller exist; subclasses
     * build their pages here.
     */
    protected abstract void initLayout();

    @Override
    protected void initView(View root) {
        mTabViews = new ArrayList<>();
        mTitleViews = new ArrayList<>();
        mViewPager = root.findViewById(R.id.view_pager);
        mViewPager.addOnPageChangeListener(this);
        View titleView = root.findViewById(R.id.title_view);
        if (titleView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) titleView;
            // A scroller that the layout already holds as its first child is reused. Otherwise one
            // is created and appended, wrap_content wide, so a scrolling container can scroll it.
            if (group.getChildCount() > 0 && group.getChildAt(0) instanceof PagerTitleScroller) {
                mTitleScroller = (PagerTitleScroller) group.getChildAt(0);
            } else {
                mTitleScroller = new PagerTitleScroller(getContext());
                group.addView(mTitleScroller, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (group instanceof HorizontalScrollView) {
                group.setHorizontalScrollBarEnabled(false);
            }
            // Sends the scroller's draw callback to onIndexDraw() so subclasses can paint over the
            // title row.
            mTitleScroller.setOnIndexDrawListener((scroller, canvas, position, offset, offsetPixels) ->
                    onIndexDraw((PagerTitleScroller) scroller, canvas, position, offset, offsetPixels));
        }
        // Runs last, so initLayout() can rely on both lists, the pager and the scroller being set.
        initLayout();
    }

    @SuppressWarnings("unchecked")
    protected T getTitleView(PagerTag tag, Object page) {
        // Walks up from the runtime class to the direct subclass of PagerHostLayout, whose generic
        // superclass names T, then builds T through its Context constructor. That subclass must
        // name a concrete class for T, as in extends PagerHostLayout<MyTitle>; a type variable
        // fails the cast to Class, and that failure, a missing constructor or a failing one are
        // all rethrown as IllegalStateException.
        Class<?> type = getClass();
        while (type.getSuperclass() != PagerHostLayout.class) {
            type = type.getSuperclass();
        }
        Type argument = ((ParameterizedType) type.getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            T title = (T) ((Class<?>) argument).getConstructor(Context.class).newInstance(getContext());
            title.setPagerTag(tag);
            return title;
        } catch (Exception e) {
            throw new IllegalStateException("cannot create title " + argument, e);
        }
    }

    public void notifyDataSetChanged(List<IPagerLayout> pages) {
        // Copies the caller's list unless it is mTabViews itself, so later changes to the caller's
        // list do not reach the adapter.
        if (pages != mTabViews) {
            mTabViews = new ArrayList<>(pages);
        }
        // Old titles go first, so titles and pages stay one to one after the rebuild.
        mTitleViews.clear();
        if (mTitleScroller != null) {
            mTitleScroller.removeAllViews();
        }
        for (IPagerLayout page : mTabViews) {
            final T title = getTitleView(page.getLayoutTag(), page);
            // The listener keeps the title itself, so the page index is looked up in mTitleViews
            // at tap time.
            title.setOnClickListener(v -> onTabClick(title));
            mTitleViews.add(title);
            if (mTitleScroller != null) {
                mTitleScroller.addView(title);
            }
        }
        // Replacing the adapter makes the pager drop its old pages and build them again from the
        // new list.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mTabViews.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // A view can have only one parent, and addView throws for a view that still has
                // one, so the page's view is detached from any earlier parent first.
                View view = mTabViews.get(position).getLayout();
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Gives the pages and the titles their selected state for the item the pager is on now,
        // without waiting for a page change.
        onPageSelected(mViewPager.getCurrentItem());
    }

    /**
     * Shows the page whose tag is tag; nothing happens for a tag of no page.
     */
    public void selectFragment(PagerTag tag) {
        for (int i = 0; i < mTabViews.size(); i++) {
            // Tags are compared by identity, not by equals().
            if (mTabViews.get(i).getLayoutTag() == tag) {
                mViewPager.setCurrentItem(i, true);
                return;
            }
        }
    }

    public void onTabClick(T titleView) {
        // A title that is not in the list gives -1 and is ignored.
        int index = mTitleViews.indexOf(titleView);
        if (index >= 0) {
            mViewPager.setCurrentItem(index, true);
        }
    }

    /**
     * Empty by default; the title scroller calls it while it draws, with the pager's scroll
     * position, so subclasses can paint an indicator.
     */
    public void onIndexDraw(PagerTitleScroller scroller, Canvas canvas, int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mTitleScroller != null) {
            mTitleScroller.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only the page at position gets true; every other page gets false.
        for (int i = 0; i < mTabViews.size(); i++) {
            mTabViews.get(i).setUserVisibleHint(i == position);
        }
        if (mTitleScroller != null) {
            mTitleScroller.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
