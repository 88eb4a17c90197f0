/*
 * Renders one download task as a list card and routes taps on it. bindData casts the item's
 * payload to a ThunderTaskModel and fills in the name, info and progress. It then picks one of
 * three thumbnail modes from the task URL, and only the playable mode gets a thumbnail click
 * listener. Card taps, thumbnail taps and the delete text all read the shared itemData and task
 * fields, so bindData must run before any of them acts, and in edit mode every tap toggles
 * selection instead. Outside edit mode, taps call the IThunderProvider fetched in initView, open a
 * selector or torrent dialog, or start the horizontal player.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.anim.AnimUtils;
import com.galvivo.bird.R;
import com.galvivo.event.BtDownloadEvent;
import com.galvivo.event.EditEvent;
import com.galvivo.module.player.ActivityHorizontalPlayer;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.plugin.thunder.TorrentInfo;
import com.galvivo.plugin.thunder.TorrentSubInfo;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.CommonVideoParser;
import com.galvivo.views.RoundCoverLayout;
import com.galvivo.views.SampleDialog;
import com.galvivo.views.download.DialogThunderSelector;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.ProgressView;
import com.galvivo.views.widgets.SwitchImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * The card is its own listener for the selection switch, for the card itself and for the delete
 * text, so onClick tells the delete text apart by view id.
 */
public class ThunderUnkownCardImpl extends AbsCardItemView implements
        SwitchImageView.OnSwitcherListener, View.OnClickListener, View.OnLongClickListener {

    /**
     * Set from itemData.data on every bindData and null before the first bind; onClick's open
     * branch returns early while it is null.
     */
    private ThunderTaskModel task;
    /**
     * Looked up once in initView and may be null, in which case onClick ignores taps on tasks
     * whose status is neither 2 nor handled earlier.
     */
    private IThunderProvider provider;

    /**
     * Held so the listeners can read and flip the edit-mode and selection flags of the item
     * currently shown.
     */
    private CardItemData itemData;

    private ViewHolder viewHolder;

    public ThunderUnkownCardImpl(Context context) {
        super(context);
    }

    public ThunderUnkownCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThunderUnkownCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.download_unkown_card_impl;
    }

    @Override
    protected void initView(View  itemView){
        // Fetched once per view, not per bind, so a recycled card keeps the same provider
        // reference across binds.
        provider = ComponentManager.getInstance().getProvider(IThunderProvider.class);

        viewHolder = new ViewHolder(itemView);
        viewHolder.thumbLayout.setNewTagTextEnable(false);

        viewHolder.switchCheck.setOnSwitcherListener(this);
        viewHolder.deleteText.setOnClickListener(this);
        // Both the card itself and the delete text land in onClick, where the view id separates
        // them.
        setOnClickListener(this);

        setOnLongClickListener(this);
    }

    @Override
    public void bindData(CardItemData itemData){
        this.itemData = itemData;

        // Unchecked cast: the item's data must be a ThunderTaskModel or this throws
        // ClassCastException.
        task = (ThunderTaskModel) itemData.data;
        viewHolder.switchCheck.setSwitchStatus(itemData.isSelected());
        // The switch is shown only in edit mode, but its state is synced on every bind so it is
        // already correct when edit mode turns on.
        viewHolder.switchCheck.setVisibility(itemData.isEditMode() ? VISIBLE : GONE);
        viewHolder.nameText.setText(task.getTaskName());
        viewHolder.infoText.setText(BirdFormatUtils.formatTaskInfo(task));
        // Cleared first because a recycled card may still hold the listener from a playable task;
        // only the playable branch below sets it again.
        viewHolder.thumbLayout.setOnClickListener(null);
        viewHolder.thumbText.setText(
                CommonVideoParser.getTypeLabel(task.getTaskUrl()) + "下载");
        viewHolder.thumbLayout.setDownloadTextEnable(false);

        // Guards the division below: with a total size of 0, status 2 shows a full bar and any
        // other status shows an empty one.
        if (task.getTotalSize() == 0){
            viewHolder.progressView.setPercent(task.getTaskStatus() == 2 ? 1 : 0);
        } else {
            // A float ratio, so 250 of 1000 bytes gives 0.25; multiplying by 1f first avoids
            // integer division, which would give 0.
            viewHolder.progressView.setPercent(task.getDownloadedSize() * 1f / task.getTotalSize());
        }

        // Three exclusive thumbnail modes. Playable URLs get a download label and the thumbnail
        // listener. URLs ending in torrent or starting with magnet, and all other URLs, only
        // replace the type label set above and show the file icon.
        if (BirdFormatUtils.isPlayableUrl(task.getTaskUrl())){
            viewHolder.thumbLayout.setDownloadTextEnable(true);
            viewHolder.thumbLayout.setDownloadText(task.getTaskStatus() == 2 ? "下载完成" : "边下边播");
            viewHolder.playIcon.setImageResource(R.mipmap.icon_player_play);
            viewHolder.thumbLayout.setOnClickListener(downloadClickListener);
        } else if (task.getTaskUrl().endsWith("torrent") || task.getTaskUrl().startsWith("magnet")){
            viewHolder.thumbText.setText("种子文件");
            viewHolder.playIcon.setImageResource(R.mipmap.icon_thunder_file);
        } else {
            viewHolder.thumbText.setText("视频文件");
            viewHolder.playIcon.setImageResource(R.mipmap.icon_thunder_file);
        }

    }

    /**
     * Thumbnail-only listener, attached only for playable tasks. It mirrors onClick's edit-mode
     * toggle; otherwise it plays the click animation and calls openTask.
     */
    private OnClickListener downloadClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (itemData == null){
                return;
            }

            if (itemData.isEditMode()){
                itemData.setSelected(!itemData.isSelected());
                viewHolder.switchCheck.setSwitchStatus(itemData.isSelected());
            } else {
                AnimUtils.playClickAnim(v);
                openTask();
            }
        }
    };

    /**
     * For status 2 the file kind decides: a local path ending in torrent opens the torrent dialog,
     * a BT task URL opens the selector, and anything else plays the local file. Any other status
     * opens the selector; task must already be bound.
     */
    private void openTask(){
        if (task.getTaskStatus() == 2){
            if (task.getLocalPath().endsWith("torrent")){
                showTorrentDialog(task.getLocalPath());
            } else if (BirdFormatUtils.isBtUrl(task.getTaskUrl())){
               showThunderSelector();
            } else {
                ActivityHorizontalPlayer.start(getContext(), task.getLocalPath(), task.getTaskName());
            }
        } else {
            showThunderSelector();
        }
    }

    @Override
    public void onClick(View v){
        if (itemData == null){
            return;
        }

        if (itemData.isEditMode()){
            itemData.setSelected(!itemData.isSelected());
            viewHolder.switchCheck.setSwitchStatus(itemData.isSelected());
        } else {
            if (v.getId() == R.id.tv_delete){
                // Hands deletion to the listener through notifyEvent with code 0 and the task; the
                // card itself removes nothing.
                notifyEvent(0, task);
            } else {
                if (task == null){
                    return;
                }
                // For status 2 the torrent check repeats the first branch of openTask, so both
                // paths reach the same dialog.
                if (task.getTaskStatus() == 2){
                    if (task.getLocalPath().endsWith("torrent")){
                        showTorrentDialog(task.getLocalPath());
                    } else {
                        openTask();
                    }
                } else if (provider == null){
                    return;
                } else if (task.getTaskStatus() == 1){
                    viewHolder.infoText.setText("正在停止中…");
                    provider.deleteTask(task.getTaskUrl());
                } else {
                    // Any state other than 1 or 2 lands here when a provider is registered.
                    viewHolder.infoText.setText("正在开启任务…");
                    provider.getTaskByName(task.getTaskUrl());
                }
            }
        }
    }

    @Override
    public void onSwitch(boolean isSelected){
        if (itemData != null){
            itemData.setSelected(isSelected);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        EventBus.getDefault().post(new EditEvent(0));
        return true;
    }

    /**
     * Passes whether the task has status 2, along with the remote URL and the local path.
     */
    private void showThunderSelector(){
        DialogThunderSelector.show(getContext(),
                task.getTaskStatus() == 2, task.getTaskUrl(), task.getLocalPath());
    }

    /**
     * 展示torrent种子内容对话框
     */
    private void showTorrentDialog(final String torrentPath){
        final SampleDialog dialog = new SampleDialog(getContext());
        dialog.setTitleText("BT下载提示");
        dialog.viewHolder.title.setGravity(Gravity.LEFT);

        // Lists, one per line, only the sub-files whose file name the provider reports as an
        // existing task; if none match, the content text is empty.
        TorrentInfo info = provider.getTorrentInfo(torrentPath);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < info.subInfos.length; i++){
            if (provider.isTaskExists(info.subInfos[i].fileName)){
                builder.append(info.subInfos[i].fileName);
                builder.append("\n");
            }
        }
        dialog.setContentText(builder.toString());

        // Confirming creates a task from the torrent path and its provider message, shows a toast
        // and posts BtDownloadEvent; the dialog is dismissed in both cases.
        dialog.setListener(confirmed -> {
            if (confirmed){
                provider.createTask(torrentPath, provider.getTaskMessage(torrentPath));
                CommonToast.show("开始下载！");
                EventBus.getDefault().post(new BtDownloadEvent());
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Caches the layout's child views once so that bindData does no view lookups.
     */
    static class ViewHolder {
        SwitchImageView switchCheck;
        ImageView playIcon;
        TextView thumbText;
        RoundCoverLayout thumbLayout;
        TextView nameText;
        TextView infoText;
        ProgressView progressView;
        TextView deleteText;

        ViewHolder(View view){
            switchCheck = view.findViewById(R.id.switch_check);
            playIcon = view.findViewById(R.id.iv_play);
            thumbText = view.findViewById(R.id.tv_thumb);
            thumbLayout = view.findViewById(R.id.layout_thumb);
            nameText = view.findViewById(R.id.tv_name);
            progressView = view.findViewById(R.id.progress_view);
            infoText = view.findViewById(R.id.tv_info);
            deleteText = view.findViewById(R.id.tv_delete);
        }
    }
}
