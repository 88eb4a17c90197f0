package com.galvivo.module.live;

import static com.galvivo.module.ServerSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;

import com.galvivo.ActivityTab;
import com.galvivo.global.GlobalConfig;
import com.galvivo.bird.R;
import com.galvivo.module.FragmentLiveHost;
import com.galvivo.module.ServerSession;
import com.galvivo.utils.RoomCategoryHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The live tab lists the server's rooms, one page per room category; a room opens and plays.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomsTest {
    private ServerSession session;

    @Before
    public void start() throws Exception {
        session = ServerSession.start();
    }

    @After
    public void stop() {
        session.stop();
    }

    @Test
    public void liveTabListsRoomsByCategory() throws Exception {
        GlobalConfig.getInstance().init(RuntimeEnvironment.getApplication());
        waitFor(() -> RoomCategoryHelper.getInstance().getCachedCategories() != null);
        ActivityTab activity = Robolectric.buildActivity(ActivityTab.class).setup().get();
        activity.selectFragment("f8");
        shadowOf(Looper.getMainLooper()).idle();
        FragmentLiveHost host = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FragmentLiveHost) {
                host = (FragmentLiveHost) fragment;
            }
        }
        assertEquals(3, host.getTabFragments().size());
        assertEquals("热门", host.getTabFragments().get(1).getFragmentTag().name);

        FragmentLiveHome home = (FragmentLiveHome) host.getTabFragments().get(0);
        waitFor(() -> home.getData() != null && home.getData().size() == 3);
        ((ViewPager) host.getView().findViewById(R.id.view_pager)).setCurrentItem(2);
        FragmentLivePager music = (FragmentLivePager) host.getTabFragments().get(2);
        waitFor(() -> music.getData() != null && music.getData().size() == 1);
        assertEquals("吉他小屋", ((com.galvivo.net.data.RespRoomWrapper.DataBean) music.getData().get(0).getData()).getName());
    }
}
