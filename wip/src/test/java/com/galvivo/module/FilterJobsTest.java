package com.galvivo.module;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.global.UrlConfigHelper;
import com.galvivo.module.feed.FeedJobsTest;
import com.galvivo.net.data.DramaBean;
import com.galvivo.stubserver.StubServer;
import com.galvivo.utils.CategoryHelper;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.SPConst;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The filter screen opened on a category narrows its list by the options tapped in its menu.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterJobsTest {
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
    public void filterNarrowsTheList() throws Exception {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        DefaultSPTools.getInstance().putString("config_domain_data", server.url());
        UrlConfigHelper.applyDomainConfig();
        CategoryHelper.getInstance().fetchCategories();
        FeedJobsTest.waitFor(() -> DefaultSPTools.getInstance().get(SPConst.categoryCacheKey, null) != null);

        HashMap<String, String> base = new HashMap<>();
        base.put("typeId", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFilter.class);
        intent.putExtra("baseParams", base);
        intent.putExtra("type", ActivityFilter.TYPE_CATEGORY);
        ActivityFilter activity = Robolectric.buildActivity(ActivityFilter.class, intent).setup().get();
        FragmentFilter filter = (FragmentFilter) activity.getSupportFragmentManager().findFragmentById(R.id.layout_filter);
        FeedJobsTest.waitFor(() -> filter.getData() != null && filter.getData().size() == 12);

        FeedJobsTest.tap(FeedJobsTest.findText(filter.getView(), "喜剧片"));
        FeedJobsTest.waitFor(() -> filter.getData().size() == 7);
        FeedJobsTest.tap(FeedJobsTest.findText(filter.getView(), "大陆"));
        FeedJobsTest.waitFor(() -> filter.getData().size() == 3);
        for (CardItemData item : filter.getData()) {
            assertEquals(6, ((DramaBean) item.getData()).getCateType2());
            assertEquals("大陆", ((DramaBean) item.getData()).getArea());
        }
    }
}
