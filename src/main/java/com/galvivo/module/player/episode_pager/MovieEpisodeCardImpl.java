/*
 * Shows a drama's episodes as a row of tappable items and picks which video to play next. bindData
 * stores the drama and starts an empty set of failed paths. selectEpisode marks one of the drama's
 * videos by its path, and refresh rebuilds the items from currentEpisodes, which is the selected
 * video's source in sorted order. switchNextSource, playNext and taps only pass a video to the
 * listener through notifyEpisode and leave the selection as it is, so the caller moves it with
 * selectEpisode. loadRecord reads the stored play record on its own and fills the record label.
 */
package com.galvivo.module.player.episode_pager;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.db.VideoRecord;
import com.galvivo.db.service.VideoRecordService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Episode list of the detail page. It lists the episodes of the selected video's source; a tap
 * hands the episode to the listener. switchNextSource and playNext pick the video to play next
 * and hand it on the same way.
 */
public class MovieEpisodeCardImpl extends AbsCardItemView {

    /**
     * Receives the video to play, whether it comes from a tap, switchNextSource or playNext.
     */
    public interface OnEpisodeItemListener {
        void onEpisodeItem(DramaVideosBean episodeData);
    }

    private DramaBean drama;
    /**
     * Taken from drama's own video list by selectEpisode, so refresh can find it by identity. It
     * stays null until a path matches.
     */
    private DramaVideosBean selected;
    /**
     * Paths that failed to play since the last bindData. reset leaves this set unchanged.
     */
    private Set<String> failedPaths;
    private OnEpisodeItemListener listener;
    private LinearLayout episodeLayout;
    private TextView recordText;

    public MovieEpisodeCardImpl(Context context) {
        super(context);
    }

    public MovieEpisodeCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieEpisodeCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.player_movie_episode_card;
    }

    @Override
    protected void initView(View root) {
        episodeLayout = root.findViewById(R.id.layout_episodes);
        recordText = root.findViewById(R.id.tv_record);
    }

    @Override
    public void bindData(CardItemData data) {
        drama = (DramaBean) data.getData();
        // Each bind starts with no failed sources.
        failedPaths = new HashSet<>();
        refresh();
    }

    public void setOnEpisodeItemListener(OnEpisodeItemListener listener) {
        this.listener = listener;
    }

    public void reset() {
        drama = null;
        selected = null;
        // Afterwards the list stays empty, switchNextSource and playNext return false, and
        // loadRecord does nothing until the next bindData.
        episodeLayout.removeAllViews();
        recordText.setVisibility(GONE);
    }

    public void selectEpisode(String path) {
        if (drama == null || drama.getVideos() == null) {
            return;
        }
        for (DramaVideosBean video : drama.getVideos()) {
            // A path that matches no video keeps the previous selection, but the list is still
            // rebuilt.
            if (TextUtils.equals(video.getPath(), path)) {
                selected = video;
                break;
            }
        }
        refresh();
    }

    /**
     * The selected video failed: plays the same episode from a source not tried yet. Returns
     * false when every source of the episode failed.
     */
    public boolean switchNextSource() {
        if (selected == null) {
            return false;
        }
        // The failing path is recorded before the search, so the loop can't hand back the video
        // that just failed. Example: episode 3 of season 1 has sources A, B and C, and A is
        // selected. A fails and B is handed on. Once B is selected and fails, C is handed on.
        // After C fails, the method returns false.
        failedPaths.add(selected.getPath());
        for (DramaVideosBean video : drama.getVideos()) {
            if (video.getEpisode() == selected.getEpisode() && video.getSeason() == selected.getSeason()
                    && !failedPaths.contains(video.getPath())) {
                // The selection is not moved here. A second call before selectEpisode adds the
                // same path again and hands on the same video.
                notifyEpisode(video);
                return true;
            }
        }
        return false;
    }

    /**
     * Plays the episode after the selected one, from the same source. Returns false after the
     * last episode.
     */
    public boolean playNext() {
        List<DramaVideosBean> episodes = currentEpisodes();
        int index = episodes.indexOf(selected);
        // With nothing selected, indexOf gives -1. With five episodes and the selection at index
        // 4, 5 >= 5 marks the end of the list.
        if (index < 0 || index + 1 >= episodes.size()) {
            return false;
        }
        notifyEpisode(episodes.get(index + 1));
        return true;
    }

    /**
     * Shows which episode the stored play record of this drama stopped at.
     */
    public void loadRecord() {
        if (drama == null) {
            return;
        }
        VideoRecord record = VideoRecordService.findRecordById(drama.getId());
        String title = null;
        if (record != null && drama.getVideos() != null) {
            // The loop does not stop at a match, so when several videos share the recorded url,
            // the last one's title is shown.
            for (DramaVideosBean video : drama.getVideos()) {
                if (TextUtils.equals(video.getPath(), record.getVideoUrl())) {
                    title = video.getTitle();
                }
            }
        }
        // The label is hidden when there is no record or when the url matches no video.
        recordText.setVisibility(title == null ? GONE : VISIBLE);
        if (title != null) {
            recordText.setText(getResources().getString(R.string.player_episode_record, title));
        }
    }

    private void notifyEpisode(DramaVideosBean video) {
        if (listener != null) {
            listener.onEpisodeItem(video);
        }
    }

    /**
     * The videos of the selected source (or of the first video's source), in episode order.
     */
    private List<DramaVideosBean> currentEpisodes() {
        List<DramaVideosBean> episodes = new ArrayList<>();
        if (drama == null || drama.getVideos() == null || drama.getVideos().isEmpty()) {
            return episodes;
        }
        // Before any selection, the first video's source decides which episodes are listed.
        String source = (selected != null ? selected : drama.getVideos().get(0)).getSource();
        for (DramaVideosBean video : drama.getVideos()) {
            if (TextUtils.equals(video.getSource(), source)) {
                episodes.add(video);
            }
        }
        // Sorts by the bean's own ordering. playNext depends on this order when it takes the next
        // index.
        Collections.sort(episodes);
        return episodes;
    }

    private void refresh() {
        episodeLayout.removeAllViews();
        for (DramaVideosBean video : currentEpisodes()) {
            TextView item = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.player_movie_episode_item, episodeLayout, false);
            item.setText(video.getTitle());
            // The highlight uses identity, which works because selectEpisode takes selected from
            // this same video list.
            item.setSelected(video == selected);
            // A tap only reports the video. The highlight moves when the caller then calls
            // selectEpisode.
            item.setOnClickListener(v -> notifyEpisode(video));
            episodeLayout.addView(item);
        }
    }
}
