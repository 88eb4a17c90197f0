/*
 * Hosts the invitation list pages under a reward header. initFragment binds the views and creates
 * the index helper, then getInviteDetail fetches the statistic. On success it stores the reward,
 * binds it to the title card and calls updateFragments, which builds two FragmentInvitePager
 * pages, each tagged with a status and a count, and hands them to notifyDataSetChanged. While the
 * pager scrolls, onIndexDraw feeds the scroll state to PagerIndexHelper and passes this class as
 * the callback whose onCovertFinished draws the red underline.
 */
package com.galvivo.module.invite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.card.InviteTitleCardImpl;
import com.galvivo.exception.BaseException;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespStatistic;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.fragment.IPagerFragment;
import com.galvivo.views.fragment.PagerHostFragment;
import com.galvivo.views.fragment.PagerIndexHelper;
import com.galvivo.views.fragment.PagerListFragment;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleScroller;

import java.util.ArrayList;

public class FragmentInviteHost extends PagerHostFragment<InviteTitleView> implements View.OnClickListener, PagerIndexHelper.OnCovertCallback{

    private FragmentInviteHost.ViewHolder mViewHolder;
    private PagerIndexHelper mIndexHelper;
    private ArrayList<IPagerFragment> mFragments;
    /**
     * Created on the first draw and reused for every later indicator line.
     */
    private Paint mIndexPaint;

    /**
     * Static, so the last fetched reward is shared by every instance and outlives this fragment;
     * each successful fetch overwrites it.
     */
    public static float sReward;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_invite_host;
    }

    @Override
    protected void initFragment() {
        mViewHolder = new FragmentInviteHost.ViewHolder(getCurrentView());
        mViewHolder.backLayout.setOnClickListener(this);
        mIndexHelper = new PagerIndexHelper();
        getInviteDetail();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_back) {
            getActivity().finish();
        }
    }

    static class ViewHolder {

        LinearLayout backLayout;
        InviteTitleCardImpl titleCard;
        StatefulLayout stateLayout;

        ViewHolder(View view) {
            backLayout = view.findViewById(R.id.layout_back);
            TextView textTitle = view.findViewById(R.id.tv_title);
            titleCard = view.findViewById(R.id.invite_title);
            HorizontalScrollView scroll = view.findViewById(R.id.title_view);
            ViewPager viewPager = view.findViewById(R.id.view_pager);
            stateLayout = view.findViewById(R.id.layout_state);
        }
    }

    private void getInviteDetail() {
        mViewHolder.stateLayout.showLoading();
        BirdApiService.getInstance().getStatistic().compose(RxTransformer.DEFAULT).subscribe(new OnHttpStateListener<RespStatistic>() {
            @Override
            public void onSuccess(RespStatistic respStatistic) throws Throwable {
                if (respStatistic == null) throw new BaseException("获取出错！");
                mViewHolder.stateLayout.showContent();
                sReward = respStatistic.getReward();
                mViewHolder.titleCard.bindData(new CardItemData(sReward));
                // Passes the remaining, invite and total counts in that order, matching the
                // updateFragments parameters remainder, status3 and status1.
                updateFragments(respStatistic.getRemainCount(), respStatistic.getInviteCount(), respStatistic.getTotalCount());
            }

            @Override
            public boolean onFailure(Throwable e) {
                mViewHolder.stateLayout.showError(view -> getInviteDetail());
                return true;
            }
        });
    }

    @Override
    public void onCovertFinished(Canvas canvas, int startX, int startY, int endX, int endY) {
        if (mIndexPaint == null) {
            mIndexPaint = new Paint();
            mIndexPaint.setColor(getResources().getColor(R.color.colorRed));
            // Width 3 DP with round caps, so the short line ends in rounded tips.
            mIndexPaint.setStrokeWidth(DP * 3);
            mIndexPaint.setAntiAlias(true);
            mIndexPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        // Centre of the tab span: startX 100 and endX 300 give 200, so the line runs from 200
        // minus 6 DP to 200 plus 6 DP, raised 4 DP above the given y values.
        int middle = startX + (endX - startX) / 2;
        canvas.drawLine(middle - DP * 6, startY - DP * 4, middle + DP * 6, endY - DP * 4, mIndexPaint);
    }

    @Override
    public void onIndexDraw(PagerTitleScroller scroller, Canvas canvas, int position, float positionOffset, int positionOffsetPixels) {
        // Skipped until initFragment has created the helper; otherwise the scroll state is bound
        // first, then this fragment is passed as the callback for the bounds.
        if (mIndexHelper != null) {
            mIndexHelper.bindFragmentScroller(scroller, canvas, position, positionOffset);
            mIndexHelper.notifyIndicatorBounds(this);
        }
    }

    private void updateFragments(int remainder, int status3, int status1) {
        // Each call builds a new list, so a later fetch replaces the pages rather than adding to
        // them.
        mFragments = new ArrayList<>();
        // tag data: request status and the count shown in the title
        PagerListFragment fragment = new FragmentInvitePager();
        // With an invite count of 12 this tag holds {"3", "12"}: the pager puts 3 into its request
        // URL and the title view shows 12 as a count.
        fragment.setPagerTag(new PagerTag("成功邀请", new String[]{"3", String.valueOf(status3)}));
        mFragments.add(fragment);
        fragment = new FragmentInvitePager();
        fragment.setPagerTag(new PagerTag("还在路上", new String[]{"0", String.valueOf(remainder)}));
        mFragments.add(fragment);
        notifyDataSetChanged(mFragments);
    }

}
