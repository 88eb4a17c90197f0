/*
 * Initializes DBFlow before each test, records keywords through SearchRecordService and reads them
 * back with getRecords, oldest first. Searching a keyword again keeps a single row for it, raises
 * its count and moves it after the others, as the newest. clearRecords removes all rows.
 */
package com.galvivo.db.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvivo.db.SearchRecord;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchRecordServiceTest {

    @Before
    public void setUp() {
        FlowManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void searchesAreListedInTheOrderMadeAndCleared() throws InterruptedException {
        SearchRecordService.recordSearch("river");
        // The 5 ms pause gives the second search a later timestamp, so the order does not rest on
        // two equal times.
        Thread.sleep(5);
        SearchRecordService.recordSearch("mountain");

        List<SearchRecord> records = SearchRecordService.getRecords();
        assertEquals(2, records.size());
        assertEquals("river", records.get(0).getKeyword());
        assertEquals("mountain", records.get(1).getKeyword());

        SearchRecordService.clearRecords();
        assertTrue(SearchRecordService.getRecords().isEmpty());
    }

    @Test
    public void searchingAKeywordAgainCountsItOnOneRowStampedNow() throws InterruptedException {
        SearchRecordService.recordSearch("river");
        Thread.sleep(5);
        SearchRecordService.recordSearch("mountain");
        Thread.sleep(5);
        SearchRecordService.recordSearch("river");

        List<SearchRecord> records = SearchRecordService.getRecords();
        assertEquals(2, records.size());
        assertEquals("mountain", records.get(0).getKeyword());
        assertEquals("river", records.get(1).getKeyword());
        // river was searched twice: it has one row with count 2, and it comes last because its
        // stamp is now the newest.
        assertEquals(2, records.get(1).getCount());
    }
}
