/*
 * Builds the search screen: a text box with a history panel above a set of paged tabs. The tabs
 * are web-search pages from the saved web settings, then a first result tab, then one result tab
 * per category. Submitting a keyword hides the history, records the keyword and hands it to every
 * result and web tab. EventBus events fill in or run a search from elsewhere, or jump to the web
 * tab. The view holder, tab list and initial tag are built in initFragment, and the other handlers
 * rely on them.
 */
package com.galvivo.module.search;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galvivo.bird.R;
import com.galvivo.db.service.SearchRecordService;
import com.galvivo.event.SearchEvent;
import com.galvivo.event.SearchSwitchEvent;
import com.galvivo.net.data.ConfigBtwebSetting;
import com.galvivo.net.data.RespCategory;
import com.galvivo.utils.CategoryHelper;
import com.galvivo.utils.DownloadPlayerCenter;
import com.galvivo.utils.StatisticsHelper;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.views.fragment.IPagerFragment;
import com.galvivo.views.fragment.PagerHostFragment;
import com.galvivo.views.fragment.PagerIndexHelper;
import com.galvivo.views.fragment.PagerListFragment;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleScroller;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentSearchHost extends PagerHostFragment<SearchTitleView> implements PagerIndexHelper.OnCovertCallback, View.OnClickListener, TextView.OnEditorActionListener, View.OnFocusChangeListener {

    private List<IPagerFragment> mFragmentList;
    private PagerIndexHelper mIndexHelper;
    private Paint mIndexPaint;
    private ViewHolder mViewHolder;
    private PagerTag mInitPageTag; //初始显示的页面tag
    private PagerTag mBtSearchPageTag;

    private ConfigBtwebSetting mConfigBtwebSetting;


    /**
     * Builds the tabs in display order: web tabs first, then the first result tab, then the
     * category tabs. For example, two web entries with one disabled and three categories give 1 +
     * 1 + 3 = 5 tabs. This call also sets mInitPageTag and mBtSearchPageTag, so it must run before
     * anything selects a tab.
     */
    private List<IPagerFragment> getChannelList() {
        List<IPagerFragment> fragmentList = new ArrayList<>();

        CategoryHelper helper = CategoryHelper.getInstance();
        List<RespCategory> categories = helper.getCategoriesByType(0, false);

        //bt搜索 switch
        mConfigBtwebSetting = ConfigBtwebSetting.load();
        // Null entries and disabled entries get no tab. If several entries are enabled,
        // mBtSearchPageTag ends up holding the tag of the last one.
        if (mConfigBtwebSetting != null && mConfigBtwebSetting.getBtSearch() != null) {
            for (int i = 0; i < mConfigBtwebSetting.getBtSearch().size(); i++) {
                ConfigBtwebSetting.BtSearchBean tagBean = mConfigBtwebSetting.getBtSearch().get(i);
                if (tagBean == null || !tagBean.isEnable()) continue;
                IPagerFragment fragment = new FragmentSearchWeb();
                fragment.setPagerTag(new PagerTag(tagBean.getWebTitle(), tagBean));
                fragmentList.add(fragment);
                mBtSearchPageTag = fragment.getFragmentTag();

            }
        }

        IPagerFragment search = new FragmentSearchPager();
        // The -1 id marks this tab as not tied to a category. FragmentSearchPager checks for it to
        // leave out the category filter and to decide when to post a switch event.
        search.setPagerTag(new PagerTag("\u7cbe\u9009", -1));
        mInitPageTag = search.getFragmentTag();
        fragmentList.add(search);
        for (int i = 0; i < categories.size(); i++) {
            PagerListFragment childFragment = new FragmentSearchPager();
            childFragment.setPagerTag(new PagerTag(categories.get(i).getName(), categories.get(i).getId()));
            fragmentList.add(childFragment);
        }
        return fragmentList;
    }

    /**
     * Writes the keyword to the stored history first, so the history list reloads with the new
     * entry included.
     */
    private void saveHistoryRecord(String keyword) {
        SearchRecordService.recordSearch(keyword);
        mViewHolder.historyFragment.updateRecord();
    }

    /**
     * The order matters. Focus is dropped before the history panel is hidden, because gaining
     * focus shows that panel again. Every result tab and every web tab then gets the same keyword,
     * so each tab's results are already loading when the user swipes to it.
     */
    private void startSearch(String keysWord) {
        mViewHolder.searchEdit.clearFocus();
        CommonUtils.hideSoftInput(getView());
        mViewHolder.historyLayout.setVisibility(View.GONE);
        saveHistoryRecord(keysWord);
        for (int i = 0; i < mFragmentList.size(); i++) {
            if (mFragmentList.get(i) instanceof FragmentSearchPager) {
                ((FragmentSearchPager) mFragmentList.get(i)).startSearch(keysWord);
            }
            if (mFragmentList.get(i) instanceof FragmentSearchWeb) {
                ((FragmentSearchWeb) mFragmentList.get(i)).startSearch(keysWord);
            }
        }
        StatisticsHelper.INSTANCE.reportSearchEvent(keysWord);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_host;
    }

    @Override
    protected boolean isSmoothScroll() {
        return false;
    }

    @Override
    protected void initFragment() {
        // The view holder and index helper are created before the listeners are set and before
        // anything reads mViewHolder.
        mViewHolder = new ViewHolder(this, getCurrentView());
        mIndexHelper = new PagerIndexHelper();
        mViewHolder.searchButton.setOnClickListener(this);
        mViewHolder.searchEdit.setOnEditorActionListener(this);
        mViewHolder.searchEdit.setOnFocusChangeListener(this);
        mViewHolder.searchEdit.requestFocus();
        mViewHolder.downloadIcon.setOnClickListener(this);

        mFragmentList = getChannelList();
        notifyDataSetChanged(mFragmentList);
        // mInitPageTag is only set inside getChannelList, so this selection has to come after that
        // call.
        selectFragment(mInitPageTag);
        // Registered last, once the views exist, because the event handlers write to the search
        // box. onDestroy removes the registration.
        EventBus.getDefault().register(this);
    }

    /**
     * Returns true when the back press was handled here. A web tab gets the first chance to go
     * back in its own page history. After that, a hidden history panel is shown again. Only when
     * the panel is already visible does it return false, so the caller can handle the press.
     */
    public boolean onBackPressed() {
        if (getCurrentFragment() instanceof FragmentSearchWeb && ((FragmentSearchWeb) getCurrentFragment()).onBackPressed()) {
            return true;
        }
        if (mViewHolder.historyLayout.getVisibility() == View.GONE) {
            mViewHolder.historyLayout.setVisibility(View.VISIBLE);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        // The button with this id finishes the hosting activity rather than starting a search.
        if (v.getId() == R.id.tv_btn_search) {
            getActivity().finish();
        }
        if (v.getId() == R.id.iv_download) {
            DownloadPlayerCenter.openDownloadList(getActivity());
        }

    }

    @Override
    public void onCovertFinished(Canvas canvas, int startX, int endX, int endY, int height) {
        // The paint is built on the first draw and reused on every later one, so each redraw of
        // the indicator creates no new objects.
        if (mIndexPaint == null) {
            mIndexPaint = new Paint();
            mIndexPaint.setColor(getResources().getColor(R.color.colorRed));
            mIndexPaint.setStrokeWidth(DP * 2.5f);
            mIndexPaint.setAntiAlias(true);
            mIndexPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        canvas.drawLine(startX + 20 * DP, endX - 3 * DP, endY - 20 * DP, height - 3 * DP, mIndexPaint);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A keyword that is empty after trimming returns false, so the editor action falls back to
        // its default handling and no search or history entry is made.
        if (TextUtils.isEmpty(mViewHolder.searchEdit.getText().toString().trim())) {
            return false;
        }
        startSearch(mViewHolder.searchEdit.getText().toString().trim());
        return true;
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only a gain of focus changes the panel. Losing focus leaves it as it is, and startSearch
        // is what hides it.
        if (hasFocus) {
            mViewHolder.historyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onIndexDraw(PagerTitleScroller scroller, Canvas canvas, final int state, final float position, final int positionOffsetPx) {
        // The helper takes the current scroll state and position, then reports the indicator
        // bounds back to onCovertFinished on this object.
        if (mIndexHelper != null) {
            mIndexHelper.bindFragmentScroller(scroller, canvas, state, position);
            mIndexHelper.notifyIndicatorBounds(this);
        }
    }

    /**
     * Type 0 fills the box and searches. Type 1 only fills the box. Any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void onSearchEvent(SearchEvent event){
       if(event.type==0){
           mViewHolder.searchEdit.setText(event.keyword);
           startSearch(event.keyword);
       }
       if(event.type==1){
           mViewHolder.searchEdit.setText(event.keyword);
       }
    }

    @Subscribe
    public void onSearchSwitchEvent(SearchSwitchEvent event) {
        // Does nothing when the settings enabled no web tab.
        if (mBtSearchPageTag != null) selectFragment(mBtSearchPageTag);
    }

    static class ViewHolder {
        TextView searchButton;
        EditText searchEdit;
        ImageView downloadIcon;
        FragmentSearchHistory historyFragment;
        FrameLayout historyLayout;

        /**
         * Looks up the history fragment through the child fragment manager. The other views come
         * from the inflated parent view.
         */
        ViewHolder(PagerHostFragment host, View parent) {
            historyFragment = (FragmentSearchHistory) host.getChildFragmentManager().findFragmentById(R.id.fragment_history);
            ImageView icon = parent.findViewById(R.id.tv_icon);
            RelativeLayout searchLayout = parent.findViewById(R.id.layout_search);
            searchButton = parent.findViewById(R.id.tv_btn_search);
            HorizontalScrollView scrollView = parent.findViewById(R.id.title_view);
            ViewPager viewPager = parent.findViewById(R.id.view_pager);
            historyLayout = parent.findViewById(R.id.layout_history);
            searchEdit = parent.findViewById(R.id.edit_search);
            downloadIcon = parent.findViewById(R.id.iv_download);
        }

    }
}
