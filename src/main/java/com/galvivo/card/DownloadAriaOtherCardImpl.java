/*
 * A list card for an Aria download with no drama attached. The name is the entity's file name and
 * the thumbnail loads from its local file path. Playback always uses the horizontal player, titled
 * with the file name. As in the movie card, edit mode makes clicks toggle the checked flag.
 * Otherwise, the progress circle pauses, retries or resumes the task through AriaDownloadHandler,
 * the delete view posts event 1 with the entity, and other clicks play only finished files. A long
 * click posts EditEvent(0) on EventBus.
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
import com.galvivo.module.player.ActivityHorizontalPlayer;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.widgets.ProgressCircleView;
import com.galvivo.views.widgets.SwitchImageView;

import org.greenrobot.eventbus.EventBus;

public class DownloadAriaOtherCardImpl extends AbsCardItemView implements SwitchImageView.OnSwitcherListener, View.OnClickListener, View.OnLongClickListener
{
    private          ViewHolder     viewHolder;
    private          CardItemData   cardItem;
    /**
     * Replaced by every bindData. The click handlers read the current value.
     */
    private          DownloadEntity downloadEntity;
    
    public DownloadAriaOtherCardImpl(Context context)
    {
        super(context);
    }
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.download_video_card_impl_for_aria;
    }
    
    @Override
    public void onClick(View v)
    {
        if (cardItem == null) return;
        // Both checks come before any branch, so every branch below has an entity.
        if (downloadEntity == null) return;
        if (cardItem.isEditMode())
        {
            // Stored on the item so that the checked state survives rebinding, then mirrored to
            // the switch.
            cardItem.setChecked(!cardItem.isChecked());
            viewHolder.switchCheck.setSwitchStatus(cardItem.isChecked());
        }
        else
        {
            if (v.getId() == R.id.iv_thumb)
            {
                if (downloadEntity.getState() != DownloadEntity.STATE_COMPLETE)
                {
                    ActivityHorizontalPlayer.start(getContext(), downloadEntity.getUrl(), downloadEntity.getFileName());
                }
                else
                {
                    ActivityHorizontalPlayer.start(getContext(), downloadEntity.getFilePath(), downloadEntity.getFileName());
                }
            }
            else if (v.getId() == R.id.progress_view)
            {
                if (downloadEntity == null) return;
                // The states are tested in order: complete plays the file, running pauses, failed
                // retries, and any other state resumes. The text and icon are updated at once,
                // ahead of the handler.
                if (downloadEntity.isComplete())
                {
                    //播放已下载文件
                    ActivityHorizontalPlayer.start(getContext(), downloadEntity.getFilePath(), downloadEntity.getFileName());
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
                // The entity is handed out as card event 1. The card itself deletes nothing.
                postEvent(1, downloadEntity);
            }
            else
            {
                // Other clicks play only a complete download. An unfinished one does nothing.
                if (downloadEntity.isComplete())
                {
                    ActivityHorizontalPlayer.start(getContext(), downloadEntity.getFilePath(), downloadEntity.getFileName());
                }
            }
        }
    }
    
    @Override
    public boolean onLongClick(View v)
    {
        EventBus.getDefault()
                .post(new EditEvent(0));
        // Consumes the long press, so no click follows it.
        return true;
    }
    
    public DownloadAriaOtherCardImpl(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    @Override
    protected void initViews(View rootView)
    {
        // The switch listener is not wired here. bindData sets it on each bind instead.
        viewHolder = new ViewHolder(rootView);
        viewHolder.progressView.setOnClickListener(this);
        viewHolder.deleteView.setOnClickListener(this);
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
    }
    
    public DownloadAriaOtherCardImpl(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    public void bindData(CardItemData cardItem)
    {
        this.cardItem = cardItem;
        // The data must be a DownloadEntity. extra is not read by this card.
        this.downloadEntity = (DownloadEntity) cardItem.getData();
        viewHolder.switchCheck.setSwitchStatus(cardItem.isChecked());
        // The checkbox is shown only in edit mode.
        viewHolder.switchCheck.setVisibility(cardItem.isEditMode() ? VISIBLE : GONE);
        viewHolder.switchCheck.setOnSwitcherListener(this);
        
        viewHolder.nameText.setText(downloadEntity.getFileName());
        viewHolder.infoText.setText(BirdFormatUtils.formatInfo(downloadEntity));
        viewHolder.progressView.setPercent(downloadEntity.getPercent());
        
        // A failed task uses progress type -1. Stopped and every other state use 0.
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
        // The circle is hidden once the download is complete.
        viewHolder.progressView.setVisibility(downloadEntity.getState() != DownloadEntity.STATE_COMPLETE ? View.VISIBLE : View.GONE);
        // Scales the percent to a fraction, so 45 becomes 0.45.
        viewHolder.progressView.setPercent(downloadEntity.getPercent() / 100f);
        viewHolder.thumb.setDramaBean(null);
        // Running tasks get bold blue status text. Other states get default grey.
        viewHolder.infoText.setTypeface(downloadEntity.getState() == DownloadEntity.STATE_RUNNING ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        viewHolder.infoText.setTextColor(getResources().getColor(downloadEntity.getState() == DownloadEntity.STATE_RUNNING ? R.color.color_blue : R.color.color_ff666666));
        // The thumbnail is loaded from the local file path, whatever the download's state.
        BirdImageLoader.load(viewHolder.thumb, downloadEntity.getFilePath());
    }
    
    @Override
    public void onSwitchChanged(boolean status)
    {
        if (cardItem != null)
        {
            cardItem.setChecked(status);
        }
    }
    
    /**
     * Views are looked up once per card from the video download layout.
     */
    static class ViewHolder
    {
        SwitchImageView  switchCheck;
        MovieImageView   thumb;
        TextView         nameText, infoText;
        ImageView        pauseIcon;
        TextView         deleteView;
        ProgressCircleView progressView;
        
        ViewHolder(View rootView)
        {
            switchCheck = rootView.findViewById(R.id.switch_check);
            thumb = rootView.findViewById(R.id.iv_thumb);
            nameText = rootView.findViewById(R.id.tv_name);
            infoText = rootView.findViewById(R.id.tv_info);
            ImageView playIcon = rootView.findViewById(R.id.iv_play);
            pauseIcon = rootView.findViewById(R.id.iv_pause);
            deleteView = rootView.findViewById(R.id.tv_delete);
            progressView = rootView.findViewById(R.id.progress_view);
        }
    }
}
