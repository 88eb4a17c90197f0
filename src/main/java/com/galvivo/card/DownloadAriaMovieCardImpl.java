/*
 * A list card for one Aria download that belongs to a movie or series. bindData reads the
 * DownloadEntity from the item data and the DramaBean from item.extra, then fills the titles,
 * status text, pause icon and progress circle. In edit mode any click toggles the item's checked
 * flag. Outside edit mode, the thumbnail plays the download, the progress circle pauses, retries
 * or resumes the task through AriaDownloadHandler, the delete view posts event 1, and other clicks
 * play only finished files. A long click posts EditEvent(0). startPlayer picks the player from
 * config and network state.
 */
package com.galvivo.card;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.event.EditEvent;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.module.player.ActivityHorizontalPlayer;
import com.galvivo.net.data.ConfigSystemCommon;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.DeviceCompatHelper;
import com.galvivo.utils.net.NetworkUtils;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.ProgressCircleView;
import com.galvivo.views.widgets.SwitchImageView;

import org.greenrobot.eventbus.EventBus;

public class DownloadAriaMovieCardImpl extends AbsCardItemView implements SwitchImageView.OnSwitcherListener, View.OnClickListener, View.OnLongClickListener
{
    private ViewHolder viewHolder;
    /**
     * These three fields are replaced on every bindData. The click handlers read whichever item is
     * bound at that moment.
     */
    private CardItemData cardItem;
    private DramaBean    dramaBean;
    private DownloadEntity downloadEntity;
    
    public DownloadAriaMovieCardImpl(Context context)
    {
        super(context);
    }
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.download_movie_card_impl_for_aria;
    }
    
    @Override
    public void onClick(View v)
    {
        // Clicks that arrive before the first bind are ignored.
        if (cardItem == null) return;
        if (cardItem.isEditMode())
        {
            // The flag is stored on the data item so that it survives rebinding. The switch is
            // then synced to it.
            cardItem.setChecked(!cardItem.isChecked());
            viewHolder.switchCheck.setSwitchStatus(cardItem.isChecked());
        }
        else
        {
            if (v.getId() == R.id.iv_thumb)
            {
                // An unfinished download streams from its remote URL. A complete one plays the
                // local file after a toast.
                if (downloadEntity.getState() != DownloadEntity.STATE_COMPLETE)
                {
                    startPlayer(dramaBean.getName(), downloadEntity.getUrl(), downloadEntity.getUrl());
                }
                else
                {
                    CommonToast.getInstance()
                            .show("播放已下载文件");
                    startPlayer(dramaBean.getName(), downloadEntity.getFilePath(), downloadEntity.getUrl());
                }
            }
            else if (v.getId() == R.id.progress_view)
            {
                if (downloadEntity == null) return;
                // The states are tested in order: complete plays, running pauses, failed retries,
                // and any other state resumes. The status text and pause icon change at once,
                // before the handler acts. The next bindData sets them again from the entity.
                if (downloadEntity.isComplete())
                {
                    //播放已下载文件
                    startPlayer(dramaBean.getName(), downloadEntity.getFilePath(), downloadEntity.getUrl());
                }
                else if (downloadEntity.getState() == DownloadEntity.STATE_RUNNING)
                {
                    viewHolder.infoText.setText("正在停止中…");
                    viewHolder.pauseIcon.setSelected(false);
                    AriaDownloadHandler.getInstance().pauseTask(downloadEntity.getId());
                }
                else if (downloadEntity.getState() == DownloadEntity.STATE_FAIL)
                {
                    viewHolder.infoText.setText("重新开启任务…");
                    viewHolder.pauseIcon.setSelected(true);
                    AriaDownloadHandler.getInstance().retryTask(downloadEntity.getId());
                }
                else
                {
                    viewHolder.infoText.setText("正在开启任务…");
                    viewHolder.pauseIcon.setSelected(true);
                    AriaDownloadHandler.getInstance().resumeTask(downloadEntity.getId());
                }
            }
            else if (v.getId() == R.id.tv_delete)
            {
                // The card deletes nothing itself. It hands the entity out as card event 1.
                postEvent(1, downloadEntity);
            }
            else
            {
                // A click anywhere else on the row plays only a complete download. An unfinished
                // one does nothing.
                if (downloadEntity == null) return;
                if (downloadEntity.isComplete())
                {
                    CommonToast.getInstance()
                            .show("播放已下载文件");
                    startPlayer(dramaBean.getName(), downloadEntity.getFilePath(), downloadEntity.getUrl());
                }
            }
        }
    }
    
    @Override
    public boolean onLongClick(View v)
    {
        EventBus.getDefault()
                .post(new EditEvent(0));
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
    
    public DownloadAriaMovieCardImpl(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    @Override
    protected void initViews(View rootView)
    {
        viewHolder = new ViewHolder(rootView);
        // Wired once here. onSwitchChanged writes to whichever item is currently bound.
        viewHolder.switchCheck.setOnSwitcherListener(this);
        viewHolder.progressView.setOnClickListener(this);
        viewHolder.deleteView.setOnClickListener(this);
        viewHolder.thumb.setOnClickListener(this);
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
    }
    
    public DownloadAriaMovieCardImpl(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    public void bindData(CardItemData cardItem)
    {
        this.cardItem = cardItem;
        // extra must be a DramaBean and the data must be a DownloadEntity, or the casts throw.
        this.dramaBean = (DramaBean) cardItem.extra;
        this.downloadEntity = (DownloadEntity) cardItem.getData();
        // Set before the early return, so the checkbox follows edit mode even when no drama is
        // attached.
        viewHolder.switchCheck.setSwitchStatus(cardItem.isChecked());
        viewHolder.switchCheck.setVisibility(cardItem.isEditMode() ? VISIBLE : GONE);
        
        // Without a DramaBean, the texts, progress and thumbnail are left as they were.
        if (dramaBean == null) return;
        // The video is matched by download URL. If there is no match, the drama's first video is
        // used.
        DramaVideosBean bean = BirdFormatUtils.findVideoBean(dramaBean, downloadEntity.getUrl());
        if (bean == null && !CollectionUtil.isEmpty(dramaBean.getVideos()))
        {
            bean = dramaBean.getVideos()
                    .get(0);
        }
        // Shown for drama types other than 1 when a video is found. On a TV, season 2 episode 5
        // shows "第2季  第5集" with the plain name. Elsewhere it shows "第2季  " plus the source, and
        // "name  第5集".
        if (bean != null && dramaBean.getType() != 1)
        {
            if (DeviceCompatHelper.getInstance()
                    .isTvDevice())
            {
                viewHolder.infoText2.setText(String.format("第%s季  第%s集", bean.getSeason(), bean.getEpisode()));
                viewHolder.nameText.setText(dramaBean.getName());
            }
            else
            {
                viewHolder.infoText2.setText(String.format("第%s季  %s", bean.getSeason(), bean.getSource()));
                viewHolder.nameText.setText(String.format("%s  第%s集", dramaBean.getName(), bean.getEpisode()));
            }
        }
        else
        {
            // For type 1, or when no video is found, only the source is shown, or an empty string.
            viewHolder.infoText2.setText(bean != null ? bean.getSource() : "");
            viewHolder.nameText.setText(dramaBean.getName());
        }
        // The pause icon is selected for every state except fail, stop, complete and cancel, so a
        // running task shows selected.
        viewHolder.pauseIcon.setSelected(downloadEntity.getState() != DownloadEntity.STATE_FAIL
                && downloadEntity.getState() != DownloadEntity.STATE_STOP
                && downloadEntity.getState() != DownloadEntity.STATE_COMPLETE
                && downloadEntity.getState() != DownloadEntity.STATE_CANCEL);
        viewHolder.infoText.setText(BirdFormatUtils.formatInfo(downloadEntity));
        // The drama binding is cleared before the cover thumbnail is loaded.
        viewHolder.thumb.setDramaBean(null);
        BirdImageLoader.load(viewHolder.thumb, dramaBean.getCoverImage()
                .getThumbnailPath());
        // A complete download hides the circle, leaving thumbnail and row clicks to start
        // playback.
        viewHolder.progressView.setVisibility(downloadEntity.getState() != DownloadEntity.STATE_COMPLETE ? View.VISIBLE : View.GONE);
        // A failed task uses progress type -1. The stop branch and all other states both use 0.
        if (downloadEntity.getState() == DownloadEntity.STATE_FAIL)
        {
            viewHolder.progressView.setProgressType(-1);
        }
        else if (downloadEntity.getState() == DownloadEntity.STATE_STOP)
        {
            viewHolder.progressView.setProgressType(0);
        }
        else
        {
            viewHolder.progressView.setProgressType(0);
        }
        
        // A running task gets bold blue status text. Any other state gets default grey.
        viewHolder.infoText.setTypeface(downloadEntity.getState() == DownloadEntity.STATE_RUNNING ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        viewHolder.infoText.setTextColor(getResources().getColor(downloadEntity.getState() == DownloadEntity.STATE_RUNNING ? R.color.color_blue : R.color.color_ff666666));
        
        // The percent is divided by 100, so a percent of 45 draws 0.45 of the circle.
        viewHolder.progressView.setPercent(downloadEntity.getPercent() / 100f);
    }
    
    @Override
    public void onSwitchChanged(boolean status)
    {
        if (cardItem != null)
        {
            cardItem.setChecked(status);
        }
    }
    
    private void startPlayer(String title, String path, String downloadUrl)
    {
        // Play type 1 from config always opens the horizontal player, and so does having no
        // network. Otherwise the detail player opens, with its network check switched off first.
        if (ConfigSystemCommon.load()
                .getDownloadPlayType() == 1)
        {//横屏
            ActivityHorizontalPlayer.start(getContext(), path, title);
        }
        else if (!NetworkUtils.isNetworkAvailable(getContext()))
        {//暂无网络跳转横屏
            ActivityHorizontalPlayer.start(getContext(), path, title);
        }
        else
        {
            // The static flag must be set before start so that the new player screen sees it.
            ActivityDetailPlayer.sShouldCheckNetwork = false;//进入播放界面关闭检查网络
            ActivityDetailPlayer.start(getContext(), dramaBean.getId(), path, path);
        }
    }
    
    /**
     * Views are looked up once per card from the aria download layout.
     */
    static class ViewHolder
    {
        SwitchImageView switchCheck;
        
        MovieImageView thumb;
        
        TextView nameText, infoText, infoText2;
        
        ImageView pauseIcon;
        
        TextView deleteView;
        
        ProgressCircleView progressView;
        
        ViewHolder(View rootView)
        {
            switchCheck = rootView.findViewById(R.id.switch_check);
            thumb = rootView.findViewById(R.id.iv_thumb);
            nameText = rootView.findViewById(R.id.tv_name);
            infoText = rootView.findViewById(R.id.tv_info);
            infoText2 = rootView.findViewById(R.id.tv_info_2);
            deleteView = rootView.findViewById(R.id.tv_delete);
            pauseIcon = rootView.findViewById(R.id.iv_pause);
            progressView = rootView.findViewById(R.id.progress_view);
        }
    }
}
