/*
 * Shows the locally stored video watch records in a grid and lets the user select and delete them.
 * Records are read through VideoRecordService on every resume, serialized to JSON and handed to
 * the inherited list helper, and parseData turns that JSON back into cards. Edit mode is toggled
 * through an EditEvent that this fragment posts on EventBus and receives back on the main thread;
 * the handler flips every card's edit flag and opens or closes the bottom drawer. The select-all
 * and delete buttons act on the selection flags of the current cards, and a finished delete
 * reloads the list.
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

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.adv.views.AdvInterstitialDialog;
import com.galvivo.base.BaseListFragment;
import com.galvivo.base.BaseListHelper;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.db.VideoRecord;
import com.galvivo.db.service.VideoRecordService;
import com.galvivo.event.EditEvent;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.drawer.DrawerListener;
import com.galvivo.views.widgets.drawer.DrawerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentRecord extends BaseListFragment implements View.OnClickListener {
    static class ViewHolder {
        TextView allButton, deleteButton;
        ImageView editIcon;
        LinearLayout backLayout;
        StatefulLayout stateLayout;
        DrawerView drawerView;

        ViewHolder(View view) {
            backLayout = (LinearLayout) view.findViewById(R.id.layout_back);
            editIcon = (ImageView) view.findViewById(R.id.iv_edit);
            RelativeLayout titleLayout = (RelativeLayout) view.findViewById(R.id.layout_title);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.layout_refresh);
            stateLayout = (StatefulLayout) view.findViewById(R.id.layout_state);
            allButton = (TextView) view.findViewById(R.id.tv_btn_all);
            deleteButton = (TextView) view.findViewById(R.id.tv_btn_delete);
            drawerView = (DrawerView) view.findViewById(R.id.drawer_view);
        }
    }

    public static void start(Context context) {
        CommonFragmentActivity.start(context, FragmentRecord.class);
    }

    private ViewHolder mViewHolder;
    /**
     * True while cards show their selection controls; parseData copies it onto every freshly built
     * card, so a reload keeps the current mode.
     */
    private boolean mEditModel = false;
    /**
     * Each callback acts only when the drawer's reported state matches mEditModel, so a close that
     * arrives after edit mode was switched on again, or an open after it was switched off, changes
     * nothing. When the states match, it resizes the content area and syncs the edit icon's
     * selected state.
     */
    public DrawerListener mDrawerListener = new DrawerListener() {
        @Override
        public void onDrawerClosed(View view) {
            if (!mEditModel) {
                adjustBottom();
                mViewHolder.editIcon.setSelected(false);
            }
        }

        @Override
        public void onDrawerOpened(View view) {
            if (mEditModel) {
                adjustBottom();
                mViewHolder.editIcon.setSelected(true);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_record;
    }

    public void adjustBottom() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewHolder.stateLayout.getLayoutParams();
        // The bottom margin is favorite_margin_bottom minus DP * 10 in edit mode and 0 otherwise.
        params.bottomMargin = mEditModel ? (int) getResources().getDimension(R.dimen.favorite_margin_bottom) - DP * 10 : 0;
        mViewHolder.stateLayout.setLayoutParams(params);
    }

    @Override
    public void doInitialize() {
        mViewHolder = new ViewHolder(getCurrentView());
        // This pairs with the unregister in onDestroy; without it, onEditEvent would never receive
        // the event that this fragment posts itself.
        EventBus.getDefault().register(this);
        mViewHolder.drawerView.setOnClickListener(this);
        mViewHolder.backLayout.setOnClickListener(this);
        mViewHolder.editIcon.setOnClickListener(this);
        mViewHolder.allButton.setOnClickListener(this);
        mViewHolder.deleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_back) {
            getActivity().finish();
        }
        if (view.getId() == R.id.iv_edit) {
            // The toggle goes through EventBus instead of a direct call, so any other registered
            // EditEvent subscriber sees the same toggle; type 0 is the only value onEditEvent
            // reacts to.
            EventBus.getDefault().post(new EditEvent(0));
        }

        if (view.getId() == R.id.tv_btn_all) {
            // The button's selected state is flipped first and then copied to every card, so a
            // second tap clears all selections; the label switches between its two texts to match.
            mViewHolder.allButton.setSelected(!mViewHolder.allButton.isSelected());
            for (int i = 0; i < getData().size(); i++) {
                getData().get(i).setSelected(mViewHolder.allButton.isSelected());
            }
            mViewHolder.allButton.setText(mViewHolder.allButton.isSelected() ? "全不选" : "全选");
            notifyDataSetChanged();
        }

        if (view.getId() == R.id.tv_btn_delete) {
            deleteFavorites();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Collects the id of the VideoRecord behind each selected card and deletes them all in one
     * call. The loading state stays until the service's callback, which restores the content and
     * reloads from storage; with nothing selected, an empty id list is still passed.
     */
    private void deleteFavorites() {
        mViewHolder.stateLayout.showLoading();
        final ArrayList<Integer> selects = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isSelected()) {
                selects.add(((VideoRecord) getData().get(i).getData()).getId());
            }
        }

        VideoRecordService.deleteRecords(selects, integer -> {
            mViewHolder.stateLayout.showContent();
            loadData();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditEvent(EditEvent event) {
        if (event.type == 0) {
            // Every card gets the new flag before the adapter redraws, and only then is the drawer
            // moved; the drawer listener above updates the margin and icon when the drawer reports
            // its new state.
            mEditModel = !mEditModel;
            for (int i = 0; i < getData().size(); i++) {
                getData().get(i).setEditMode(mEditModel);
            }
            notifyDataSetChanged();

            if (mEditModel) {
                mViewHolder.drawerView.openDrawer(mDrawerListener);
            } else {
                mViewHolder.drawerView.closeDrawer(mDrawerListener);
            }

        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up records written while this screen was in the
        // background.
        loadData();
        // The interstitial dialog is given the integer read from the ad_interstitial_record
        // resource.
        AdvInterstitialDialog.showDialog(getActivity(), GlobalApp.getInteger2(R.integer.ad_interstitial_record));
    }

    private void loadData() {
        // Passes 0 and 100 to loadRecords; the resulting list is turned into JSON so it can go
        // through onRequestSuccess like a network response, and parseData below decodes it again.
        VideoRecordService.loadRecords(0, 100, videoRecords -> mListHelper.onRequestSuccess(GsonHelper.getInstance().toJson(videoRecords), true));
    }

    @Override
    public List<CardItemData> parseData(String json) {
        List<CardItemData> items = new ArrayList<>();
        List<VideoRecord> watchEntries = GsonHelper.getInstance().fromJsonList(json, VideoRecord.class);
        for (int i = 0; i < watchEntries.size(); i++) {
            CardItemData itemData = new CardItemData();
            itemData.setData(watchEntries.get(i));
            // The card type follows the record's video type: 0 gives type 14, and any other value
            // gives 13.
            itemData.setType(watchEntries.get(i).getVideoType() == 0 ? 14 : 13);
            items.add(itemData);
        }
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setEditMode(mEditModel);
        }
        return items;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // The span count comes from DeviceCompatHelper.getCacheType().
        return new GridLayoutManager(getContext(), DeviceCompatHelper.getInstance().getCacheType());
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }


    @Override
    public String[] getPageParamsNames() {
        return new String[]{"start", "size"};
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        // With a local request type and a null URL below, no endpoint is queried; the list is
        // filled by loadData.
        return BaseListHelper.RequestType.REQUEST_LOCAL;
    }

    @Override
    public boolean isLoadMoreEnable() {
        return false;
    }

    @Override
    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public String getRequestUrl() {
        return null;
    }
}
