/*
 * Hosts the find screen's four list pages in a ViewPager and draws a bitmap indicator for the tab
 * titles. initFragment registers the pages with their PagerTags, then posts a step that opens the
 * default page and starts its first load. While drawing, onIndexDraw passes the scroller to
 * PagerIndexHelper with this fragment as the callback. onCovertFinished then paints the bitmap
 * that onViewCreated decoded.
 */
package com.galvivo.module.find;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galvivo.TabHelper;
import com.galvivo.bird.R;
import com.galvivo.net.data.HomeTabs;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.utils.BitmapUtils;
import com.galvivo.views.fragment.PageData;
import com.galvivo.views.fragment.PagerHostFragmentN;
import com.galvivo.views.fragment.PagerIndexHelper;
import com.galvivo.views.fragment.PagerListFragment;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleScroller;

import java.util.ArrayList;

public class FragmentFindHost extends PagerHostFragmentN<FindTitleView> implements PagerIndexHelper.OnCovertCallback {

    private PagerIndexHelper mIndexHelper;
    private Paint mIndexPaint;
    private Bitmap mIndexBitmap;

    public FragmentFindHost() {
    }

    /**
     * Reads the start page from the tab entry keyed "f7". Its index string is used only if it is
     * non-empty and all digits, so "2" gives 2, while a missing entry, "" or "2a" gives 0.
     */
    public int getDefaultIndex() {
        HomeTabs tabs = TabHelper.findTabByKey("f7");
        if (tabs != null && (!TextUtils.isEmpty(tabs.getIndex()) && TextUtils.isDigitsOnly(tabs.getIndex()))) {
            return Integer.parseInt(tabs.getIndex());
        }
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find_host;
    }

    @Override
    protected void initFragment() {
        mTabFragments = new ArrayList<PageData>();
        mTabFragments.add(new PageData(FragmentFindNewstPagerList.class));
        mTabFragments.add(new PageData(FragmentFindRecommendPagerList.class));
        mTabFragments.add(new PageData(FragmentFindHotPagerList.class));
        mTabFragments.add(new PageData(FragmentFindRandomPagerList.class));
        // Each list page reads the second PagerTag argument back as its list type. These numbers
        // do not follow pager order: the second page gets 2 and the third gets 1.
        mTabFragments.get(0).pagerTag = new PagerTag("新片", 0);
        mTabFragments.get(1).pagerTag = new PagerTag("热点", 2);
        mTabFragments.get(2).pagerTag = new PagerTag("排行",1);
        mTabFragments.get(3).pagerTag = new PagerTag("发现",3);
        mIndexHelper = new PagerIndexHelper();
        notifyDataSetChanged(mTabFragments);

        // Posted so it runs after layout. Page 0 is already current, so only a non-zero index
        // moves the pager, without animation. The visible hint is then set by hand because the
        // list pages skip the start request and load on their first visible hint.
        getView().post(() -> {
            int defaultIndex = getDefaultIndex();
            if(defaultIndex != 0) {
                mViewHolder.viewPager.setCurrentItem(defaultIndex, false);
            }
            // 通知默认页可见，触发首次加载
            Fragment item = mAdapter.getFragmentByPosition(defaultIndex);
            if(item != null) {
                ((PagerListFragment)item).setUserVisibleHint(true);
            }
        });

    }

    @Override
    public void onCovertFinished(Canvas canvas, int startX, int startY, int endX, int endY) {
        if(mIndexPaint == null) {
            mIndexPaint = new Paint();
            mIndexPaint.setColor(getResources().getColor(R.color.colorRed));
            mIndexPaint.setStrokeWidth(24 * DP);
            mIndexPaint.setAntiAlias(true);
            mIndexPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        if(mIndexBitmap != null) {
            // Centers the bitmap horizontally between startX and endX: startX 100, endX 300 and a
            // 40 px bitmap give bx 180. Vertically it is centered half a title height above
            // startY.
            int bx = startX + (endX - startX) / 2 - mIndexBitmap.getWidth() / 2;
            int by = startY - mViewHolder.title.getMeasuredHeight() / 2 - mIndexBitmap.getHeight() / 2;
            canvas.drawBitmap(mIndexBitmap, bx, by, mIndexPaint);
        }
    }

    @Override
    public void onIndexDraw(PagerTitleScroller scroller, Canvas canvas, int position, float positionOffset, int positionOffsetPixels) {
        // mIndexHelper exists only after initFragment, so draws before then are skipped.
        if (mIndexHelper != null) {
            mIndexHelper.bindFragmentScroller(scroller, canvas, position, positionOffset);
            mIndexHelper.notifyIndicatorBounds(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIndexBitmap = BitmapUtils.decodeResource(R.drawable.xml_find_tab_indicator);
        view.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getContext()), 0, TabHelper.getTabHeightForActivity(getActivity()));
        ((ViewPager)view.findViewById(R.id.view_pager)).setOffscreenPageLimit(4);
    }
}
