/*
 * Shows the logged-in user's favourites from "/api/v3/favorites/getFavorites" in a grid, with
 * pull-to-refresh off, plus an edit mode for selecting and deleting entries. The edit icon does
 * not toggle the mode itself; it posts EditEvent(0) on the default EventBus. onEditEvent then
 * flips mEditModel on the main thread, marks every card and opens or closes the drawer, and the
 * drawer listener adjusts the bottom margin and the icon state. The fragment registers with the
 * bus in doInitialize and unregisters in onDestroy. Deletion sends the selected favourite ids as
 * one comma-separated string and reloads page 1 on success.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.adv.views.AdvInterstitialDialog;
import com.galvivo.base.BaseListFragment;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.event.EditEvent;
import com.galvivo.net.BaseResult;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.RespFavorites;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.JumpCenter;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.utils.utils.GsonWrapper;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.drawer.DrawerListener;
import com.galvivo.views.widgets.drawer.DrawerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentFavorite extends BaseListFragment implements View.OnClickListener {

    private Gson mGson;
    private FragmentFavorite.ViewHolder mViewHolder;
    /**
     * Read by onEditEvent, parseData, adjustBottom and mDrawerListener; false means normal
     * browsing.
     */
    private boolean mEditModel = false;

    /**
     * A user who is not logged in is sent to login instead of to this screen.
     */
    public static void start(Context context) {
        if (!UserProvider.getInstance().isLogin()) {
            JumpCenter.openLoginIfNeeded(context);
        } else {
            CommonFragmentActivity.start(context, FragmentFavorite.class);
        }
    }

    @Override
    public void doInitialize() {
        mViewHolder = new FragmentFavorite.ViewHolder(getCurrentView());
        mGson = GsonWrapper.getGson();
        EventBus.getDefault().register(this);
        mViewHolder.drawerView.setOnClickListener(this);
        mViewHolder.backLayout.setOnClickListener(this);
        mViewHolder.editIcon.setOnClickListener(this);
        mViewHolder.selectAllButton.setOnClickListener(this);
        mViewHolder.deleteButton.setOnClickListener(this);
        // An interstitial ad is requested on each initialisation, using the ad_interstitial_fav
        // integer resource.
        AdvInterstitialDialog.showDialog(getActivity(), GlobalApp.getInteger2(R.integer.ad_interstitial_fav));
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_favorite;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The span count is whatever DeviceCompatHelper reports as its layout type.
        return new GridLayoutManager(getContext(), DeviceCompatHelper.getInstance().getLayoutType());
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_back) {
            getActivity().finish();
        }
        if (view.getId() == R.id.iv_edit) {
            // Posted rather than handled here, so the toggle runs in onEditEvent on the main
            // thread and any other registered subscriber gets the event too.
            EventBus.getDefault().post(new EditEvent(0));
        }
        if (view.getId() == R.id.tv_btn_all) {
            // Flips the button's own selected state and copies it onto every loaded item, so one
            // button serves as both select-all and select-none; the label then names the next
            // action.
            mViewHolder.selectAllButton.setSelected(!mViewHolder.selectAllButton.isSelected());
            for (int i = 0; i < getData().size(); i++) {
                getData().get(i).setSelected(mViewHolder.selectAllButton.isSelected());
            }
            mViewHolder.selectAllButton.setText(mViewHolder.selectAllButton.isSelected() ? "全不选" : "全选");
            notifyDataSetChanged();
        }
        if (view.getId() == R.id.tv_btn_delete) {
            deleteFavorites();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditEvent(EditEvent event) {
        // Only type 0 is handled; other event types are ignored here.
        if (event.type == 0) {
            mEditModel = !mEditModel;
            for (int i = 0; i < getData().size(); i++) {
                // Every loaded card takes the new mode before the adapter is notified, so the grid
                // redraws once.
                getData().get(i).setEditMode(mEditModel);
            }
            notifyDataSetChanged();
            if (mEditModel) {
                // The drawer listener completes the switch once the drawer reports it is opened or
                // closed.
                mViewHolder.drawerView.open(mDrawerListener);
            } else {
                mViewHolder.drawerView.close(mDrawerListener);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in doInitialize, so the bus stops holding and delivering to
        // this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public List<CardItemData> parseData(String data) {
        List<CardItemData> cardList = new ArrayList<>();
        RespFavorites respFavorites = mGson.fromJson(data, RespFavorites.class);
        // Anything other than a non-null response with code 200 and non-null data gives an empty
        // list.
        if (respFavorites != null && respFavorites.getCode() == 200 && respFavorites.getData() != null) {
            if (respFavorites.getData() != null) {
                for (int i = 0; i < respFavorites.getData().size(); i++) {
                    DramaBean dramaBean = BirdFormatUtils.toDramaBean(respFavorites.getData().get(i));
                    // Types 1 and 2 both map to card type 11, and every other type maps to 12.
                    if (dramaBean.getType() == 1) {
                        cardList.add(new CardItemData(11, dramaBean));
                    } else if (dramaBean.getType() == 2) {
                        cardList.add(new CardItemData(11, dramaBean));
                    } else {
                        cardList.add(new CardItemData(12, dramaBean));
                    }
                }
            }
            for (int i = 0; i < cardList.size(); i++) {
                // New cards take the current edit mode, so a reload during editing keeps them in
                // edit mode.
                cardList.get(i).setEditMode(mEditModel);
            }
        }
        return cardList;
    }

    @Override
    public String getRequestUrl() {
        return "/api/v3/favorites/getFavorites";
    }

    public void adjustBottom() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViewHolder.statefulLayout.getLayoutParams();
        if (mEditModel) {
            // In edit mode the bottom margin is the favorite_margin_bottom dimension minus DP *
            // 10; outside edit mode it is zero.
            layoutParams.bottomMargin = (int) getResources().getDimension(R.dimen.favorite_margin_bottom) - DP * 10;
        } else {
            layoutParams.bottomMargin = 0;
        }
        mViewHolder.statefulLayout.setLayoutParams(layoutParams);
    }

    private void deleteFavorites() {
        mViewHolder.statefulLayout.showLoading();
        // Ids are joined in list order with commas only between them; for example, selected
        // favourite ids 7 and 12 give "7,12".
        String ids = "";
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isSelected()) {
                if (!ids.isEmpty()) {
                    ids += ",";
                }
                ids += ((DramaBean) getData().get(i).getData()).getFavoriteId();
            }
        }
        BirdApiService.getInstance()
                .deleteFavorites(ids)
                .compose(RxTransformer.DEFAULT)
                .subscribe(new OnHttpStateListener<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult result) throws Throwable {
                        // Loading stays shown while page 1 is fetched again.
                        mViewHolder.statefulLayout.showLoading();
                        mListHelper.requestData(1, true);
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        // On failure the content comes back and the base listener handles the
                        // error.
                        mViewHolder.statefulLayout.showContent();
                        return super.onFailure(e);
                    }
                });
    }

    public DrawerListener mDrawerListener = new DrawerListener() {
        @Override
        public void onClosed(View view) {
            // The mode check skips callbacks that arrive after the mode has flipped again, so the
            // margin and icon follow only the current mode.
            if (!mEditModel) {
                adjustBottom();
                mViewHolder.editIcon.setSelected(false);
            }
        }

        @Override
        public void onOpened(View view) {
            if (mEditModel) {
                adjustBottom();
                mViewHolder.editIcon.setSelected(true);
            }
        }
    };

    static class ViewHolder {
        LinearLayout backLayout;
        ImageView editIcon;
        StatefulLayout statefulLayout;
        TextView selectAllButton;
        TextView deleteButton;
        DrawerView drawerView;

        /**
         * Only some views are kept in fields; the title, recycler and refresh layouts are looked
         * up into locals.
         */
        ViewHolder(View view) {
            backLayout = view.findViewById(R.id.layout_back);
            editIcon = view.findViewById(R.id.iv_edit);
            RelativeLayout titleLayout = view.findViewById(R.id.layout_title);
            RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
            SwipeRefreshLayout refreshLayout = view.findViewById(R.id.layout_refresh);
            statefulLayout = view.findViewById(R.id.layout_state);
            selectAllButton = view.findViewById(R.id.tv_btn_all);
            deleteButton = view.findViewById(R.id.tv_btn_delete);
            drawerView = view.findViewById(R.id.drawer_view);
        }
    }
}
