/*
 * Hosts the feedback screen as two pager tabs: the edit form at index 0 and the user's feedback
 * list at index 1. The static start methods pack movieId, movieName and source into a Bundle and
 * open this class through CommonFragmentActivity. initFragment rebuilds the tabs, registers for
 * EventBus events until onDestroy, and stores the user's message count. A FeedbackSuccessEvent
 * from the edit tab switches to the list tab and reloads it. PagerIndexHelper draws the tab
 * indicator by calling back onCovertFinished.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.event.FeedbackSuccessEvent;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.utils.DensityUtil;
import com.galvivo.views.fragment.PagerHostFragment;
import com.galvivo.views.fragment.PagerIndexHelper;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleScroller;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FragmentFeedbackHost extends PagerHostFragment<FeedbackTitleView>
        implements View.OnClickListener, PagerIndexHelper.OnCovertCallback {

    private ViewHolder mViewHolder;

    /**
     * Created lazily on the first indicator draw.
     */
    private Paint mIndexPaint;

    /**
     * Null until initFragment runs; onIndexDraw skips drawing until then.
     */
    private PagerIndexHelper mIndexHelper;

    private UserModel mUserModel;

    /**
     * Generic entry with no movie: an id of -1 and an empty name.
     */
    public static void start(Context context, String from) {
        start(context, -1, "", from);
    }

    public static void start(Context context, int id, String name, String from) {
        Bundle bundle = new Bundle();
        bundle.putInt("movieId", id);
        bundle.putString("movieName", name);
        bundle.putString("source", from);
        CommonFragmentActivity.start(context, FragmentFeedbackHost.class, bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_feedback_host;
    }

    @Override
    protected void initFragment() {
        mViewHolder = new ViewHolder(getView());
        mViewHolder.backLayout.setOnClickListener(this);

        mIndexHelper = new PagerIndexHelper();
        // The inherited list is cleared before adding, so calling initFragment again does not
        // duplicate tabs.
        if (mTabFragments == null) {
            mTabFragments = new ArrayList<>();
        }
        mTabFragments.clear();

        mTabFragments.add(new FragmentFeedbackEdit());
        mTabFragments.add(new FragmentFeedbackReply());
        // The index order matters: onFeedbackSuccessEvent assumes index 1 is the reply list.
        mTabFragments.get(0).setPagerTag(new PagerTag("反馈问题", 0));
        mTabFragments.get(1).setPagerTag(new PagerTag("我的反馈", 1));
        notifyDataSetChanged(mTabFragments);
        EventBus.getDefault().register(this);
        // Only a logged-in user whose stored model and data are non-null updates the stored
        // message count.
        if (UserProvider.getInstance().isLogin()) {
            mUserModel = UserProvider.getInstance().read();
            if (mUserModel != null && mUserModel.getData() != null) {
                DefaultSPTools.getInstance().putInt("user_local_message_count", mUserModel.getData().getMessageCount());
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_back) {
            getActivity().finish();
        }
    }

    @Override
    public void onCovertFinished(Canvas canvas, int left, int top, int right, int bottom) {
        // The first call sets up the scale and the paint: a red stroke two scale units wide, with
        // round caps.
        if (mIndexPaint == null) {
            DP = DensityUtil.dpToPx(1.0F);
            mIndexPaint = new Paint();
            mIndexPaint.setColor(getResources().getColor(R.color.colorRed));
            mIndexPaint.setStrokeWidth(2 * DP);
            mIndexPaint.setAntiAlias(true);
            mIndexPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        // Draws a short slanted line centred on the tab. With left 100, right 180 and a scale of
        // 3px, the centre is 140 and x runs from 122 to 158, from top-9 to bottom-9.
        int centerPosition = left + (right - left) / 2;
        canvas.drawLine(centerPosition - 6 * DP, top - 3 * DP,
                centerPosition + 6 * DP, bottom - 3 * DP, mIndexPaint);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initFragment.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onFeedbackSuccessEvent(FeedbackSuccessEvent event){
        // Smooth-scrolls to the reply tab before reloading it.
        mViewHolder.viewPager.setCurrentItem(1, true);
        // The instanceof check guards the cast in case the tab list has changed.
        if (mTabFragments.get(1) instanceof FragmentFeedbackReply) {
            ((FragmentFeedbackReply)mTabFragments.get(1)).onFeedbackSuccessEvent();
        }
    }

    @Override
    public void onIndexDraw(PagerTitleScroller scroller, Canvas canvas,
                           int position, float positionOffset, int position2) {
        // The helper works out the indicator bounds from the scroll position and passes them to
        // this fragment's onCovertFinished.
        if (mIndexHelper != null) {
            mIndexHelper.bindFragmentScroller(scroller, canvas, position, positionOffset);
            mIndexHelper.notifyIndicatorBounds(this);
        }
    }

    /**
     * Caches views from fragment_feedback_host; onFeedbackSuccessEvent drives viewPager.
     */
    static class ViewHolder {
        LinearLayout backLayout;
        TextView titleView;
        RelativeLayout rootLayout;
        HorizontalScrollView titleScroll;
        ViewPager viewPager;

        ViewHolder(View v) {
            backLayout = (LinearLayout) v.findViewById(R.id.layout_back);
            titleView = (TextView) v.findViewById(R.id.tv_title);
            rootLayout = (RelativeLayout) v.findViewById(R.id.layout_top);
            titleScroll = (HorizontalScrollView) v.findViewById(R.id.title_view);
            viewPager = (ViewPager) v.findViewById(R.id.view_pager);
        }
    }
}
