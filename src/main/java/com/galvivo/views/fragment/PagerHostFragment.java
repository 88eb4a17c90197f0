/*
 * Hosts pages that already exist as fragment objects and keeps one title view per page in a
 * PagerTitleScroller. Each notifyDataSetChanged rebuilds every title and installs a fresh adapter.
 * Adapter item ids come from mItemIds and survive rebuilds, so a fragment kept in the list keeps
 * its id. Titles are created by reflection from the type argument T found by titleClass.
 */
package com.galvivo.views.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvivo.bird.R;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * A fragment of pages with a title strip: the layout holds a ViewPager (view_pager) and a
 * HorizontalScrollView (title_view) for the titles, one T per page. initFragment() supplies the
 * pages through notifyDataSetChanged; a tap on a title shows its page.
 */
public abstract class PagerHostFragment<T extends PagerTitleView> extends PagerTitleHostFragment<T> {

    protected List<IPagerFragment> mTabFragments = new ArrayList<>();
    protected ViewPager mViewPager;
    /**
     * Ids are keyed by object identity. FragmentPagerAdapter uses getItemId to find a fragment it
     * already added, so a page that keeps its id across rebuilds is reused instead of being
     * requested again through getItem.
     */
    private final Map<IPagerFragment, Long> mItemIds = new IdentityHashMap<>();
    /**
     * Only increases, so a removed page's id is never handed to another page.
     */
    private long mNextItemId;

    protected abstract void initFragment();

    @Override
    protected void initView() {
        // initFragment runs last because notifyDataSetChanged needs the pager and the title row
        // found here.
        mViewPager = getCurrentView().findViewById(R.id.view_pager);
        mTitleScroller = findTitleScroller(getCurrentView(), this);
        mViewPager.addOnPageChangeListener(this);
        initFragment();
    }

    /**
     * The title row in title_view, added when the layout has none.
     */
    static PagerTitleScroller findTitleScroller(View root, PagerTitleScroller.OnIndexDrawListener listener) {
        View titleView = root.findViewById(R.id.title_view);
        PagerTitleScroller scroller = null;
        // Three cases: title_view is the scroller itself, a ViewGroup whose first child is one, or
        // a ViewGroup that gets a new one. With no title_view, or one that is not a ViewGroup, the
        // result is null and titles are built but never shown.
        if (titleView instanceof PagerTitleScroller) {
            scroller = (PagerTitleScroller) titleView;
        } else if (titleView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) titleView;
            if (group.getChildCount() > 0 && group.getChildAt(0) instanceof PagerTitleScroller) {
                scroller = (PagerTitleScroller) group.getChildAt(0);
            } else {
                scroller = new PagerTitleScroller(root.getContext());
                group.addView(scroller, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (group instanceof HorizontalScrollView) {
                group.setHorizontalScrollBarEnabled(false);
            }
        }
        if (scroller != null) {
            scroller.setOnIndexDrawListener(listener);
        }
        return scroller;
    }

    /**
     * The class T of a subclass of base, for creating its titles.
     */
    static Class<?> titleClass(Class<?> type, Class<?> base) {
        // Walks up to the direct subclass of base and reads its type argument. For B extends A and
        // A extends PagerHostFragment<MyTitle>, starting at B stops at A and yields MyTitle.
        // Returns null when base is not an ancestor or the argument is not a plain class.
        while (type != null && type.getSuperclass() != base) {
            type = type.getSuperclass();
        }
        if (type == null) return null;
        Type generic = type.getGenericSuperclass();
        if (generic instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) generic).getActualTypeArguments()[0];
            if (argument instanceof Class) return (Class<?>) argument;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T> T newTitle(Class<?> titleClass, Context context) {
        try {
            // T needs a public constructor taking only a Context. A null class also ends here as
            // IllegalStateException, since the NullPointerException is caught too.
            return (T) titleClass.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create title " + titleClass, e);
        }
    }

    /**
     * Creates the title for one page; page is the IPagerFragment.
     */
    protected T getTitleView(PagerTag tag, Object page) {
        T title = newTitle(titleClass(getClass(), PagerHostFragment.class), getContext());
        title.setPagerTag(tag);
        return title;
    }

    public void notifyDataSetChanged(List<? extends IPagerFragment> fragments) {
        // Passing the list from getTabFragments() keeps it as is. Any other list is copied, so
        // later changes to it do not reach the adapter.
        if (fragments != mTabFragments) {
            mTabFragments = new ArrayList<>(fragments);
        }
        // Forgets the ids of pages no longer present; pages that stay keep theirs.
        mItemIds.keySet().retainAll(mTabFragments);
        mTitleViews.clear();
        if (mTitleScroller != null) {
            mTitleScroller.removeAllViews();
        }
        for (IPagerFragment fragment : mTabFragments) {
            final T title = getTitleView(fragment.getFragmentTag(), fragment);
            title.setOnClickListener(v -> onTabClick(title));
            mTitleViews.add(title);
            if (mTitleScroller != null) {
                mTitleScroller.addView(title);
            }
        }
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return mTabFragments.get(position).getFragment();
            }

            @Override
            public int getCount() {
                return mTabFragments.size();
            }

            @Override
            public long getItemId(int position) {
                IPagerFragment fragment = mTabFragments.get(position);
                Long id = mItemIds.get(fragment);
                if (id == null) {
                    id = mNextItemId++;
                    mItemIds.put(fragment, id);
                }
                return id;
            }
        });
        // The new titles have no selected state yet, so the current position is replayed to them.
        onPageSelected(mViewPager.getCurrentItem());
    }

    public List<IPagerFragment> getTabFragments() {
        return mTabFragments;
    }

    /**
     * The page shown now, null when there are no pages.
     */
    public IPagerFragment getCurrentFragment() {
        int index = mViewPager.getCurrentItem();
        // With no pages the current item is 0, which this check turns into null.
        return index < mTabFragments.size() ? mTabFragments.get(index) : null;
    }

    /**
     * Shows the page whose tag is tag; nothing happens for a tag of no page.
     */
    public void selectFragment(PagerTag tag) {
        for (int i = 0; i < mTabFragments.size(); i++) {
            // Tags are compared by reference, so the page's very PagerTag instance is needed.
            if (mTabFragments.get(i).getFragmentTag() == tag) {
                mViewPager.setCurrentItem(i, isSmoothScroll());
                return;
            }
        }
    }

    @Override
    protected ViewPager getPager() {
        return mViewPager;
    }
}
