/*
 * Checks BirdFormatUtils under Robolectric: which links pass the scheme check, which links count
 * as playable, torrent, submittable or cancellable, how prices and amounts lose trailing zeros,
 * and how buildVideoTree orders its season keys.
 */
package com.galvivo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvivo.net.data.DramaVideosBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BirdFormatUtilsTest {

    @Test
    public void linksAreCheckedByScheme() {
        // An empty link and a link with no scheme both get an error tip. A magnet link and an
        // upper-case HTTP scheme get none, so the scheme check is expected to ignore case.
        assertNotNull(BirdFormatUtils.getLinkErrorTips(""));
        assertNotNull(BirdFormatUtils.getLinkErrorTips("www.a.com/b.mp4"));
        assertNull(BirdFormatUtils.getLinkErrorTips("magnet:?xt=urn:btih:abc"));
        assertNull(BirdFormatUtils.getLinkErrorTips("HTTP://a.com/b.mp4"));
    }

    @Test
    public void videoFilesPlayButTorrentsDoNot() {
        assertTrue(BirdFormatUtils.isPlayableUrl("http://a.com/b.m3u8?k=1"));
        assertFalse(BirdFormatUtils.isPlayableUrl("http://a.com/b.torrent"));
        // A dot inside a directory name ("v1.5") is expected not to make the address count as a
        // supported format.
        assertFalse(BirdFormatUtils.isFormatSupported("http://a.com/v1.5/play"));
        assertTrue(BirdFormatUtils.isBtUrl("magnet:?xt=urn:btih:abc"));
        // A torrent address is not playable, yet it may still be submitted. It is not expected to
        // be cancellable.
        assertTrue(BirdFormatUtils.canSubmit("http://a.com/b.torrent"));
        assertFalse(BirdFormatUtils.canCancel("http://a.com/b.torrent"));
    }

    @Test
    public void amountsDropTrailingZeros() {
        assertEquals("30", BirdFormatUtils.formatPrice("30.00"));
        assertEquals("9.9", BirdFormatUtils.formatAmount(9.90));
    }

    @Test
    public void seasonsFollowTheirNumbers() {
        List<DramaVideosBean> videos = new ArrayList<>();
        for (int season : new int[]{10, 2, 1}) {
            DramaVideosBean video = new DramaVideosBean();
            video.setSeason(season);
            video.setEpisode(1);
            videos.add(video);
        }
        // Seasons are added as 10, 2, 1 and come back keyed "1", "2", "10". The keys follow the
        // numbers, not string order, where "10" would sort before "2".
        assertEquals(List.of("1", "2", "10"), new ArrayList<>(BirdFormatUtils.buildVideoTree(videos, false).keySet()));
    }
}
