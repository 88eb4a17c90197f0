/*
 * Opens a drama list page in CommonFragmentActivity against a stub server and checks how
 * BaseListHelper loads, pages, refreshes, recovers after being stopped, shows the empty state and
 * retries after a failure. DramaPage supplies the request URL, keyword, page size and parsing
 * through static fields. pointAppAtServer resets these before each test, so a test can change them
 * before openPage builds the page. Responses arrive on other threads, so waitFor keeps draining
 * the main looper and sleeping until a condition holds or ten seconds pass.
 */
package com.galvivo.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.EmptyCardImpl;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.global.UrlConfigHelper;
import com.galvivo.net.data.RespDrama;
import com.galvivo.stubserver.StubServer;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.fragment.PagerListFragment;
import com.galvivo.views.widgets.AbsStatefulLayout;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * A drama list page in CommonFragmentActivity, loaded by BaseListHelper from the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseListHelperTest {
    /**
     * One server for every test of the class, started before the first test and stopped after the
     * last.
     */
    private static StubServer server;

    /** A page as the app's list pages are written: its URL, params and parsing. */
    public static class DramaPage extends PagerListFragment {
        /**
         * Static because openPage creates the fragment from its class name alone; a test sets
         * these fields before opening, and pointAppAtServer restores them.
         */
        static String url = "api/v3/drama/list";
        static String keyword = "";
        /**
         * When true, getHeaderView returns a view, which changes what an empty result shows.
         */
        static boolean withHeader;
        /**
         * Request types passed to onRequestFailed, in the order the failures happened; each page
         * instance keeps its own list.
         */
        final List<Integer> failures = new ArrayList<>();

        @Override
        public ICardItemFactory getCardFactory() {
            // Every view type gets an empty card, so the tests check only item counts and layout
            // states, not what a card shows.
            return (ICardItemFactory<CardItemData, EmptyCardImpl>) (context, type) -> new EmptyCardImpl(context);
        }

        @Override
        public View getHeaderView() {
            return withHeader ? new TextView(getContext()) : null;
        }

        @Override
        public String getRequestUrl() {
            return url;
        }

        @Override
        public Map<String, String> getRequestParams() {
            // Only the keyword goes into the map; the no-results test changes it to get an empty
            // page.
            Map<String, String> params = new HashMap<>();
            params.put("keyword", keyword);
            return params;
        }

        @Override
        public int getPageSize() {
            // Four items per page: the first load gives 4, one load-more gives 8, and a refresh
            // goes back to 4.
            return 4;
        }

        @Override
        public void onRequestFailed(int reqType, Throwable ex) {
            failures.add(reqType);
        }

        @Override
        public List<CardItemData> parseData(String result) {
            List<CardItemData> items = new ArrayList<>();
            RespDrama drama = GsonHelper.getInstance().fromJson(result, RespDrama.class);
            // Wraps each drama of the response as an item of type 6; an empty list gives an empty
            // result.
            for (int i = 0; i < drama.getData().getList().size(); i++) {
                items.add(new CardItemData(6, drama.getData().getList().get(i)));
            }
            return items;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        // The domain is stored and applied before any page opens, so requests go to this server's
        // url.
        DefaultSPTools.getInstance().putString("config_domain_data", server.url());
        UrlConfigHelper.applyDomainConfig();
        DramaPage.url = "api/v3/drama/list";
        DramaPage.keyword = "";
        DramaPage.withHeader = false;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A ten-second deadline in wall-clock time, because responses come from real threads and
        // not from the shadow looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One last drain after the loop, so work posted just as the condition turned true, or at
        // the deadline, has run before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static DramaPage openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class);
        // CommonFragmentActivity reads the fragment class from this extra; the first fragment it
        // holds is cast to DramaPage.
        intent.putExtra("common_fragment_class", DramaPage.class.getName());
        CommonFragmentActivity activity = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        return (DramaPage) activity.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string; it returns
     * null when there is none, so a missing label makes the caller's click throw.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void pageLoadsRefreshesAndLoadsMore() throws Exception {
        DramaPage page = openPage();
        waitFor(() -> page.getData().size() == 4);
        assertEquals(AbsStatefulLayout.State.CONTENT, page.mViewHolder.stateLayout.getState());
        RecyclerView.Adapter<?> adapter = page.mViewHolder.recyclerView.getAdapter();
        assertEquals(4, adapter.getItemCount());

        page.mListHelper.onLoadMore();
        waitFor(() -> page.getData().size() == 8);
        assertEquals(8, adapter.getItemCount());

        page.mListHelper.onRefresh();
        // Waits for the refreshed first page of 4, not the 8 items that were there before the
        // refresh.
        waitFor(() -> page.getData().size() == 4 && page.mListHelper.isRefresh());
        assertEquals(4, adapter.getItemCount());
    }

    @Test
    public void aPageStoppedWhileLoadingLoadsAgainLater() throws Exception {
        DramaPage page = openPage();
        waitFor(() -> page.getData().size() == 4);
        // a list dialog stops its helper when dismissed, and keeps it when shown again
        page.mListHelper.onLoadMore();
        // Stops the helper while the load-more is still in flight; the next load-more must still
        // bring the total to 8.
        page.mListHelper.onDestroy();
        page.mListHelper.onLoadMore();
        waitFor(() -> page.getData().size() == 8);
    }

    @Test
    public void noResultsShowTheEmptyStateUnlessTheListHasAHeader() throws Exception {
        DramaPage.keyword = "no such drama";
        DramaPage page = openPage();
        // The keyword matches nothing, so after the first load the layout settles on EMPTY.
        waitFor(() -> page.mViewHolder.stateLayout.getState() == AbsStatefulLayout.State.EMPTY);
        assertTrue(page.getData().isEmpty());

        // a list with a header shows it
        DramaPage.withHeader = true;
        DramaPage headed = openPage();
        // Waits only for the first load to leave PROGRESS; with a header, the page must then show
        // CONTENT even though its data is empty.
        waitFor(() -> headed.mViewHolder.stateLayout.getState() != AbsStatefulLayout.State.PROGRESS);
        assertEquals(AbsStatefulLayout.State.CONTENT, headed.mViewHolder.stateLayout.getState());
        assertTrue(headed.getData().isEmpty());
    }

    @Test
    public void failedLoadShowsErrorAndRetryLoads() throws Exception {
        // A URL the server does not serve, so the first request fails and is reported once, as
        // REQUEST_FIRST.
        DramaPage.url = "api/v3/drama/none";
        DramaPage page = openPage();
        waitFor(() -> page.mViewHolder.stateLayout.getState() == AbsStatefulLayout.State.ERROR);
        assertEquals(List.of(BaseListHelper.REQUEST_FIRST), page.failures);

        // Restored before the retry click; getRequestUrl reads the static field on every call, so
        // the retry uses the working URL.
        DramaPage.url = "api/v3/drama/list";
        findText(page.mViewHolder.stateLayout, "点击重试").performClick();
        waitFor(() -> page.getData().size() == 4);
        assertEquals(AbsStatefulLayout.State.CONTENT, page.mViewHolder.stateLayout.getState());
    }
}
