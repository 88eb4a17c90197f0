/*
 * Builds a two-page PagerHostFragment inside CommonFragmentActivity, which gets the fragment class
 * by name through the common_fragment_class extra. It checks that a title tap moves both the
 * ViewPager and the host's current page, and that passing the same pages back leaves the shown
 * page in place. The main looper is idled after each change so that fragment transactions and page
 * switches have run before the checks.
 */
package com.galvivo.views.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.views.MovieTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment pager host with two pages, opened in CommonFragmentActivity as the app opens its
 * host screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PagerHostFragmentTest {

    /**
     * A page that only supplies a layout; Host sets its tag.
     */
    public static class Page extends PagerFragment {
        @Override
        protected int getLayoutId() {
            return R.layout.movie_comment_view;
        }
    }

    /**
     * Its initFragment makes two Page instances tagged 简介 and 评论 and passes them in that order.
     * Index 0 is therefore 简介 and index 1 is 评论.
     */
    public static class Host extends PagerHostFragment<MovieTitleView> {
        @Override
        protected int getLayoutId() {
            return R.layout.movie_host_layout;
        }

        @Override
        protected void initFragment() {
            List<IPagerFragment> pages = new ArrayList<>();
            Page first = new Page();
            first.setPagerTag(new PagerTag("简介", 0));
            pages.add(first);
            Page second = new Page();
            second.setPagerTag(new PagerTag("评论", 3));
            pages.add(second);
            notifyDataSetChanged(pages);
        }
    }

    private static Host openHost() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class);
        // The activity is told which fragment to show through this extra, which holds the class's
        // name.
        intent.putExtra("common_fragment_class", Host.class.getName());
        CommonFragmentActivity activity = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Host is expected to be the only fragment, hence index 0.
        return (Host) activity.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void titleTapSwitchesThePage() {
        Host host = openHost();
        ViewPager pager = host.getView().findViewById(R.id.view_pager);
        // The title strip is the first child of title_view. Each page title is one child of that
        // strip, so there are two here.
        ViewGroup titles = (ViewGroup) ((ViewGroup) host.getView().findViewById(R.id.title_view)).getChildAt(0);
        assertEquals(2, titles.getChildCount());

        titles.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        // After the switch, the current page is the very object at index 1 of the tab list, and it
        // carries the 评论 tag.
        assertSame(host.getTabFragments().get(1), host.getCurrentFragment());
        assertEquals("评论", host.getCurrentFragment().getFragmentTag().name);
    }

    @Test
    public void samePagesGivenAgainStayShown() {
        Host host = openHost();

        // Passing the same list again must not drop the shown page: its fragment stays added and
        // the first page is still current.
        host.notifyDataSetChanged(host.getTabFragments());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.getCurrentFragment().getFragment().isAdded());
        assertEquals("简介", host.getCurrentFragment().getFragmentTag().name);
    }
}
