/*
 * Hosts the home pager. The tabs are built in a fixed order: a feed page first, then one topic
 * page per entry in "config.index.topics.list", then one FragmentMoviePager per category whose id
 * is not negative. Each page carries a HomePageData in its pager tag, with a type (0 feed, -1
 * topic, 1 category) and a main colour. When a page is selected, the host moves the index view,
 * reports a home statistic, recolours the background and every title, and posts a
 * TabColorChangeEvent. The tab indicator is drawn through PagerIndexHelper, which calls back
 * onCovertFinished. A TabEvent with action 1 rebuilds all pages by running initFragment again.
 */
package com.galvivo.module.home;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galvivo.ActivityTab;
import com.galvivo.TabHelper;
import com.galvivo.base.BaseListFragment;
import com.galvivo.bird.R;
import com.galvivo.event.TabColorChangeEvent;
import com.galvivo.event.TabEvent;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.ITabFragment;
import com.galvivo.module.feed.FragmentFeed;
import com.galvivo.module.feed.FragmentTopics;
import com.galvivo.module.personal.FragmentRecord;
import com.galvivo.net.data.ConfigCateList;
import com.galvivo.net.data.ConfigIndexTopics;
import com.galvivo.net.data.RespCategory;
import com.galvivo.user.event.UserEvent;
import com.galvivo.utils.CategoryHelper;
import com.galvivo.utils.DownloadPlayerCenter;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.StatisticsHelper;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.utils.BitmapUtils;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.utils.utils.ColorUtils;
import com.galvivo.views.ChannelTabIndexView;
import com.galvivo.views.ImageColorLayout;
import com.galvivo.views.fragment.PageData;
import com.galvivo.views.fragment.PagerHostFragmentN;
import com.galvivo.views.fragment.PagerIndexHelper;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleScroller;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FragmentHomeHost extends PagerHostFragmentN<HomeTitleView> implements View.OnClickListener, PagerIndexHelper.OnCovertCallback, ITabFragment {

    private ViewHolder mViewHolder;
    /**
     * Created lazily on the first onCovertFinished call and reused after that.
     */
    private Paint mIndexPaint;
    /**
     * Decoded in initFragment; when it is null, no indicator is drawn.
     */
    private Bitmap mIndexBitmap;
    private PagerIndexHelper mIndexHelper;

    /**
     * Builds the category list from one of two sources and returns an empty list when neither
     * yields anything.
     */
    private List<ConfigCateList.CateBean> getCateList() {

        List<ConfigCateList.CateBean> list = new ArrayList<>();

        CategoryHelper categoryHelper = CategoryHelper.getInstance();

        List<RespCategory> lists = categoryHelper.getCategoriesByType(0, false);

        ConfigCateList configCateList = (ConfigCateList) GlobalConfig.getInstance().getConfig("config.cate.list", ConfigCateList.class, null);

        // The configured list wins only when the config is enabled and non-empty, and it is
        // returned as is. Otherwise type-0 categories from CategoryHelper are copied with just
        // name and id. Those beans carry no colour, so their pages fall back to the white default
        // in initFragment.
        if (configCateList != null && configCateList.isEnable() && !CollectionUtil.isEmpty(configCateList.getList())) {

            list = configCateList.getList();

        } else if (lists != null) {
            for (int i = 0; i < lists.size(); i++) {
                ConfigCateList.CateBean cateBean = new ConfigCateList.CateBean();
                cateBean.setName(lists.get(i).getName());
                cateBean.setId(lists.get(i).getId());
                list.add(cateBean);
            }
        }

        return list;
    }

    /**
     * Returns the default when the string is empty or Color.parseColor rejects it. Example:
     * "#FF0000" gives opaque red, while "zz" throws inside and yields defaultColor.
     */
    private int getColor(String colorStr, int defaultColor) {
        int color = defaultColor;
        if (!TextUtils.isEmpty(colorStr)) {
            try {
                color = Color.parseColor(colorStr);
            } catch (Exception ex) {
                //ignore
            }
        }
        return color;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_host;
    }

    @Override
    protected void initFragment() {
        // Runs again on every rebuild triggered by a TabEvent, so the indicator bitmap is decoded
        // each time.
        mIndexBitmap = BitmapUtils.decodeResource(R.drawable.xml_index_tab_indicator);
        mViewHolder = new ViewHolder(getCurrentView());
        mViewHolder.downloadIcon.setOnClickListener(this);
        mViewHolder.historyIcon.setOnClickListener(this);
        //初始化频道list指示器

        List<ConfigCateList.CateBean> cateBeans = getCateList();
        ArrayList<PageData> pageDatas = new ArrayList<>();
        PageData feedData = new PageData(FragmentFeed.class);
        // The feed tab always takes position 0 and has a HomePageData of type 0 with no value.
        feedData.pagerTag = new PagerTag("发现", 0, new HomePageData(0, null));
        pageDatas.add(feedData);

        List<ConfigIndexTopics> configIndexTopics = GlobalConfig.getInstance().getConfigList("config.index.topics.list", ConfigIndexTopics.class, null);
        int topicSize = 0;
        if (configIndexTopics != null && !configIndexTopics.isEmpty()) {
            topicSize = configIndexTopics.size();
            for (int i = 0; i < configIndexTopics.size(); i++) {
                PageData topicData = new PageData(FragmentTopics.class);
                // Topic pages use type -1 and take positions 1 to topicSize in config order. When
                // no topic colour is set or it fails to parse, they fall back to the dark default
                // 0xFF040420.
                HomePageData homePageData = new HomePageData(-1, null);
                homePageData.data = configIndexTopics.get(i);
                homePageData.mainColor = getColor(configIndexTopics.get(i).getTopicColor(), 0xFF040420);
                topicData.pagerTag = new PagerTag(configIndexTopics.get(i).getTopicName(), i + 1, homePageData);
                pageDatas.add(topicData);
            }
        }

        for (int i = 0; i < cateBeans.size(); i++) {
            PageData header1 = new PageData(FragmentMoviePager.class);
            // A category with a negative id gets no page. Because positions come from
            // pageDatas.size(), a skipped category leaves no gap.
            if(cateBeans.get(i).getId()<0){
                //ignore negative ids
            }else {
                // The category id is stored as a decimal string; FragmentMoviePager parses it back
                // to an int.
                HomePageData homePageData = new HomePageData(1, cateBeans.get(i).getId() + "");
                homePageData.mainColor = getColor(cateBeans.get(i).getColor(), 0xffffffff);
                // Category positions start after the topics. For example, with 2 topics, the first
                // category page gets position 3.
                header1.pagerTag = new PagerTag(cateBeans.get(i).getName(), pageDatas.size(), homePageData);
                pageDatas.add(header1);
            }

        }
        // A new index helper is made on each rebuild. The index view's maximum is set to the final
        // page count before the adapter is given the pages.
        mIndexHelper = new PagerIndexHelper();
        mViewHolder.tabIndexView.setMaxIndex(pageDatas.size());
        notifyDataSetChanged(pageDatas);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // The two ids are checked separately, so each click opens at most the matching screen.
        if (v.getId() == R.id.iv_history) {
            FragmentRecord.start(getContext());
        }
        if (v.getId() == R.id.iv_download) {
            DownloadPlayerCenter.openDownloadList(getContext());
        }
    }


    @Override
    public void onCovertFinished(Canvas canvas, int offsetX, int offsetY, int width, int height) {
        if (mIndexPaint == null) {
            mIndexPaint = new Paint();
            mIndexPaint.setColor(getResources().getColor(R.color.colorRed));
            mIndexPaint.setStrokeWidth(4 * DP);
            mIndexPaint.setAntiAlias(true);
            mIndexPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        int screenWidth = (width - offsetX) / 2;
        int startX = offsetX + screenWidth;
        if (mIndexBitmap != null) {
            canvas.drawBitmap(mIndexBitmap, startX - 14 * DP, offsetY - 13 * DP, mIndexPaint);
        }
    }

    @Override
    public void onIndexDraw(PagerTitleScroller pagerTitleScroller, Canvas canvas, int position, float currentPositionOffset, int color) {
        // Before initFragment creates the helper, nothing is drawn. Otherwise the helper is bound
        // to the current scroll state and then reports back through onCovertFinished.
        if (mIndexHelper != null) {
            mIndexHelper.bindFragmentScroller(pagerTitleScroller, canvas, position, currentPositionOffset);
            mIndexHelper.notifyIndicatorBounds(this);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        mViewHolder.tabIndexView.setCurrentIndex(position);
        try {
            // Reports by the title's tag name. An index that has no title view is swallowed
            // silently.
            StatisticsHelper.INSTANCE.reportHomeEvent(mTitleViews.get(position).mPagerTag.name);
        }catch (Exception ex){

        }
        // The background and every title's colours follow the lightness of the selected page's
        // main colour; a page without one (the feed) shows the host's light background. The event
        // lets other listeners match. The cast assumes the title strip's first child holds only
        // HomeTitleView items. Any failure here is only printed.
        try {
            if (!CollectionUtil.isEmpty(mTabFragments)) {
                HomePageData homePageData = (HomePageData) mTabFragments.get(position).pagerTag.obj;
                if (homePageData != null) {
                    mViewHolder.colorfulView.setMainColor(homePageData.mainColor);
                    // A fully transparent colour counts as light. Example: the topic default
                    // 0xFF040420 is dark, so titles turn orange with grey for the rest, while the
                    // category default white turns them black and dark grey.
                    boolean isLight = Color.alpha(homePageData.mainColor) == 0 || ColorUtils.isLightColor(homePageData.mainColor);

                    EventBus.getDefault().post(new TabColorChangeEvent(isLight));

                    ViewGroup viewGroup = (ViewGroup) mViewHolder.titleView.getChildAt(0);
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        if (!isLight) {
                            ((HomeTitleView) viewGroup.getChildAt(i)).setSelectColor(0xFFFF7500, 0xFFA3A6B6);
                        } else {
                            ((HomeTitleView) viewGroup.getChildAt(i)).setSelectColor(0xFF000000, 0xFF333333);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onTabEvent(TabEvent item) {
        // Only action 1 rebuilds the pages; other actions are ignored.
        if (item.action == 1) {
            initFragment();
        }
    }

    @Override
    public void onUserEvent(UserEvent item) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only inside ActivityTab, the content is padded by the status bar height on top and the
        // tab bar height below. The coloured background gets matching negative margins so it still
        // reaches under both bars. mViewHolder must already be set by initFragment here.
        if (getActivity() instanceof ActivityTab) {
            mViewHolder.hostContentLayout.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getContext()), 0, TabHelper.getTabHeightForActivity(getActivity()));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewHolder.colorfulView.getLayoutParams();
            layoutParams.topMargin = -mViewHolder.hostContentLayout.getPaddingTop();
            layoutParams.bottomMargin = -mViewHolder.hostContentLayout.getPaddingBottom();
            mViewHolder.colorfulView.setLayoutParams(layoutParams);
        }
    }

    @Override protected HomeTitleView getTitleView(PagerTag tag, Object o) {
        HomeTitleView titleView = new HomeTitleView(getContext());
        titleView.setPagerTag(tag);
        // The last-item flag relies on mTabFragments already holding every page, so it compares
        // the tag position with the last index.
        titleView.setLastItemFlag((tag.position == mTabFragments.size() - 1));
        return titleView;
    }

    @Override protected boolean isSmoothScroll() {
        return false;
    }

    /**
     * Tapping the tab that is already selected sends its page back to the top. The match needs the
     * same name and the current pager item, and the class checks are exact, so subclasses are not
     * matched. The superclass then handles the tap as usual.
     */
    @Override public void onTabClick(HomeTitleView v) {
        //get current
        for (int i = 0; i < mTabFragments.size(); i++) {
            if (v.getPagerTag().name.equals(mTabFragments.get(i).pagerTag.name) && i == mViewHolder.viewPager.getCurrentItem()) {
                Fragment f = mAdapter.getFragmentByPosition(i);
                if (mTabFragments.get(i).fragmentClass == BaseListFragment.class) {
                    ((BaseListFragment) f).mViewHolder.recyclerView.scrollToPosition(0);
                }
                if (mTabFragments.get(i).fragmentClass == FragmentMoviePager.class) {
                    ((FragmentMoviePager) f).backToTop();
                }
                break;
            }
        }
        super.onTabClick(v);
    }

    /**
     * Caches the host layout's views; the title layout lookup is kept only as a local.
     */
    static class ViewHolder {
        ImageColorLayout colorfulView;
        HorizontalScrollView titleView;
        ChannelTabIndexView tabIndexView;
        ViewPager viewPager;
        ImageView historyIcon, downloadIcon;
        RelativeLayout hostContentLayout;

        ViewHolder(View v) {
            colorfulView = v.findViewById(R.id.colorful_view);
            titleView = v.findViewById(R.id.title_view);
            tabIndexView = v.findViewById(R.id.tab_index_view);
            RelativeLayout layoutTitle = v.findViewById(R.id.layout_title);
            viewPager = v.findViewById(R.id.view_pager);
            historyIcon = v.findViewById(R.id.iv_history);
            downloadIcon = v.findViewById(R.id.iv_download);
            hostContentLayout = v.findViewById(R.id.layout_host_content);
        }
    }
}
