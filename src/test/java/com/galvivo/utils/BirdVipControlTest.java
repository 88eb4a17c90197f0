/*
 * Runs VIP plays through BirdVipControl against a ServerSession started fresh for each test, with
 * BirdCountHelper's free plays reset first. playVip records each callback's outcome in a shared
 * list. It waits for that outcome before starting the next play, so the last entry belongs to the
 * last play.
 */
package com.galvivo.utils;

import static org.junit.Assert.assertEquals;

import com.galvivo.module.ServerSession;
import com.galvivo.net.data.DramaBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** VIP play of a signed-in user: free plays first, then the VIP play cost (2 points on the stub server), refused when short. */
@RunWith(RobolectricTestRunner.class)
public class BirdVipControlTest {
    private ServerSession session;
    /**
     * Holds "ok" or the failure message for each play, in call order. playVip uses its size to
     * tell which reply it is waiting for.
     */
    private final List<String> outcomes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        session = ServerSession.start();
        // Restores the full daily free allowance, so each test pays only after using up the same
        // number of free plays.
        BirdCountHelper.refreshCount();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private void playVip(int times) throws Exception {
        DramaBean drama = new DramaBean();
        drama.setVip(true);
        for (int i = 0; i < times; i++) {
            // This is the size the list must reach once this play answers, e.g. 1 for a test's
            // first play. Waiting for it keeps plays from overlapping.
            int expected = outcomes.size() + 1;
            BirdVipControl.consumeForDrama(drama, new BirdVipControl.OnConsumeListener() {
                @Override
                public void onSuccess() {
                    outcomes.add("ok");
                }

                @Override
                public void onFailure(String message) {
                    outcomes.add(message);
                }
            });
            ServerSession.waitFor(() -> outcomes.size() == expected);
        }
    }

    @Test
    public void vipPlayAfterTheFreePlaysCostsPoints() throws Exception {
        session.login("alice", "alice123");
        // One play beyond the free allowance is the first play that is charged.
        playVip(BirdCountHelper.FREE_PLAYS_PER_DAY + 1);
        // Alice is expected to start with 100 points, so the one paid play at 2 points leaves 98.
        assertEquals(100 - 2, BirdVipControl.getPoints());
        assertEquals("ok", outcomes.get(outcomes.size() - 1));
    }

    @Test
    public void vipPlayIsRefusedWhenPointsAreShort() throws Exception {
        session.login("bob", "bob123");
        playVip(BirdCountHelper.FREE_PLAYS_PER_DAY + 1);
        // Bob has too few points for the paid play, so the last outcome is the failure text rather
        // than "ok".
        assertEquals("金币不足", outcomes.get(outcomes.size() - 1));
    }
}
