/*
 * Drives the AriaDownloadHandler singleton against a local StubServer. A listener added in setUp
 * and removed in tearDown collects every task status. The test creates a download and polls until
 * onTaskComplete. It then checks the file on disk and which of the complete and uncomplete pages
 * list the url. Finally it cancels the task and expects both the entity and the file to be gone.
 */
package com.galvivo.download.aria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.arialyy.aria.core.download.DownloadEntity;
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
public class AriaDownloadHandlerTest {
    private StubServer server;
    /**
     * A thread-safe list, because the listener adds statuses while the test thread polls and reads
     * it.
     */
    private final List<AriaDownloadHandler.AriaTaskStatus> statuses = new CopyOnWriteArrayList<>();
    private final AriaDownloadHandler.OnTaskChangedListener listener = (status, task) -> statuses.add(status);

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        GlobalApp.init(RuntimeEnvironment.getApplication());
        // the device has room: Robolectric's StatFs reports no free space unless told
        ShadowStatFs.registerStats(new File(BaseConst.getDownloadDir()).getParentFile(), 100000, 90000, 90000);
        // The handler is a process-wide instance, so the listener is removed again in tearDown;
        // otherwise it would keep collecting for later tests.
        AriaDownloadHandler.getInstance().addListener(listener);
    }

    @After
    public void tearDown() {
        AriaDownloadHandler.getInstance().removeListener(listener);
        server.stop();
    }

    /**
     * Up to 300 rounds of idling the main looper and sleeping 100 ms, about 30 s. The final
     * assertion turns a timeout into a test failure. Package-private so other tests in the package
     * can share it.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The page's entity of the url; Aria answers null for an empty page. */
    private static DownloadEntity find(List<DownloadEntity> page, String url) {
        // A null page is treated like an empty one, so callers get null instead of an exception.
        if (page != null) {
            for (DownloadEntity entity : page) {
                if (url.equals(entity.getUrl())) {
                    return entity;
                }
            }
        }
        return null;
    }

    @Test
    public void fileDownloadRunsToDoneAndIsDeleted() throws Exception {
        // The test expects exactly 300000 bytes from this path, checked against the saved file's
        // length.
        String url = server.url() + "/media/files/trailer-300000.mp4";
        AriaDownloadHandler handler = AriaDownloadHandler.getInstance();

        // The name "预告片" becomes the start of the file name, followed by "_", as asserted below.
        handler.createDownload(url, "预告片", "");
        waitFor(() -> statuses.contains(AriaDownloadHandler.AriaTaskStatus.onTaskComplete));
        // onTaskStart must also have been reported on the way to completion.
        assertTrue(statuses.contains(AriaDownloadHandler.AriaTaskStatus.onTaskStart));

        DownloadEntity done = find(handler.findCompletePage(1, 20), url);
        assertNotNull(done);
        File file = new File(done.getFilePath());
        assertEquals(300000, file.length());
        assertTrue(file.getName().startsWith("预告片_"));
        // Once complete, the url must no longer be on the uncomplete page.
        assertNull(find(handler.findUncompletePage(1, 20), url));

        // Cancelling a finished task by its entity id removes both its entry on the complete page
        // and its file on disk.
        handler.cancelTask(done.getId());
        waitFor(() -> find(handler.findCompletePage(1, 20), url) == null);
        assertFalse(file.exists());
    }
}
