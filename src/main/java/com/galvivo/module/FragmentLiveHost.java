/*
 * Hosts the live section as pages with a title bar. The first page is a fixed recommended page at
 * index 0, followed by one FragmentLivePager for each cached room category. A category page's tag
 * carries its name, its page index and its id. The selected title's indicator is drawn through
 * PagerIndexHelper, which calls back onCovertFinished to draw a bitmap centred above the label.
 * The bitmap is decoded in onViewCreated and the paint is made on first use.
 */
package com.galvivo.module;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvivo.TabHelper;
import com.galvivo.bird.R;
import com.galvivo.event.TabEvent;
import com.galvivo.module.live.FragmentLiveHome;
import com.galvivo.module.live.FragmentLivePager;
import com.galvivo.module.live.LiveTitleView;
import com.galvivo.net.data.RespRoomCategory;
import com.galvivo.user.event.UserEvent;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.RoomCategoryHelper;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.utils.BitmapUtils;
import com.galvivo.views.fragment.IPagerFragment;
import com.galvivo.views.fragment.PagerHostFragment;
import com.galvivo.views.fragment.PagerIndexHelper;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleScroller;

import java.util.ArrayList;
import java.util.List;

public class FragmentLiveHost extends PagerHostFragment<LiveTitleView> implements ITabFragment, PagerIndexHelper.OnCovertCallback {

    private PagerIndexHelper mIndexHelper;
    private Paint mIndexPaint;
    private Bitmap mIndexBitmap;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_live_host;
    }

    @Override
    protected void initFragment() {
        List<IPagerFragment> fragments = new ArrayList<>();
        IPagerFragment homeFragment = new FragmentLiveHome();
        // The home page always takes index 0, ahead of the categories.
        homeFragment.setPagerTag(new PagerTag("推荐", 0));
        fragments.add(homeFragment);
        List<RespRoomCategory> roomCategoryList = RoomCategoryHelper.getInstance().getCachedCategories();
        // dex is raised before each use, so categories get indexes from 1 on; with 3 cached
        // categories the pages are 0, 1, 2 and 3, and each category tag also holds that category's
        // id as a string.
        int dex = 0;
        // With no cached categories, only the home page is shown.
        if (roomCategoryList != null) {
            for (int i = 0; i < roomCategoryList.size(); i++) {
                dex++;
                IPagerFragment detailFragment = new FragmentLivePager();
                detailFragment.setPagerTag(new PagerTag(roomCategoryList.get(i).getName(), dex, String.valueOf(roomCategoryList.get(i).getId())));
                fragments.add(detailFragment);
            }
        }
        notifyDataSetChanged(fragments);
        // Created after the pages are set; until then onIndexDraw skips drawing the indicator.
        mIndexHelper = new PagerIndexHelper();
    }

    @Override
    public void onCovertFinished(Canvas canvas, int labelLeft, int labelTop, int labelRight, int labelBottom) {
        // The paint is built once, on the first callback, and reused after that.
        if (mIndexPaint == null) {
            mIndexPaint = new Paint();
            mIndexPaint.setColor(getResources().getColor(R.color.colorRed));
            mIndexPaint.setStrokeWidth(DP * 4);
            mIndexPaint.setAntiAlias(true);
            mIndexPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        // With labelLeft 100 and labelRight 160, padding is 30 and centerX is 130. The bitmap is
        // then drawn with its left edge 14 DP before that centre and its top 18 DP above labelTop.
        int padding = (labelRight - labelLeft) / 2;
        int centerX = labelLeft + padding;
        // Nothing is drawn until onViewCreated has decoded the bitmap.
        if (mIndexBitmap != null) {
            canvas.drawBitmap(mIndexBitmap, (centerX - 14 * DP), labelTop - 18 * DP, mIndexPaint);
        }
    }

    @Override
    public boolean onBackPressed() {
        // The host never handles back itself.
        return false;
    }

    @Override
    public void onIndexDraw(PagerTitleScroller toView, Canvas toCanvas, int centerX, float offset, int drawY) {
        // Binds the scroller and canvas for this frame, then passes this fragment as the callback
        // that receives the label bounds in onCovertFinished.
        if (mIndexHelper != null) {
            mIndexHelper.bindFragmentScroller(toView, toCanvas, centerX, offset);
            mIndexHelper.notifyIndicatorBounds(this);
        }
    }

    @Override
    public void onTabEvent(TabEvent event) {

    }

    @Override
    public void onUserEvent(UserEvent event) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Decoded here, after the view exists, for use by onCovertFinished.
        mIndexBitmap = BitmapUtils.decodeResource(R.drawable.xml_index_tab_indicator);
        view.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getContext()), 0, TabHelper.getTabHeightForActivity(getActivity()));
    }
}
