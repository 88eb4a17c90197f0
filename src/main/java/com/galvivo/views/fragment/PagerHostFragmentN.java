/*
 * Hosts pages described as PageData and lets the adapter build each fragment by reflection. Every
 * notifyDataSetChanged rebuilds the titles and installs a new PagerAdapter whose generation is one
 * above the last. It then removes from the child FragmentManager every fragment the old adapter
 * instantiated. Because item ids include the generation, the new adapter never finds those old
 * fragments and creates fresh ones.
 */
package com.galvivo.views.fragment;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.galvivo.bird.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Like PagerHostFragment, but the pages are given as PageData (a fragment class and its tag) and
 * the adapter creates each fragment when it is first needed.
 */
public abstract class PagerHostFragmentN<T extends PagerTitleView> extends PagerTitleHostFragment<T> {

    protected List<PageData> mTabFragments = new ArrayList<>();
    /**
     * The adapter now installed. notifyDataSetChanged reads its generation and its created
     * fragments before replacing it.
     */
    protected PagerAdapter mAdapter;
    protected ViewHolder mViewHolder;

    protected abstract void initFragment();

    @Override
    protected void initView() {
        // ViewHolder looks up view_pager and title_view, and notifyDataSetChanged needs the pager,
        // so initFragment runs last.
        mViewHolder = new ViewHolder(getCurrentView());
        mTitleScroller = PagerHostFragment.findTitleScroller(getCurrentView(), this);
        mViewHolder.viewPager.addOnPageChangeListener(this);
        initFragment();
    }

    protected T getTitleView(PagerTag tag, Object page) {
        T title = PagerHostFragment.newTitle(PagerHostFragment.titleClass(getClass(), PagerHostFragmentN.class), getContext());
        title.setPagerTag(tag);
        return title;
    }

    public void notifyDataSetChanged(List<PageData> pages) {
        if (pages != mTabFragments) {
            mTabFragments = new ArrayList<>(pages);
        }
        mTitleViews.clear();
        if (mTitleScroller != null) {
            mTitleScroller.removeAllViews();
        }
        for (PageData page : mTabFragments) {
            final T title = getTitleView(page.pagerTag, page);
            title.setOnClickListener(v -> onTabClick(title));
            mTitleViews.add(title);
            if (mTitleScroller != null) {
                mTitleScroller.addView(title);
            }
        }
        PagerAdapter old = mAdapter;
        // Generation 0 gives ids 0, 1, 2 and generation 1 gives 1000, 1001, 1002. Positions must
        // stay below 1000 for two generations not to share ids.
        int generation = old == null ? 0 : old.generation + 1;
        mAdapter = new PagerAdapter(getChildFragmentManager(), generation);
        mViewHolder.viewPager.setAdapter(mAdapter);
        // Old fragments would otherwise stay in the child manager. commitNowAllowingStateLoss
        // removes them at once, even after state has been saved.
        if (old != null && !old.mCreated.isEmpty()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            for (Fragment fragment : old.mCreated) {
                transaction.remove(fragment);
            }
            transaction.commitNowAllowingStateLoss();
        }
        onPageSelected(mViewHolder.viewPager.getCurrentItem());
    }

    @Override
    protected ViewPager getPager() {
        return mViewHolder.viewPager;
    }

    /**
     * Creates each page's fragment from its PageData and remembers the fragment at each position.
     */
    public class PagerAdapter extends FragmentPagerAdapter {
        final int generation;
        /**
         * Fragments currently instantiated, by position; entries leave in destroyItem.
         */
        private final SparseArray<Fragment> mFragments = new SparseArray<>();
        /**
         * Every fragment this adapter returned from instantiateItem. Entries are kept after
         * destroyItem so the next rebuild can remove them.
         */
        private final List<Fragment> mCreated = new ArrayList<>();

        PagerAdapter(FragmentManager manager, int generation) {
            super(manager);
            this.generation = generation;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            PageData page = mTabFragments.get(position);
            Fragment fragment;
            try {
                // The page class needs a public no-argument constructor; any failure becomes
                // IllegalStateException.
                fragment = (Fragment) page.fragmentClass.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + page.fragmentClass, e);
            }
            if (fragment instanceof IPagerFragment) {
                ((IPagerFragment) fragment).setPagerTag(page.pagerTag);
            }
            return fragment;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // super may return a fragment already in the manager, such as one restored from saved
            // state, without calling getItem. For that reason the tag is set again here.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof IPagerFragment) {
                ((IPagerFragment) fragment).setPagerTag(mTabFragments.get(position).pagerTag);
            }
            mFragments.put(position, fragment);
            if (!mCreated.contains(fragment)) {
                mCreated.add(fragment);
            }
            return fragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            mFragments.remove(position);
            super.destroyItem(container, position, object);
        }

        public Fragment getFragmentByPosition(int position) {
            // Null when the position is not instantiated at the moment.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mTabFragments.size();
        }

        @Override
        public long getItemId(int position) {
            return generation * 1000L + position;
        }
    }

    public static class ViewHolder {
        public ViewPager viewPager;
        /** the title strip */
        public View title;

        public ViewHolder(View root) {
            viewPager = root.findViewById(R.id.view_pager);
            title = root.findViewById(R.id.title_view);
        }
    }
}
