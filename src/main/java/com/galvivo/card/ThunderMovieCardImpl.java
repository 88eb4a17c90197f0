/*
 * Shows one download task as a card: cover, task name, status, an optional season and episode
 * line, a type label derived from the task URL, and a progress bar. Each bind parses the task's
 * stored drama JSON into a DramaBean; that drama decides the episode line and which player
 * playback opens. onClick checks cases in a fixed order: edit mode toggles selection, the delete
 * button posts an event, the thumbnail starts playback, and the card body plays, stops or starts
 * the task depending on its status. A long press posts an EditEvent on the default EventBus. Calls
 * to the download provider are skipped when none is registered.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.event.EditEvent;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.module.player.ActivityHorizontalPlayer;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.CommonVideoParser;
import com.galvivo.utils.net.NetworkUtils;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.RoundCoverLayout;
import com.galvivo.views.download.DialogThunderSelector;
import com.galvivo.views.widgets.ProgressView;
import com.galvivo.views.widgets.SwitchImageView;

import org.greenrobot.eventbus.EventBus;

public class ThunderMovieCardImpl extends AbsCardItemView implements SwitchImageView.OnSwitcherListener, View.OnClickListener, View.OnLongClickListener {

    private ThunderTaskModel task;
    private DramaBean drama;
    /**
     * Looked up once in initView; every use checks it for null first.
     */
    private IThunderProvider provider;

    /**
     * The adapter's item itself, so checked-state changes written here survive a rebind.
     */
    private CardItemData cardData;
    private ViewHolder viewHolder;

    public ThunderMovieCardImpl(Context context) {
        super(context);
    }

    public ThunderMovieCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThunderMovieCardImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.download_movie_card_impl;
    }

    @Override
    protected void initView(View itemView) {
        viewHolder = new ViewHolder(itemView);
        viewHolder.switchView.setOnSwitcherListener(this);
        viewHolder.thumbLayout.setOnClickListener(this);
        viewHolder.thumbLayout.setNewTagTextEnable(false);
        viewHolder.deleteView.setOnClickListener(this);
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
        provider = ComponentManager.getInstance().getProvider(IThunderProvider.class);
    }

    @Override
    public void bindData(CardItemData item) {
        cardData = item;
        task = (ThunderTaskModel) item.data;
        // The switch mirrors the item's checked and edit-mode flags on every bind, so a recycled
        // card never shows stale selection.
        viewHolder.switchView.setSwitchStatus(item.isChecked());
        viewHolder.switchView.setVisibility(item.isEditMode() ? VISIBLE : GONE);
        viewHolder.thumbLayout.setDownloadTextEnable(true);
        viewHolder.thumbLayout.setDownloadText(CommonVideoParser.getTypeLabel(task.getTaskUrl()));
        // Re-parsed on each bind; when parsing yields null, the info line keeps the status text
        // set just below.
        drama = GsonHelper.getInstance().fromJson(task.getDramaJson(), DramaBean.class);
        // Sets the status text into the second info view first; the branches below replace it only
        // when a drama was parsed.
        viewHolder.infoView.setText(BirdFormatUtils.formatTaskStatus(task));
        if (drama != null) {
            if (BirdFormatUtils.findVideoBean(drama, task.getVideoId()) != null) {
                DramaVideosBean videos = BirdFormatUtils.findVideoBean(drama, task.getVideoId());
                viewHolder.statusView.setText(BirdFormatUtils.formatTaskStatus(task));
                // Type 2 shows season and episode, for example season 1, episode 3 is formatted
                // with 1 and 3. Any other type, or a video id not found in the drama, leaves the
                // line blank.
                if (drama.getType() == 2) {
                    viewHolder.infoView.setText(String.format("第%s季  第%s集", videos.getSeason(), videos.getEpisode()));
                }else {
                    viewHolder.infoView.setText("");
                }
            }else {
                viewHolder.infoView.setText("");
            }
        }
        BirdImageLoader.load(viewHolder.thumbView, task.getCover());
        viewHolder.nameView.setText(task.getTaskName());
        // With a total size of 0 there is no ratio, so the bar is full only for status 2 and empty
        // otherwise. Otherwise the cast turns the downloaded size into a float before dividing, so
        // 25 of 100 gives 0.25 instead of integer 0.
        if (task.getTotalSize() == 0) {
            viewHolder.progressView.setPercent(task.getTaskStatus() == 2 ? 1f : 0f);
        } else {
            viewHolder.progressView.setPercent((float) task.getDownloadedSize() / task.getTotalSize());
        }
    }

    @Override
    public void onSwitch(boolean isOpen) {
        // Writes the switch state back into the item so it persists across rebinding.
        if (cardData != null) cardData.setChecked(isOpen);
    }

    @Override
    public void onClick(View view) {
        // Clicks before the first bind are ignored.
        if (cardData == null) return;
        // In edit mode every click, including on the delete button and the thumbnail, only toggles
        // the checked state.
        if (cardData.isEditMode()) {
            cardData.setChecked(!cardData.isChecked());
            viewHolder.switchView.setSwitchStatus(cardData.isChecked());
            return;
        }
        if ( view.getId() == R.id.tv_delete ){
            postEvent(0, task);
            return;
        }

        if (view.getId() == R.id.layout_thumb) {
            // For a thumbnail tap on an unfinished task the provider is first asked for the task
            // by its URL; playback then starts whatever the status is.
            if ( provider != null && task.getTaskStatus() != 2) {
                provider.getTaskByName(task.getTaskUrl());
            }
            startPlayback();
            return;
        }

        if (task == null) return;
        // On the card body: status 2 plays, status 1 shows a stopping message and asks the
        // provider to delete the task, and any other status shows a starting message and asks the
        // provider for the task by URL.
        if (task.getTaskStatus() == 2) {
            startPlayback();
        } else if (task.getTaskStatus() == 1) {
            viewHolder.statusView.setText("正在停止中…");
            if (provider != null) {
                provider.deleteTask(task.getTaskUrl());
            }
        } else {
            viewHolder.statusView.setText("正在开启任务…");
            if (provider != null) {
                provider.getTaskByName(task.getTaskUrl());
            }
        }
    }

    /**
     * Torrent URLs go through the selector dialog, which is told whether the state is 2 and
     * returns the URL to play. Other URLs play the file path, in the horizontal player when
     * offline or without a drama and in the detail player otherwise.
     */
    private void startPlayback(){
        if ( BirdFormatUtils.isTorrentUrl(task.getTaskUrl()) ) {
            DialogThunderSelector
                    .show(getContext(), task.getTaskStatus() == 2, task.getTaskUrl(), task.getLocalPath(), (playUrl, localPath) -> {
                        if (drama == null) {
                            ActivityHorizontalPlayer.start(getContext(), playUrl, task.getTaskName());
                            return;
                        }
                        ActivityDetailPlayer
                                .start(getContext(), drama.getId(), task.getVideoId(), playUrl);
                    });
        } else {
            if ( !NetworkUtils.isNetworkAvailable(getContext()) || drama == null ) {
                ActivityHorizontalPlayer.start(getContext(), task.getLocalPath(), task.getTaskName());
            }else {
                ActivityDetailPlayer
                        .start(getContext(), drama.getId(), task.getVideoId(), task.getLocalPath());
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so lifting the finger does not also deliver
        // onClick.
        EventBus.getDefault().post(new EditEvent(0));
        return true;
    }

    /**
     * statusView is bound to tv_info and infoView to tv_info_2; bindData writes the status text
     * into infoView.
     */
    static class ViewHolder {
        SwitchImageView switchView;

        ImageView thumbView;
        RoundCoverLayout thumbLayout;
        TextView nameView;
        TextView deleteView;

        ProgressView progressView;

        TextView statusView;
        TextView infoView;

        ViewHolder(View view) {
            switchView = (SwitchImageView) view.findViewById(R.id.switch_check);
            thumbView = (ImageView) view.findViewById(R.id.iv_thumb);
            thumbLayout = (RoundCoverLayout) view.findViewById(R.id.layout_thumb);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            deleteView = (TextView) view.findViewById(R.id.tv_delete);
            progressView = (ProgressView) view.findViewById(R.id.progress_view);
            statusView = (TextView) view.findViewById(R.id.tv_info);
            infoView = (TextView) view.findViewById(R.id.tv_info_2);
        }
    }

}
