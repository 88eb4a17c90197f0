/*
 * Tests WebHistoryService, whose calls finish before they return, so no polling is needed. Saved
 * visits list oldest first and can be deleted by url or cleared all at once. A url saved again
 * keeps a single row: the row moves to the end and takes the new title, while the icon set earlier
 * is kept.
 */
package com.galvivo.db.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvivo.db.WebHistory;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebHistoryServiceTest {
    /**
     * The urls use the reserved .test domain; they are only stored, never fetched.
     */
    private static final String FIRST = "http://pages.test/first";
    private static final String SECOND = "http://pages.test/second";

    @Before
    public void setUp() {
        FlowManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void visitsAreListedInOrderAndDeleted() throws InterruptedException {
        WebHistoryService.saveHistory(FIRST, "First");
        // The 5 ms pause separates the save times; the FIRST-then-SECOND order asserted below
        // relies on it.
        Thread.sleep(5);
        WebHistoryService.saveHistory(SECOND, "Second");

        List<WebHistory> histories = WebHistoryService.queryAll();
        assertEquals(2, histories.size());
        assertEquals(FIRST, histories.get(0).getUrl());
        assertEquals("Second", histories.get(1).getTitle());

        // Only FIRST's row goes, and SECOND remains as the single entry.
        WebHistoryService.deleteByUrl(FIRST);
        histories = WebHistoryService.queryAll();
        assertEquals(1, histories.size());
        assertEquals(SECOND, histories.get(0).getUrl());

        WebHistoryService.clearAll();
        assertTrue(WebHistoryService.queryAll().isEmpty());
    }

    @Test
    public void aPageVisitedAgainKeepsOneRowWithItsIcon() throws InterruptedException {
        WebHistoryService.saveHistory(FIRST, "First");
        // The icon is set on FIRST's existing row. The later re-save of FIRST must keep it, as the
        // last assertion checks.
        WebHistoryService.updateIcon(FIRST, "http://pages.test/favicon.ico");
        Thread.sleep(5);
        WebHistoryService.saveHistory(SECOND, "Second");
        Thread.sleep(5);
        // FIRST visited again must not add a row: the count stays 2, and FIRST moves after SECOND
        // with the new title.
        WebHistoryService.saveHistory(FIRST, "First again");

        List<WebHistory> histories = WebHistoryService.queryAll();
        assertEquals(2, histories.size());
        assertEquals(FIRST, histories.get(1).getUrl());
        assertEquals("First again", histories.get(1).getTitle());
        assertEquals("http://pages.test/favicon.ico", histories.get(1).getIcon());
    }
}
