/*
 * Initializes DBFlow on the Robolectric application before each test, then saves values under two
 * keys through KeyValueCacheService and reads them back. A later save replaces an earlier one for
 * the same key, an empty value leaves the stored one in place, and the two keys stay separate. A
 * key that was never saved reads as null.
 */
package com.galvivo.db.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyValueCacheServiceTest {

    @Before
    public void setUp() {
        FlowManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aValueIsReplacedButNotClearedByAnEmptyOne() {
        assertNull(KeyValueCacheService.getValue("score_7"));
        KeyValueCacheService.saveValue("score_7", "3");
        KeyValueCacheService.saveValue("score_7", "5");
        KeyValueCacheService.saveValue("score_7", "");
        KeyValueCacheService.saveValue("score_8", "1");

        assertEquals("5", KeyValueCacheService.getValue("score_7"));
        assertEquals("1", KeyValueCacheService.getValue("score_8"));
    }
}
