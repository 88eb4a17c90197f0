/*
 * Seeds two watch records the way the player does, then opens the record screen through the server
 * rule. In edit mode it ticks the first row and deletes it, then checks that the remaining record
 * is the one that was second. Records are written straight through VideoRecordService, so the
 * screen has to load them from that store.
 */
package com.galvivo.module.personal;

import static com.galvivo.user.UserTestServer.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.db.VideoRecord;
import com.galvivo.db.service.VideoRecordService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.user.UserTestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FragmentRecordTest {
    @Rule
    public final UserTestServer server = new UserTestServer();

    /** What the player stores when an episode is played. */
    private static void play(int id, String name) {
        DramaVideosBean video = new DramaVideosBean();
        video.setPath("/v/" + id + ".m3u8");
        video.setEpisode(1);
        DramaBean drama = new DramaBean();
        drama.setId(id);
        drama.setName(name);
        drama.setVideos(Collections.singletonList(video));
        // Each call uses its own drama id, so the two calls give two separate records.
        VideoRecordService.saveRecord(drama, video.getPath(), 10, 100);
    }

    @Test
    public void listsRecordsAndDeletesTheTickedOne() throws Exception {
        play(1, "甲");
        play(2, "乙");
        CommonFragmentActivity activity = server.started(FragmentRecord::start);
        FragmentRecord fragment = (FragmentRecord) activity.getSupportFragmentManager().getFragments().get(0);
        // The rows load after start, so the test waits for both before editing.
        waitFor(() -> fragment.getData().size() == 2);

        activity.findViewById(R.id.iv_edit).performClick();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Lays the list out at 1080 by 1920 so it creates its row children. Without this,
        // getChildAt(0) would find no row to tick.
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        // Reads the name of the second record before deleting, because the data list shifts once
        // the first record is gone.
        String kept = ((VideoRecord) fragment.getData().get(1).getData()).getVideoName();
        activity.findViewById(R.id.tv_btn_delete).performClick();
        waitFor(() -> fragment.getData().size() == 1);
        assertEquals(kept, ((VideoRecord) fragment.getData().get(0).getData()).getVideoName());
    }
}
