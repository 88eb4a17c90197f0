/*
 * Variant of the episode menu that lists every video of the playing episode and season across all
 * sources. The videos keep the drama's own order, without sorting, and each is labelled with its
 * old title and source. A pick goes through the parent's click handling.
 */
package com.galvivo.module.player.menus;

import androidx.fragment.app.FragmentManager;

import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the sources of the playing episode; a pick plays that source.
 */
public class EpisodeSourceMenuListDialog extends EpisodeMenuListDialog {

    public static void show(FragmentManager fm, DramaBean drama, DramaVideosBean current) {
        show(fm, new EpisodeSourceMenuListDialog(), drama, current);
    }

    @Override
    protected List<DramaVideosBean> getItems() {
        List<DramaVideosBean> items = new ArrayList<>();
        for (DramaVideosBean video : drama.getVideos()) {
            if (video.getEpisode() == current.getEpisode() && video.getSeason() == current.getSeason()) {
                items.add(video);
            }
        }
        return items;
    }

    @Override
    protected String getItemText(DramaVideosBean video) {
        // A missing old title falls back to a fixed text. For example, old title "EP3" and source
        // "hd" give "EP3·hd".
        return (video.getTitleOld() == null ? "未知" : video.getTitleOld()) + "·" + video.getSource();
    }
}
