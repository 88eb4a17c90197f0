package com.galvivo.module.download;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.galvivo.ActivityTab;
import com.galvivo.CardFactoryImpl;
import com.galvivo.TabHelper;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListFragment;
import com.galvivo.base.BaseListHelper;
import com.galvivo.bird.R;
import com.galvivo.event.BtDownloadEvent;
import com.galvivo.event.EditEvent;
import com.galvivo.net.data.DramaBean;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.WorkHandler;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.utils.utils.GsonWrapper;
import com.galvivo.views.BirdCommentActivitySingleTop;
import com.galvivo.views.LayoutStorageInfo;
import com.galvivo.views.SampleDialog;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.download.DialogDownloadAdd;
import com.galvivo.views.widgets.AbsStatefulLayout;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.drawer.DrawerListener;
import com.galvivo.views.widgets.drawer.DrawerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Download list with two tabs. State 1 loads getTasksByCategory(2) and any other state loads
 * getTasksByState(2). Loading runs on a new thread, and the result reaches the list through
 * WorkHandler.
 */
public class FragmentThunder extends BaseListFragment implements View.OnClickListener, Runnable,
        WorkHandler.IWorkHandler, IDownloadInterface {
    /**
     * Serves as the EditEvent type that toggles edit mode and as the card event type for deleting
     * one item.
     */
    public static final int DELETE_SINGLE_ITEM = 0;
    private boolean mEditModel;
    private IThunderProvider mThunderProvider;
    private List<ThunderTaskModel> mDownloadInfos;
    private ThunderObserver mDownloadListener;
    private WorkHandler mWorkHandler;
    private Gson mGson;
    private int mCurrentState;
    private FragmentThunder.ViewHolder mViewHolder;
    public DrawerListener mDrawerListener;

    public FragmentThunder() {
        mEditModel = false;
        // Starts on the first tab.
        mCurrentState = 1;
        // Each callback acts only when the drawer's final position matches mEditModel. A callback
        // from an earlier toggle then leaves the current layout alone.
        mDrawerListener = new DrawerListener() {
            @Override
            public void onClosed(View view) {
                if (!mEditModel) {
                    adjustBottom();
                    mViewHolder.editButton.setSelected(false);
                }
            }

            @Override
            public void onOpened(View view) {
                if (mEditModel) {
                    adjustBottom();
                    mViewHolder.editButton.setSelected(true);
                }
            }
        };
    }

    /**
     * Collects task URLs of selected items and passes them to addUrls. If nothing is selected it
     * shows a toast and returns, after stopAllTask has already run.
     */
    private void deleteAll() {
        mThunderProvider.stopAllTask();
        List<String> needDelete = new ArrayList<>();

        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isSelected()) {
                needDelete.add(((ThunderTaskModel) getData().get(i).getData()).getTaskUrl());
            }
        }

        if (needDelete.isEmpty()) {
            CommonToast.showToast("您还没选中要删除项!");
            return;
        }

        mListHelper.showState(AbsStatefulLayout.State.PROGRESS);
        mThunderProvider.addUrls(needDelete);
        CommonToast.showToast("删除成功!");
        // onEditEvent flips edit mode on this event and moves the drawer accordingly.
        EventBus.getDefault().post(new EditEvent(DELETE_SINGLE_ITEM));
        // updateDataSets replaces this list on its own thread with the tasks for the current tab.
        mDownloadInfos = mThunderProvider.getAllTasks();
        updateDataSets();
        mListHelper.showState(AbsStatefulLayout.State.CONTENT);
    }

    private void handleSchemaIntent() {
        // When the activity was opened with a data URI, its string form is handed to the
        // add-download dialog.
        if (getActivity().getIntent() != null && getActivity().getIntent().getData() != null) {
            String jsonStr = getActivity().getIntent().getData().toString();
            DialogDownloadAdd.showWithUrl(getActivity(),jsonStr);
        }
    }

    /**
     * 1 selects the downloading tab and 2 the finished tab. Any other value deselects both, and
     * run() then loads by state.
     */
    private void selectState(int state) {
        mCurrentState = state;
        mViewHolder.tabDownloading.setSelected(state == 1);
        mViewHolder.tabFinished.setSelected(state == 2);
        mViewHolder.tabDownloading.setTextColor(getResources().getColor(state == 1 ?
                R.color.color_red : R.color.color_gran));
        mViewHolder.tabFinished.setTextColor(getResources().getColor(state == 2 ?
                R.color.color_red : R.color.color_gran));
        updateDataSets();
    }

    public static void start(Context context) {
        BirdCommentActivitySingleTop.start(context, FragmentThunder.class);
    }

    public void adjustBottom() {
        RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) (mViewHolder.stateLayout.getLayoutParams());
        // In edit mode the margin is this difference minus 10 * DP. For example, 120 − 40 with DP
        // = 3 gives 80 − 30 = 50 px.
        int storageLayoutHeight = (int) (this.getResources().getDimension(R.dimen.favorite_margin_bottom) - this.getResources().getDimension(R.dimen.storage_layout_hight));

        if (mEditModel) {
            l.bottomMargin = (storageLayoutHeight - 10 * DP);
        } else {
            l.bottomMargin = 0;
        }

        mViewHolder.stateLayout.setLayoutParams(l);
    }

    @Override
    public void doInitialize() {
        mViewHolder = new FragmentThunder.ViewHolder(getCurrentView());

        // Inside the tab activity there is no back button or storage bar.
        if (getActivity() instanceof ActivityTab) {
            mViewHolder.backLayout.setVisibility(View.GONE);
            mViewHolder.storageInfo.setVisibility(View.GONE);
        }

        getCurrentView().setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getContext())
                , 0, TabHelper.getTabHeightForActivity(getActivity()));
        mThunderProvider = ComponentManager.getInstance().getProvider(IThunderProvider.class);
        mWorkHandler = new WorkHandler(this);
        mGson = GsonWrapper.getGson();
        // Paired with unregister in onDestroy. EventBus throws if the same subscriber registers
        // twice.
        EventBus.getDefault().register(this);
        mViewHolder.drawerView.setOnClickListener(this);
        mViewHolder.backLayout.setOnClickListener(this);
        mViewHolder.editButton.setOnClickListener(this);
        mViewHolder.addButton.setOnClickListener(this);
        mViewHolder.selectAllButton.setOnClickListener(this);
        mViewHolder.deleteButton.setOnClickListener(this);
        mViewHolder.tabDownloading.setOnClickListener(this);
        mViewHolder.tabFinished.setOnClickListener(this);
        mViewHolder.selectAllButton.setOnClickListener(this);
        // The singleton keeps these references until onDestroy removes the same pair.
        ThunderObserver.getInstance().addListener(this, mListHelper);
        ((SimpleItemAnimator) mViewHolder.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        handleSchemaIntent();
        // Sets the unread badge and finished count, and starts the first load.
        onFinishCountChanged();
    }

    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    public int getLayoutId() {
        return R.layout.activity_thunder;
    }

    public BaseListHelper.RequestType getRequestType() {
        return BaseListHelper.RequestType.REQUEST_LOCAL;
    }

    /**
     * Reached after run() has loaded mDownloadInfos, and the message code is not checked. The null
     * response leads to parseData, which reads mDownloadInfos rather than the string.
     */
    public void handleMessage(Message msg) {
        mListHelper.onRequestSuccess(null, true);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onBtDownloadEvent(BtDownloadEvent event) {
        updateDataSets();
    }

    public void onCardEvent(int type, Object params, AbsCardItemView view) {
        super.onCardEvent(type, params, view);
        // Asks for confirmation, then deletes the task and passes its URL to addUrls, as deleteAll
        // does.
        if (type == DELETE_SINGLE_ITEM) {
            final ThunderTaskModel downloadMediaData = (ThunderTaskModel) params;
            final SampleDialog dg = new SampleDialog(getActivity());
            dg.setTitleText("删除提示");
            dg.setContentText("确认删除“" + downloadMediaData.getTaskName() + "”?");
            dg.setListener(new SampleDialog.OnDialogListener() {
                public void onResult(boolean confirm) {
                    if (confirm) {
                        mThunderProvider.deleteTask(downloadMediaData.getTaskUrl());
                        List<String> needDelete = new ArrayList<>();
                        needDelete.add(downloadMediaData.getTaskUrl());
                        mThunderProvider.addUrls(needDelete);
                        updateDataSets();
                    }

                    dg.dismiss();
                }
            });
            dg.show();
        }

    }

    public void onClick(View v) {
        if (v.getId() == R.id.layout_back) {
            getActivity().finish();
        }

        // Edit mode is flipped only in onEditEvent, so the button posts an event instead of
        // changing mEditModel.
        if (v.getId() == R.id.iv_edit) {
            EventBus.getDefault().post(new EditEvent(DELETE_SINGLE_ITEM));
        }

        if (v.getId() == R.id.iv_add) {
            DialogDownloadAdd.showDialog(getActivity());
        }

        TextView btn;
        // The button's new selected state is copied to every item, and the label switches to
        // match.
        if (v.getId() == R.id.tv_btn_all) {
            btn = this.mViewHolder.selectAllButton;
            btn.setSelected(!btn.isSelected());

            for (int i = 0; i < getData().size(); ++i) {
                getData().get(i).setSelected(this.mViewHolder.selectAllButton.isSelected());
            }

            btn.setText(btn.isSelected() ? "全不选" : "全选");
            this.notifyDataSetChanged();
        }

        if (v.getId() == R.id.tv_sub_title_1) {
            selectState(1);
        }

        if (v.getId() == R.id.tv_sub_title_2) {
            selectState(2);
            // Opening the finished tab resets the stored unread count.
            DefaultSPTools.getInstance().putInt("download_finish_unread_count", 0);
            this.onFinishCountChanged();
        }

        if (v.getId() == R.id.tv_btn_delete) {
            this.deleteAll();
        }

    }

    public void onDataChanged(ThunderTaskModel object) {
        // Null before doInitialize has run.
        if (this.mViewHolder != null) {
            this.mViewHolder.storageInfo.updateStorageInfo();
        }

    }

    public void onDestroy() {
        super.onDestroy();
        ThunderObserver.getInstance().removeListener(this, mListHelper);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEditEvent(EditEvent event) {
        if (event.type == DELETE_SINGLE_ITEM) {
            // Each event flips the mode, so two posts cancel out.
            mEditModel = !mEditModel;

            for (int i = 0; i < getData().size(); ++i) {
                getData().get(i).setEditMode(this.mEditModel);
            }

            notifyDataSetChanged();
            if (this.mEditModel) {
                mViewHolder.drawerView.open(this.mDrawerListener);
            } else {
                mViewHolder.drawerView.close(this.mDrawerListener);
            }
        }

    }

    public void onFinishCountChanged() {
        int unreadCount = DefaultSPTools.getInstance().getInt("download_finish_unread_count", 0);
        // The badge is hidden for zero or negative counts.
        mViewHolder.unreadCount.setVisibility(unreadCount <= 0 ? View.GONE : View.VISIBLE);
        mViewHolder.unreadCount.setText("" + unreadCount);
        mViewHolder.finishCount.setText("" + mThunderProvider.countTasks(2));
        updateDataSets();
    }

    public void onResume() {
        super.onResume();
        updateDataSets();
    }

    /**
     * The data argument is ignored, and the list is rebuilt from mDownloadInfos. Card type 23 is
     * used when parsing yields null. A parse exception yields an empty DramaBean and so type 21.
     */
    public List<CardItemData> parseData(String data) {
        List<CardItemData> list = new ArrayList<>();
        if (mDownloadInfos == null) {
            return list;
        } else {
            for (int i = 0; i < this.mDownloadInfos.size(); ++i) {
                String dramaString = this.mDownloadInfos.get(i).getDramaJson();
                DramaBean mediaBean;
                try {
                    mediaBean = GsonHelper.getInstance().fromJson(dramaString, DramaBean.class);
                } catch (Exception e) {
                    mediaBean = new DramaBean();
                }

                if (mediaBean == null) {
                    list.add(new CardItemData(23, this.mDownloadInfos.get(i)));
                } else {
                    list.add(new CardItemData(21, this.mDownloadInfos.get(i)));
                }

                // Always true here, since an item was just added. Copying mEditModel keeps
                // reloaded items in the current mode.
                if (!CollectionUtil.isEmpty(list)) {
                    list.get(list.size() - 1).setEditMode(mEditModel);
                }
            }

            return list;
        }
    }

    public boolean isLoadMoreEnable() {
        return false;
    }

    public boolean isRefreshEnable() {
        return false;
    }

    /**
     * Runs on the thread started by updateDataSets. mCurrentState is read once per load.
     */
    public void run() {
        if (this.mCurrentState == 1) {
            this.mDownloadInfos = this.mThunderProvider.getTasksByCategory(2);
        } else {
            this.mDownloadInfos = this.mThunderProvider.getTasksByState(2);
        }

        this.mWorkHandler.sendEmptyMessage(-1);
    }

    /**
     * Each call starts a separate thread.
     */
    public void updateDataSets() {
        (new Thread(this)).start();
    }

    public String getRequestUrl() {
        return null;
    }

    static class ViewHolder {
        LinearLayout backLayout;
        TextView tabDownloading;
        TextView tabFinished;
        StatefulLayout stateLayout;
        RecyclerView recyclerView;
        DrawerView drawerView;
        LayoutStorageInfo storageInfo;
        ImageView editButton;
        ImageView addButton;
        TextView deleteButton;
        TextView unreadCount;
        TextView selectAllButton;
        TextView finishCount;

        ViewHolder(View view) {
            this.backLayout = view.findViewById(R.id.layout_back);
            TextView titleTextView = view.findViewById(R.id.tv_title);
            this.addButton = view.findViewById(R.id.iv_add);
            this.editButton = view.findViewById(R.id.iv_edit);
            RelativeLayout titleLayout = view.findViewById(R.id.layout_title);
            this.tabDownloading = view.findViewById(R.id.tv_sub_title_1);
            this.tabFinished = view.findViewById(R.id.tv_sub_title_2);
            RelativeLayout subTitleLayout = view.findViewById(R.id.layout_sub_title);
            this.storageInfo = view.findViewById(R.id.layout_storage_info);
            this.recyclerView = view.findViewById(R.id.recycler_view);
            SwipeRefreshLayout refreshLayout = view.findViewById(R.id.layout_refresh);
            this.stateLayout = view.findViewById(R.id.layout_state);
            this.selectAllButton = view.findViewById(R.id.tv_btn_all);
            this.deleteButton = view.findViewById(R.id.tv_btn_delete);
            this.drawerView = view.findViewById(R.id.drawer_view);
            this.unreadCount = view.findViewById(R.id.tv_unread_count);
            this.finishCount = view.findViewById(R.id.tv_finish_count);
        }
    }
}
