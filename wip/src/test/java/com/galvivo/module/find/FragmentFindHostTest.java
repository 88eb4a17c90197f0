package com.galvivo.module.find;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.global.UrlConfigHelper;
import com.galvivo.module.feed.FeedJobsTest;
import com.galvivo.stubserver.StubServer;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.GlobalApp;
import com.galvivo.views.fragment.PagerHostFragmentN;
import com.galvivo.views.fragment.PagerListFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each page of the find host (newest, recommended, ranking, random) lists dramas once shown.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentFindHostTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void findPagesList() throws Exception {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        DefaultSPTools.getInstance().putString("config_domain_data", server.url());
        UrlConfigHelper.applyDomainConfig();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class);
        intent.putExtra("common_fragment_class", FragmentFindHost.class.getName());
        CommonFragmentActivity activity = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.baseui_fragment_container);
        ViewPager pager = host.getView().findViewById(R.id.view_pager);
        PagerHostFragmentN.PagerAdapter adapter = (PagerHostFragmentN.PagerAdapter) pager.getAdapter();
        for (int i = 0; i < 4; i++) {
            pager.setCurrentItem(i, false);
            PagerListFragment page = (PagerListFragment) adapter.getFragmentByPosition(i);
            FeedJobsTest.waitFor(() -> page.getData() != null && !page.getData().isEmpty());
        }
    }
}
