package com.galvivo.module.find;

import androidx.viewpager.widget.ViewPager;

import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.module.ServerSession;
import com.galvivo.module.home.FragmentHomeHostTest;
import com.galvivo.views.fragment.PagerHostFragmentN;
import com.galvivo.views.fragment.PagerListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each page of the find tab (newest, recommended, ranking, random) lists dramas once shown.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentFindHostTest {

    @Test
    public void findPagesList() throws Exception {
        ServerSession session = ServerSession.start();
        ViewPager pager = FragmentHomeHostTest.open(() -> CommonFragmentActivity.start(RuntimeEnvironment.getApplication(),
                FragmentFindHost.class)).findViewById(R.id.view_pager);
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i, false);
            PagerListFragment page = (PagerListFragment) ((PagerHostFragmentN.PagerAdapter) pager.getAdapter()).getFragmentByPosition(i);
            ServerSession.waitFor(() -> page.getData() != null && !page.getData().isEmpty());
        }
        session.stop();
    }
}
