package com.galvivo.module.invite;

import static org.junit.Assert.assertEquals;

import com.galvivo.module.ServerSession;
import com.galvivo.net.BaseApiService;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespInviteList;
import com.galvivo.net.data.RespStatistic;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserApiService;
import com.galvivo.utils.utils.GsonWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * The invite pages' requests (FragmentInvitePager waits on CardFactoryImpl): a friend registered
 * with the user's invite code shows in the statistic and in the list, read as the pager reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentInvitePagerTest {
    private ServerSession session;

    @Before
    public void setUp() throws Exception {
        session = ServerSession.start();
        session.login("alice", "alice123");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void invitedFriendIsListed() throws Exception {
        Map<String, String> friend = new HashMap<>();
        friend.put("username", "carol");
        friend.put("password", "carol123");
        friend.put("inviteCode", UserProvider.getInstance().getUser().getInviteCode());
        ServerSession.data(UserApiService.getService().register(friend));

        RespStatistic statistic = ServerSession.data(BirdApiService.getInstance().getStatistic());
        assertEquals(1, statistic.getInviteCount());

        String json = (String) ServerSession.answer(BaseApiService.getInstance().get("/api/v2/invite/getList?status=0"), false);
        RespInviteList list = GsonWrapper.getGson().fromJson(json, RespInviteList.class);
        assertEquals(1, list.getList().size());
        assertEquals("carol", list.getList().get(0).getName());
    }
}
