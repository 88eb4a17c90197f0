/*
 * Checks the app's preference helpers against Robolectric's storage. DefaultSPTools must keep the
 * type given to its generic put, PreferencesUtils stores an object as JSON and removes it,
 * BirdCountHelper hands out and resets daily free plays, and CollectionUtil.groupBy splits a list
 * into runs. setUp initialises GlobalApp so that GlobalApp.appContext, which is passed to
 * PreferencesUtils here, is set.
 */
package com.galvivo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.utils.utils.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PreferenceRulesTest {

    @Before
    public void setUp() {
        GlobalApp.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void genericPutKeepsTheTypeThatTypedGettersRead() {
        DefaultSPTools sp = DefaultSPTools.getInstance();
        // An int, a long and a string go in through the same generic put. Each must come back
        // through its typed getter and through get.
        sp.put("points", 15);
        sp.put("flag", 1234L);
        sp.put("json", "[1]");
        assertEquals(15, sp.getInt("points", 0));
        // With an int default, get returns the stored value as Integer 15, not the default.
        assertEquals(Integer.valueOf(15), sp.get("points", 0));
        assertEquals(1234L, sp.getLong("flag", 0L));
        assertEquals("[1]", sp.get("json", null));
        // A key that was never written gives back the default that was passed in.
        assertEquals("fallback", sp.get("missing", "fallback"));
    }

    @Test
    public void objectsRoundTripAsJsonAndCanBeRemoved() {
        PreferencesUtils.putObject(GlobalApp.appContext, "model", new Model("a", 2), null);
        Model read = PreferencesUtils.getObject(GlobalApp.appContext, "model", Model.class, null);
        assertEquals("a", read.name);
        assertEquals(2, read.count);
        PreferencesUtils.remove(GlobalApp.appContext, "model");
        // After remove, the key reads as null rather than as an empty Model.
        assertNull(PreferencesUtils.getObject(GlobalApp.appContext, "model", Model.class, null));
    }

    @Test
    public void freePlaysRunOutAndStartOverOnRefresh() {
        BirdCountHelper.refreshCount();
        // Type 1 is refused even right after a refresh, and it uses none of the allowance: the
        // loop below still gets all FREE_PLAYS_PER_DAY plays with type 2.
        assertFalse(BirdCountHelper.useFreeCount(1)); // downloads are never free
        for (int i = 0; i < BirdCountHelper.FREE_PLAYS_PER_DAY; i++) {
            assertTrue(BirdCountHelper.useFreeCount(2));
        }
        assertEquals(0, BirdCountHelper.getRemainingCount());
        // Once the allowance reaches 0, other play types are refused as well.
        assertFalse(BirdCountHelper.useFreeCount(4));
        BirdCountHelper.refreshCount();
        assertEquals(BirdCountHelper.FREE_PLAYS_PER_DAY, BirdCountHelper.getRemainingCount());
    }

    @Test
    public void groupByKeepsRunsOfEqualNeighbours() {
        // The comparator gives 0 for equal neighbours, so 1,1 / 2 / 3,3 form three groups.
        List<List<Integer>> groups = CollectionUtil.groupBy(Arrays.asList(1, 1, 2, 3, 3), (a, b) -> a - b);
        assertEquals(Arrays.asList(Arrays.asList(1, 1), Arrays.asList(2), Arrays.asList(3, 3)), groups);
    }

    /**
     * Plain holder whose two fields must survive the JSON round trip unchanged.
     */
    static class Model {
        String name;
        int count;

        Model(String name, int count) {
            this.name = name;
            this.count = count;
        }
    }
}
