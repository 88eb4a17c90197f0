/*
 * Shows a deck of swipeable drama cards whose page background is tinted from the top card's cover.
 * initView pushes the title below the status bar, wires the share and next buttons, builds the
 * card RecyclerView, and starts the first load. loadData appends a batch of dramas to mData and
 * hands the list to the adapter. mData is also given to the touch-helper callback. Swipes come
 * from a gesture, the next button or a tab event, and each reaches onSwiped through the callback.
 * onSwiped fetches more cards when seven remain, preloads covers and re-tints the background.
 */
package com.galvivo.module;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.RecyclerAdapter;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseFragment;
import com.galvivo.base.SwipeFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.card.PlanetMovie2CardImpl;
import com.galvivo.event.TabEvent;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.RespDrama;
import com.galvivo.net.image.ImageLoader;
import com.galvivo.user.event.UserEvent;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.views.ImageColorDrawableView;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.core.CardItemTouchHelperCallback;
import com.galvivo.views.core.CardLayoutManager;
import com.galvivo.views.core.OnSwipeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 星球模式
 */
public class FragmentPlanet extends BaseFragment implements OnSwipeListener, View.OnClickListener, ITabFragment {

    /**
     * Created with the fragment so initRecycler can give it its factory before any data arrives.
     */
    private RecyclerAdapter mRecyclerAdapter = new RecyclerAdapter();
    private CardItemTouchHelperCallback mCardCallback;
    private ItemTouchHelper mTouchHelper;
    private CardLayoutManager mCardLayoutManager;
    /**
     * Card list passed to the touch-helper callback at setup and to the adapter after each
     * non-empty load; onSwiped reads its size to decide when to fetch more and when to show the
     * empty state.
     */
    private List<CardItemData> mData = new ArrayList<>();

    private ViewHolder mViewHolder;
    private static final int START_INDEX = 1;
    /**
     * Page counter used only by loadDataList: a response while it is still 1 clears mData first,
     * and each non-empty response advances it by one.
     */
    private int mCurrIndex = START_INDEX;     //起始页
    /**
     * Number of cards requested per batch by both loaders.
     */
    private static final int PAGE_SIZE = 30;               //每页数量

    @Override
    public int getLayoutId() {
        return R.layout.fragment_planet;
    }

    @Override
    public void initView() {
        // Must come first, because initRecycler and loadData both go through mViewHolder.
        mViewHolder = new ViewHolder(getCurrentView());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mViewHolder.titleLayout.getLayoutParams();
        // The title bar's top margin equals the status bar height, so it sits just under the
        // status bar.
        lp.topMargin = SystemProperty.getStatusBarHeight(GlobalApp.getContext());
        // Only a SwipeFragmentActivity host has its own swipe turned off; other hosts are left
        // unchanged.
        if (getActivity() instanceof SwipeFragmentActivity) {
            ((SwipeFragmentActivity) getActivity()).setSwipeEnabled(false);
        }
        mViewHolder.titleLayout.setLayoutParams(lp);
        mViewHolder.shareButton.setOnClickListener(this);
        mViewHolder.nextButton.setOnClickListener(this);
        // The recycler is set up before the first load, so the adapter and callback exist when
        // onSuccess calls setData; passing true shows the loading view while the request runs.
        initRecycler();
        loadData(true);
    }

    //切换背景
    private void changeBackground() {
        // With no cards the current background is kept as it is.
        if (mData == null || mData.isEmpty()) {
            return;
        }
        // Entry 0 is taken as the top card; the cast holds because both loaders wrap DramaBean
        // items.
        DramaBean model = (DramaBean) (mData.get(0).getData());
        if (model.getCoverImage() == null) {
            return;
        }
        mViewHolder.colorfulView.loadImage(model.getCoverImage().getThumbnailPath());
    }

    //卡片初始化
    private void initRecycler() {
        // The order matters: the factory goes on the adapter, the callback takes the adapter and
        // mData, the touch helper wraps the callback, and the layout manager receives both the
        // recycler and the touch helper before the helper is attached and the adapter set.
        mRecyclerAdapter.setFactory(CardFactoryImpl.getInstance());
        mCardCallback = new CardItemTouchHelperCallback(mRecyclerAdapter, mData);
        //监听卡片滑动状态
        mCardCallback.setOnSwipedListener(this);
        mTouchHelper = new ItemTouchHelper(mCardCallback);
        mCardLayoutManager = new CardLayoutManager(mViewHolder.recyclerView, mTouchHelper);
        mViewHolder.recyclerView.setLayoutManager(mCardLayoutManager);
        mTouchHelper.attachToRecyclerView(mViewHolder.recyclerView);
        mViewHolder.recyclerView.setAdapter(mRecyclerAdapter);
    }

    /**
     * refresh=true, used on first load and retry, shows the loading view; refresh=false, used from
     * onSwiped, loads without it. The request carries only PAGE_SIZE, and results are always
     * appended to mData, never replacing it.
     */
    public void loadData(boolean refresh) {
        if (refresh) {
            mViewHolder.stateLayout.showLoading();
        }
        BirdApiService.getInstance()
                .getPlanetDramas(PAGE_SIZE)
                .compose(RxTransformer.DEFAULT)
                .subscribe(new OnHttpListener<RespDrama>() {

                               @Override
                               public void onSuccess(RespDrama resp) {
                                   mViewHolder.stateLayout.showContent();
                                   // Each item's position is its index within this batch, so
                                   // positions restart at 0 per load: a second batch of 30 gets
                                   // 0..29 again while mData holds 60.
                                   for (int i = 0; i < resp.getData().getList().size(); i++) {
                                       CardItemData item = new CardItemData(700, resp.getData().getList().get(i));
                                       item.position = i;
                                       mData.add(item);
                                   }
                                   // An empty batch leaves the adapter as it was, but the
                                   // background is still recomputed from the current first card.
                                   if (!resp.getData().getList().isEmpty()) {
                                       //列表刷新
                                       mRecyclerAdapter.setData(mData);
                                   }
                                   //改变背景
                                   changeBackground();
                               }

                               //加载失败
                               @Override
                               public boolean onFailure(Throwable e) {
                                   super.onFailure(e);
                                   // The error view's retry handler calls loadData(true), which
                                   // shows loading again and repeats the same request.
                                   mViewHolder.stateLayout.showError(v -> loadData(true));
                                   return false;
                               }
                           }
                );
    }


    /**
     * Paged variant of loadData: it sends page and pagesize and uses mCurrIndex to decide between
     * replacing and appending.
     */
    public void loadDataList(boolean refresh, int startPage) {
        if (refresh) {
            mViewHolder.stateLayout.showLoading();
        }
        Map<String, Object> args = new HashMap<>();
        args.put("page", startPage);
        args.put("pagesize", PAGE_SIZE);
        DLog.debug("startPage=" + startPage);

        BirdApiService.getInstance()
                .getDramaList(args)
                .compose(RxTransformer.DEFAULT)
                .subscribe(new OnHttpListener<RespDrama>() {
                               @Override
                               public void onSuccess(RespDrama resp) {
                                   mViewHolder.stateLayout.showContent();

                                   // Rebuilds the list if it was ever set to null, so the clear
                                   // and add calls below always have a target.
                                   if (mData == null) {
                                       mData = new ArrayList<>();
                                   }

                                   // While the counter is still 1, each success replaces the list.
                                   // For example, the first success with 30 items clears mData,
                                   // adds 30 and moves the counter to 2, and a later call with
                                   // page 2 appends.
                                   if (mCurrIndex == START_INDEX) {
                                       mData.clear();
                                   }
                                   //当前index++
                                   if (resp.getData().getList().size() > 0) {
                                       // An empty page does not advance the counter, so the next
                                       // call asks for the same page again.
                                       mCurrIndex++;
                                   }

                                   for (int i = 0; i < resp.getData().getList().size(); i++) {
                                       CardItemData item = new CardItemData(700, resp.getData().getList().get(i));
                                       item.position = i;
                                       mData.add(item);
                                   }
                                   if (!resp.getData().getList().isEmpty()) {
                                       //列表刷新
                                       mRecyclerAdapter.setData(mData);
                                   }
                               }

                               //加载失败
                               @Override
                               public boolean onFailure(Throwable e) {
                                   super.onFailure(e);
                                   // Retry re-requests the page that failed, since the counter
                                   // only moves on a non-empty success.
                                   mViewHolder.stateLayout.showError(v -> loadDataList(true, mCurrIndex));
                                   return false;
                               }
                           }
                );

    }


    @Override
    public void onClick(View v) {
        // Share uses the drama of the layout manager's mFristView, cast to PlanetMovie2CardImpl.
        // With no such view or no drama, it falls back to the generic share screen.
        if (v.getId() == R.id.iv_share) {
            DramaBean drama = null;
            if (mCardLayoutManager.mFristView != null) {
                PlanetMovie2CardImpl cardWrap = (PlanetMovie2CardImpl) mCardLayoutManager.mFristView;
                drama = cardWrap.drama;
            }
            if (drama != null) {
                ActivityShare.startWithMovie(getContext(), drama.getName(), drama.getId());
            } else {
                ActivityShare.start(getContext());
            }
        }

        if (v.getId() == R.id.btn_next) {
            // The next button makes the callback swipe the top card to the left, the same path as
            // a left gesture.
            mCardCallback.toLeft(mViewHolder.recyclerView);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, Object o, int direction) {
        // Restores full opacity after the fading done in onSwiping.
        viewHolder.itemView.setAlpha(1f);
        mSwipingRunning = false;
        final CardItemData item = (CardItemData) o;
        //更新列表
        if (mData.size() == 7) {//剩余7张卡片时加载下一批
            loadData(false);
        }
        DLog.debug("onSwiped mData.size()=" + mData.size());
        if (mData.isEmpty()) {
            mViewHolder.stateLayout.showEmpty();
        }
        // Preloads covers from the swiped holder's position to the end of the list. Cards
        // without a cover image are skipped.
        for (int i = viewHolder.getPosition();
             i < mData.size(); i++) {  // Preload the cover images of the remaining cards
            DramaBean drama = (DramaBean) mData.get(i).getData();
            if (drama.getCoverImage() != null) {
                ImageLoader.getInstance().preload(getContext(), drama.getCoverImage().getThumbnailPath());
            }
        }

        //改变背景
        changeBackground();
    }

    @Override
    public void onSwipedClear() {
        // Rebinds every card through the recycler's adapter once the callback reports a clear.
        mViewHolder.recyclerView.getAdapter().notifyDataSetChanged();
    }


    /**
     * Set true on every onSwiping call and false when onSwiped completes.
     */
    private boolean mSwipingRunning = false;

    @Override
    public void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction) {
        // Fades the dragged card by up to 20%: ratio 0.5 gives alpha 0.9, and ratio 1 or -1 gives
        // 0.8.
        viewHolder.itemView.setAlpha(1 - Math.abs(ratio) * .2f);
        mSwipingRunning = true;
    }

    @Override
    public void onTabEvent(TabEvent event) {
        // Tab actions 3 and 4 swipe the top card right, 2 and 5 swipe it left, and any other
        // action does nothing.
        if (event.action == 3) {
            mCardCallback.toRight(mViewHolder.recyclerView);
        }
        if (event.action == 2) {
            mCardCallback.toLeft(mViewHolder.recyclerView);
        }
        if (event.action == 5) {
            mCardCallback.toLeft(mViewHolder.recyclerView);
        }
        if (event.action == 4) {
            mCardCallback.toRight(mViewHolder.recyclerView);
        }
    }

    @Override
    public void onUserEvent(UserEvent event) {

    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves back handling to the host.
        return false;
    }

    /**
     * Looks up the views once from the fragment's root in initView and keeps them for the
     * listeners and callbacks.
     */
    class ViewHolder {
        ImageView shareButton;
        RelativeLayout titleLayout;
        RecyclerView recyclerView;
        StatefulLayout stateLayout;
        Button nextButton;
        ImageColorDrawableView colorfulView;

        ViewHolder(View view) {
            shareButton = (ImageView) view.findViewById(R.id.iv_share);
            titleLayout = (RelativeLayout) view.findViewById(R.id.layout_title);
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            stateLayout = (StatefulLayout) view.findViewById(R.id.layout_state);
            nextButton = (Button) view.findViewById(R.id.btn_next);
            colorfulView = (ImageColorDrawableView) view.findViewById(R.id.colorful_view);
        }
    }

}
