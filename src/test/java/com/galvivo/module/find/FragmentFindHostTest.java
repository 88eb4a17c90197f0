/*
 * Opens FragmentFindHost through CommonFragmentActivity against the stub server and checks that
 * the title strip's colour contrasts with both white and black. It then visits each of the four
 * pages, checking the title colours and waiting for each page's list. It ends by checking the
 * first drama of the newest and ranking pages, and the ranking's new leader after its fourth title
 * is tapped.
 */
package com.galvivo.module.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.ViewPager;

import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.module.ServerSession;
import com.galvivo.module.home.FragmentHomeHostTest;
import com.galvivo.net.data.DramaBean;
import com.galvivo.views.fragment.PagerHostFragmentN;
import com.galvivo.views.fragment.PagerListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each page of the find tab (newest, recommended, ranking, random) lists dramas once shown; its
 * title is opaque white and the others opaque black, both readable on the title strip. The
 * newest page leads with the latest update, the ranking with today's plays, then with all plays.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentFindHostTest {

    @Test
    public void findPagesList() throws Exception {
        ServerSession session = ServerSession.start();
        Activity root = FragmentHomeHostTest.open(() -> CommonFragmentActivity.start(RuntimeEnvironment.getApplication(),
                FragmentFindHost.class));
        ViewPager pager = root.findViewById(R.id.view_pager);
        View strip = root.findViewById(R.id.title_view);
        int stripColor = ((ColorDrawable) strip.getBackground()).getColor();
        // A contrast ratio of at least 3 against both colours keeps the selected and unselected
        // titles readable on the same strip.
        assertTrue(ColorUtils.calculateContrast(Color.WHITE, stripColor) >= 3);
        assertTrue(ColorUtils.calculateContrast(Color.BLACK, stripColor) >= 3);
        ViewGroup titles = (ViewGroup) ((ViewGroup) strip).getChildAt(0);
        for (int i = 0; i < 4; i++) {
            // Switching without animation makes the page current at once, so the title colours can
            // be checked right away.
            pager.setCurrentItem(i, false);
            for (int t = 0; t < 4; t++) {
                TextView title = titles.getChildAt(t).findViewById(R.id.tv_title);
                assertEquals(t == i ? Color.WHITE : Color.BLACK, title.getCurrentTextColor());
            }
            PagerListFragment page = page(pager, i);
            ServerSession.waitFor(() -> page.getData() != null && !page.getData().isEmpty());
        }
        assertEquals(105, first(page(pager, 0)));
        PagerListFragment ranking = page(pager, 2);
        assertEquals(108, first(ranking));
        ranking.getView().findViewById(R.id.tv_title_4).performClick();
        // The ranking reloads after the tap, so the wait also requires a non-empty list before it
        // reads the first item.
        ServerSession.waitFor(() -> !ranking.getData().isEmpty() && first(ranking) == 104);
        session.stop();
    }

    private static PagerListFragment page(ViewPager pager, int i) {
        // Returns the page fragment that the pager's adapter holds for that position.
        return (PagerListFragment) ((PagerHostFragmentN.PagerAdapter) pager.getAdapter()).getFragmentByPosition(i);
    }

    private static int first(PagerListFragment page) {
        return ((DramaBean) page.getData().get(0).getData()).getId();
    }
}
