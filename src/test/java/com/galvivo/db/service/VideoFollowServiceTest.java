/*
 * Exercises VideoFollowService on a DBFlow database that each test initialises through
 * FlowManager. Follows are saved, listed oldest first through loadFollows, looked up by drama id
 * and deleted. The short sleeps between saves keep their save times apart, and the asserted order
 * depends on that. Following a drama a second time updates its row rather than adding one. Drama
 * beans come from the drama helper shared with VideoRecordServiceTest.
 */
package com.galvivo.db.service;

import static android.os.Looper.getMainLooper;
import static com.galvivo.db.service.VideoRecordServiceTest.drama;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.galvivo.db.VideoFollow;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoFollowServiceTest {

    @Before
    public void setUp() {
        // Every service call below touches the database, so FlowManager must be initialised
        // against the test application first.
        FlowManager.init(RuntimeEnvironment.getApplication());
    }

    /** Runs the service's AsyncTask and its main-thread callback. */
    private static List<VideoFollow> loadFollows() throws InterruptedException {
        List<List<VideoFollow>> results = new ArrayList<>();
        // results::add records each callback invocation, so results.size() counts how often the
        // callback fired.
        VideoFollowService.loadFollows(0, 20, results::add);
        // Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper each round so a
        // callback posted there can run; it stops as soon as one list arrives.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // Exactly one callback is expected: none within the 5 s, or a second one, fails here.
        assertEquals(1, results.size());
        return results.get(0);
    }

    @Test
    public void followsAreSavedListedInOrderAndDeleted() throws InterruptedException {
        VideoFollowService.saveFollow(drama(21, "First", "/v/21/1"), "/v/21/1", 0, 0);
        // The 5 ms pause gives the second follow a later save time, which the first-then-second
        // order asserted below relies on.
        Thread.sleep(5);
        VideoFollowService.saveFollow(drama(22, "Second", "/v/22/1"), "/v/22/1", 0, 0);

        List<VideoFollow> follows = loadFollows();
        assertEquals(2, follows.size());
        assertEquals("First", follows.get(0).getVideoName());
        assertEquals("Second", follows.get(1).getVideoName());
        // Lookup is by drama id (21) and is answered synchronously, unlike loadFollows.
        assertNotNull(VideoFollowService.findFollowById(21));

        VideoFollowService.deleteFollow(21);
        // Deletion by drama id takes effect at once: the lookup straight after already returns
        // null.
        assertNull(VideoFollowService.findFollowById(21));
        follows = loadFollows();
        assertEquals(1, follows.size());
        assertEquals(22, follows.get(0).getVideoDramaId());
    }

    @Test
    public void followingADramaAgainMovesItsRowToNow() throws InterruptedException {
        VideoFollowService.saveFollow(drama(21, "First", "/v/21/1"), "/v/21/1", 0, 0);
        Thread.sleep(5);
        VideoFollowService.saveFollow(drama(22, "Second", "/v/22/1"), "/v/22/1", 0, 0);
        Thread.sleep(5);
        // Drama 21 is followed again, now with a second episode path. The list must stay at two
        // rows, with drama 21 moved last and carrying the new url.
        VideoFollowService.saveFollow(drama(21, "First", "/v/21/1", "/v/21/2"), "/v/21/2", 0, 0);

        List<VideoFollow> follows = loadFollows();
        assertEquals(2, follows.size());
        assertEquals(21, follows.get(1).getVideoDramaId());
        assertEquals("/v/21/2", follows.get(1).getVideoUrl());
    }
}
