package com.galvivo.module.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.global.UrlConfigHelper;
import com.galvivo.module.feed.FeedJobsTest;
import com.galvivo.net.data.DramaBean;
import com.galvivo.stubserver.StubServer;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.GlobalApp;
import com.galvivo.views.fragment.PagerTag;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A channel tab of the home host lists its category's movies, page by page.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentMoviePagerTest {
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
    public void channelTabListsItsMoviesWithPaging() throws Exception {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        DefaultSPTools.getInstance().putString("config_domain_data", server.url());
        UrlConfigHelper.applyDomainConfig();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class);
        intent.putExtra("common_fragment_class", Fragment.class.getName());
        CommonFragmentActivity activity = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        FragmentMoviePager pager = new FragmentMoviePager();
        pager.setPagerTag(new PagerTag("电影", 1, new HomePageData(1, "1")));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pager).commitNow();

        // category 1 holds 14 movies: a first page of 12, then the last 2
        FeedJobsTest.waitFor(() -> pager.getData() != null && pager.getData().size() == 12);
        pager.mListHelper.onLoadMore();
        FeedJobsTest.waitFor(() -> pager.getData().size() == 14);
        for (CardItemData item : pager.getData()) {
            assertEquals(1, ((DramaBean) item.getData()).getCateType1());
        }
    }
}
