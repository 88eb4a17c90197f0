/*
 * Tests M3U8DownloadParser against StubServer. The listener writes progress as "current/total",
 * success as the resolved url and errors as "error " plus the message, all into one list, so each
 * test can assert the whole sequence at once. The first test resolves a master playlist to one
 * media playlist and downloads it with AriaDownloadHandler into a folder named after the task. The
 * second test expects an mp4 url to yield a single error.
 */
package com.galvivo.download.m3u8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.arialyy.aria.core.download.DownloadEntity;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.stubserver.StubServer;
import com.galvivo.utils.BaseConst;
import com.galvivo.utils.GlobalApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class M3U8DownloadParserTest {
    private StubServer server;
    /**
     * A thread-safe list, because the parser's listener calls add to it while waitFor reads it on
     * the test thread.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final IM3U8ParserListener listener = new IM3U8ParserListener() {
        @Override
        public void onProgress(int current, int total) {
            events.add(current + "/" + total);
        }

        @Override
        public void onSuccess(String url) {
            events.add(url);
        }

        @Override
        public void onError(Exception e) {
            events.add("error " + e.getMessage());
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        GlobalApp.init(RuntimeEnvironment.getApplication());
        // Robolectric reports no free space unless told. The three numbers are block count, free
        // blocks and available blocks for the parent of the download directory.
        ShadowStatFs.registerStats(new File(BaseConst.getDownloadDir()).getParentFile(), 100000, 90000, 90000);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * About 30 s at most: 300 rounds of idling the main looper and sleeping 100 ms, asserted at
     * the end.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void masterPlaylistIsDetectedAndDownloaded() throws Exception {
        String media = server.url() + "/media/3/1.m3u8";
        // start() returns at once, and results reach the listener later, hence the wait on the
        // success url.
        new M3U8DownloadParser(server.url() + "/media/3/master.m3u8", listener).start();
        // The wait ends once the resolved media url has been reported; progress events all come
        // before it.
        waitFor(() -> events.contains(media));
        // the higher of the two variants, its three segments reported in order
        assertEquals(List.of("1/3", "2/3", "3/3", media), events);

        // A separate status list for the Aria download that follows the parse.
        List<AriaDownloadHandler.AriaTaskStatus> statuses = new CopyOnWriteArrayList<>();
        AriaDownloadHandler.getInstance().addListener((status, task) -> statuses.add(status));
        // The task name "第3部" becomes the folder under the download directory, as the parent check
        // below shows.
        AriaDownloadHandler.getInstance().createDownload(media, "第3部", "");
        waitFor(() -> statuses.contains(AriaDownloadHandler.AriaTaskStatus.onTaskComplete));

        // The entity is looked up by the media url given to createDownload.
        DownloadEntity entity = AriaDownloadHandler.getInstance().findFirstEntity(media);
        File index = new File(entity.getFilePath());
        assertEquals(new File(BaseConst.getDownloadDir(), "第3部"), index.getParentFile());
        assertTrue(index.getName().endsWith(".m3u8"));
        // The downloaded index is a local .m3u8 file and must not be empty.
        assertTrue(index.length() > 0);
    }

    @Test
    public void pageThatIsNoPlaylistIsAnError() throws Exception {
        new M3U8DownloadParser(server.url() + "/media/files/clip-1000.mp4", listener).start();
        waitFor(() -> !events.isEmpty());
        // The exact list shows that the error is the only event, with no progress reported before
        // it.
        assertEquals(List.of("error 不是m3u8播放列表"), events);
    }
}
