/*
 * Drives the invite flow end to end against a live server session logged in as alice. A new user
 * registers with alice's invite code, then the invite screen's counter must reach 1. The detail
 * screen must list carol with a real join time. Carol's invite must not sit in the second pager
 * tab.
 */
package com.galvivo.module.invite;

import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galvivo.bird.R;
import com.galvivo.module.Screens;
import com.galvivo.module.ServerSession;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserApiService;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.fragment.IPagerFragment;
import com.galvivo.views.widgets.AbsStatefulLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** The invite screen: a friend registered with the user's invite code is counted, then listed. */
@RunWith(RobolectricTestRunner.class)
public class FragmentInvitePagerTest {
    /**
     * Started fresh for each test and stopped afterwards, so no user data carries between tests.
     */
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
        // Carol registers through the app's own API service before any screen opens, so the first
        // count the invite screen loads already includes her.
        Map<String, String> friend = new HashMap<>();
        friend.put("username", "carol");
        friend.put("password", "carol123");
        friend.put("inviteCode", UserProvider.getInstance().getUser().getInviteCode());
        ServerSession.data(UserApiService.getService().register(friend));

        ActivityInvite.start(Screens.host());
        ActivityInvite invite = Screens.next(ActivityInvite.class);
        TextView count = invite.findViewById(R.id.tv_invite);
        // The count arrives asynchronously from the server, so this polls rather than asserting
        // once.
        Screens.waitFor(() -> "1".equals(count.getText().toString()));

        invite.findViewById(R.id.btn_detail).performClick();
        ActivityInviteDetail detail = Screens.next(ActivityInviteDetail.class);
        // The row is found from carol's name view, so her time is read from her own row and not
        // from another invite's.
        View row = (View) Screens.text(detail, "carol").getParent();
        String time = ((TextView) row.findViewById(R.id.tv_time)).getText().toString();
        // A zero or missing timestamp would format as a 1970 date; the time string itself is the
        // failure message.
        assertFalse(time, time.startsWith("1970"));

        // 还在路上 holds the invites not yet done: carol's is done
        FragmentInviteHost host = (FragmentInviteHost) detail.getSupportFragmentManager().getFragments().get(0);
        ((ViewPager) host.getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        // Tab 1 is selected above first, so its fragment's view exists before the empty state is
        // polled.
        IPagerFragment onTheWay = host.getTabFragments().get(1);
        Screens.waitFor(() -> onTheWay.getFragment().getView() != null && ((StatefulLayout) onTheWay.getFragment().getView()
                .findViewById(R.id.layout_state)).getState() == AbsStatefulLayout.State.EMPTY);
    }
}
