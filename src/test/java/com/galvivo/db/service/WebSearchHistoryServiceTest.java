/*
 * Tests WebSearchHistoryService, which stores search varieties with their links. getRecentHistory
 * lists them newest first, unlike the other history services, and caps the list at its argument.
 * An empty variety is not stored, and a variety searched again updates its row with the new link
 * instead of adding another.
 */
package com.galvivo.db.service;

import static org.junit.Assert.assertEquals;

import com.galvivo.db.WebSearchHistory;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebSearchHistoryServiceTest {

    @Before
    public void setUp() {
        FlowManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aVarietySearchedAgainIsUpdatedAndTheListIsCapped() throws InterruptedException {
        WebSearchHistoryService.saveHistory("cartoons", "http://pages.test/a");
        Thread.sleep(5);
        WebSearchHistoryService.saveHistory("news", "http://pages.test/b");
        Thread.sleep(5);
        // An empty variety is ignored: the count below stays at 2 even though three distinct calls
        // were made.
        WebSearchHistoryService.saveHistory("", "http://pages.test/ignored");
        // Re-saving "cartoons" makes it the newest entry (index 0) with link c, while the row
        // count stays at 2.
        WebSearchHistoryService.saveHistory("cartoons", "http://pages.test/c");

        List<WebSearchHistory> all = WebSearchHistoryService.getRecentHistory(10);
        assertEquals(2, all.size());
        assertEquals("cartoons", all.get(0).getVariety());
        assertEquals("http://pages.test/c", all.get(0).getLink());

        // A limit of 1 keeps only the newest entry, the re-saved "cartoons".
        List<WebSearchHistory> one = WebSearchHistoryService.getRecentHistory(1);
        assertEquals(1, one.size());
        assertEquals("cartoons", one.get(0).getVariety());
    }
}
