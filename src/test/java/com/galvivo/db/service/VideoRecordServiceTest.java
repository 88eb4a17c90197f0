/*
 * Tests VideoRecordService's play records on DBFlow. saveRecord writes on a background pool, so
 * awaitRecord polls findRecordById until the record holds the expected episode path. loadRecords
 * and deleteRecords report through callbacks that the tests reach by idling the main looper.
 * Records list oldest first, and progress is read back per drama and episode path. A drama keeps a
 * single record, and that record follows the latest episode saved for it.
 */
package com.galvivo.db.service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.galvivo.db.VideoRecord;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoRecordServiceTest {

    @Before
    public void setUp() {
        FlowManager.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a type-2 DramaBean with one season-1 video per path, numbering episodes from 1 in
     * argument order. For example, drama(11, "First", "/v/11/1", "/v/11/2") gives episode 1 for
     * "/v/11/1" and episode 2 for "/v/11/2". It is package-private and static so that
     * VideoFollowServiceTest can import it.
     */
    static DramaBean drama(int id, String name, String... paths) {
        List<DramaVideosBean> videos = new ArrayList<>();
        for (int i = 0; i < paths.length; i++) {
            DramaVideosBean video = new DramaVideosBean();
            video.setPath(paths[i]);
            video.setEpisode(i + 1);
            video.setSeason(1);
            videos.add(video);
        }
        DramaBean bean = new DramaBean();
        bean.setId(id);
        bean.setName(name);
        bean.setType(2);
        bean.setVideos(videos);
        return bean;
    }

    /** saveRecord writes on ThreadPools: waits until the drama's record shows this path. */
    private static VideoRecord awaitRecord(int dramaId, String path) throws InterruptedException {
        // Up to 500 polls 10 ms apart, about 5 s. A record only matches once its getVideoId equals
        // the path, so an earlier episode's record for the same drama does not end the wait. A
        // timeout throws AssertionError.
        for (int i = 0; i < 500; i++) {
            VideoRecord record = VideoRecordService.findRecordById(dramaId);
            if (record != null && path.equals(record.getVideoId())) {
                return record;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("record of drama " + dramaId + " was not saved");
    }

    /** Runs the service's AsyncTask and its main-thread callback. */
    private static List<VideoRecord> loadRecords() throws InterruptedException {
        List<List<VideoRecord>> results = new ArrayList<>();
        // Collects each callback invocation, so the size check below counts how often the callback
        // fired.
        VideoRecordService.loadRecords(0, 10, results::add);
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // Exactly one callback must have fired within the roughly 5 s of polling.
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void playRecordsAreSavedListedInOrderAndDeleted() throws InterruptedException {
        VideoRecordService.saveRecord(drama(11, "First", "/v/11/1"), "/v/11/1", 95.7f, 1200f);
        VideoRecord first = awaitRecord(11, "/v/11/1");
        // A later save time for the second record; the First-then-Second order below depends on
        // it.
        Thread.sleep(5);
        VideoRecordService.saveRecord(drama(12, "Second", "/v/12/1"), "/v/12/1", 30f, 600f);
        awaitRecord(12, "/v/12/1");

        List<VideoRecord> records = loadRecords();
        assertEquals(2, records.size());
        assertEquals("First", records.get(0).getVideoName());
        assertEquals("Second", records.get(1).getVideoName());
        // The 95.7f saved above reads back as 95, so the fraction is dropped rather than rounded
        // (rounding would give 96).
        assertEquals(95, VideoRecordService.getRecordProgress(11, "/v/11/1"));

        List<Object> deleted = new ArrayList<>();
        // Deletion takes record row ids (getId), not drama ids. The single id is copied into an
        // ArrayList so the service receives a modifiable list instead of the immutable
        // singletonList.
        VideoRecordService.deleteRecords(new ArrayList<>(Collections.singletonList(first.getId())), deleted::add);
        // Waits for the deletion callback with the same looper-idling poll as loadRecords. No
        // assertion follows, so a missing callback only shows up in the count check below.
        for (int i = 0; i < 500 && deleted.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        records = loadRecords();
        assertEquals(1, records.size());
        assertEquals(12, records.get(0).getVideoDramaId());
    }

    @Test
    public void aDramaKeepsOnlyTheProgressOfItsLatestEpisode() throws InterruptedException {
        DramaBean drama = drama(11, "First", "/v/11/1", "/v/11/2");
        VideoRecordService.saveRecord(drama, "/v/11/1", 500f, 1200f);
        awaitRecord(11, "/v/11/1");
        // The same bean is saved again for its second episode, with progress 20 of 1200.
        VideoRecordService.saveRecord(drama, "/v/11/2", 20f, 1200f);
        VideoRecord record = awaitRecord(11, "/v/11/2");

        // The record now points at episode 2, the number drama() gave "/v/11/2".
        assertEquals(2, record.getVideoPart());
        assertEquals(20, VideoRecordService.getRecordProgress(11, "/v/11/2"));
        // -1 for the first episode: once the record moves to episode 2, the earlier episode's
        // progress is no longer found.
        assertEquals(-1, VideoRecordService.getRecordProgress(11, "/v/11/1"));
        // Both saves together still leave one listed record for drama 11.
        assertEquals(1, loadRecords().size());
    }
}
