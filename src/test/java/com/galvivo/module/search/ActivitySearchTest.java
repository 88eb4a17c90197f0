/*
 * Runs the search screen against a stub server shared by every test in the class. Before each test
 * the app is pointed at the stub through the domain setting, and the search history is emptied.
 * Tests type keywords through the editor's search action. They check the history store, the
 * featured results, the web resource page and its download dialog, the history panel and back
 * navigation. open() keeps the controller so closeScreen can destroy the screen.
 */
package com.galvivo.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.bird.R;
import com.galvivo.db.service.SearchRecordService;
import com.galvivo.global.UrlConfigHelper;
import com.galvivo.module.Screens;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.module.web.WebUrlHandler;
import com.galvivo.stubserver.StubServer;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.GlobalApp;
import com.galvivo.views.SampleDialog;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The search screen: a keyword's results come from the server and open the drama; the history
 * panel keeps the searches, searches a tapped one again and clears them.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySearchTest {
    /**
     * One server serves the whole class; it starts before the first test and stops after the last.
     */
    private static StubServer server;
    private ActivityController<ActivitySearch> controller;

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
        FlowManager.init(RuntimeEnvironment.getApplication());
        // Writes the stub's url as the domain setting and then applies it, so the app's requests
        // go to the stub.
        DefaultSPTools.getInstance().putString("config_domain_data", server.url());
        UrlConfigHelper.applyDomainConfig();
        // Each test starts with no history, so assertions can rely on index 0 and on exact sizes.
        SearchRecordService.clearRecords();
    }

    @After
    public void closeScreen() {
        // the search host stays on the default EventBus until its screen is destroyed
        controller.pause().stop().destroy();
    }

    /**
     * Unlike the player test, this wait is bounded by 10 s of wall-clock time. It idles the main
     * looper between 20 ms sleeps, then asserts the condition.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * A null intent builds the screen with no extras, so no search starts on its own.
     */
    private ActivitySearch open(Intent intent) {
        controller = Robolectric.buildActivity(ActivitySearch.class, intent).setup();
        return controller.get();
    }

    private static void type(ActivitySearch activity, String keyword) {
        EditText edit = activity.findViewById(R.id.edit_search);
        edit.setText(keyword);
        // The keyboard's search action starts the search, just as pressing that key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static View page(FragmentSearchHost host, String title) {
        // Returns the view of the tab whose tag name equals title. get throws if no tab has that
        // name.
        return host.getTabFragments().stream().filter(f -> title.equals(f.getFragmentTag().name)).findFirst().get().getFragment().getView();
    }

    @Test
    public void keywordFindsDramasAndOpensOne() throws Exception {
        Screens.loadConfig();
        ActivitySearch activity = open(null);
        type(activity, "长夜");

        // The keyword is saved to history at once, before any result arrives.
        assertEquals("长夜", SearchRecordService.getRecords().get(0).getKeyword());
        FragmentSearchHost host = (FragmentSearchHost) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_search);
        // the results show on the featured page, which the screen opens on
        assertEquals("精选", host.getCurrentFragment().getFragmentTag().name);
        RecyclerView results = host.getCurrentFragment().getFragment().getView().findViewById(R.id.recycler_view);
        waitFor(() -> results.getChildCount() > 0);
        // The stub answers this keyword with exactly one result.
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("长夜行者", ((TextView) results.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        results.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Tapping a result starts the detail player. Only the intent is checked; that activity is
        // not built.
        assertEquals(ActivityDetailPlayer.class.getName(), next.getComponent().getClassName());

        // the web page of the cloud config searches too; a link found on it is offered for download
        View web = page(host, "网页资源");
        ShadowWebView shadow = shadowOf((WebView) web.findViewById(R.id.web_view));
        // The web page loads the search url with the typed keyword URL-encoded as the wd
        // parameter.
        assertEquals(server.url() + "/web/search?wd=%E9%95%BF%E5%A4%9C", shadow.getLastLoadedUrl());
        ((WebUrlHandler) shadow.getJavascriptInterface("HTMLOUT")).processHTML(new String(
                new URL(shadow.getLastLoadedUrl()).openStream().readAllBytes(), StandardCharsets.UTF_8));
        // Robolectric's WebView runs no script, so the HTML is fetched in the test and passed to
        // the handler registered as HTMLOUT. Links the handler finds become children of this
        // wrapper, and exactly one is expected here.
        ViewGroup found = web.findViewById(R.id.layout_wrapper);
        waitFor(() -> found.getChildCount() == 1);
        // Advances the main looper by 500 ms so delayed posts run before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        found.getChildAt(0).performClick();
        TextView link = ShadowDialog.getLatestDialog().findViewById(R.id.edit_content);
        // The dialog offers the link found on the page as a full url on the stub.
        assertEquals(server.url() + "/media/files/drama101-1048576.mp4", link.getText().toString());
    }

    @Test
    public void historyKeepsSearchesSearchesOneAgainAndClears() throws Exception {
        ActivitySearch activity = open(null);
        View panel = activity.findViewById(R.id.layout_history);
        ViewGroup tags = activity.findViewById(R.id.flow_layout);
        type(activity, "海港");
        type(activity, "星际");
        // A search hides the history panel while results are shown.
        assertEquals(View.GONE, panel.getVisibility());

        // Back from the results shows the panel again instead of leaving the screen.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Both searches become tags. The first tag holds the keyword typed first, so tapping it
        // searches 海港 again.
        waitFor(() -> tags.getChildCount() == 2);
        tags.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("海港", ((EditText) activity.findViewById(R.id.edit_search)).getText().toString());
        assertEquals(View.GONE, panel.getVisibility());

        activity.onBackPressed();
        // Clearing asks for confirmation, and the dialog's submit button empties the store.
        activity.findViewById(R.id.tv_delete).performClick();
        ((SampleDialog) ShadowDialog.getLatestDialog()).getViewHolder().submitButton.performClick();
        assertTrue(SearchRecordService.getRecords().isEmpty());
        waitFor(() -> tags.getChildCount() == 0);
        // With no records left, the whole record section hides.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_search_record).getVisibility());
    }

    @Test
    public void keyGivenByAnotherScreenSearchesBlankDoesNotAndBackLeavesLast() {
        // searchKey is the extra that makes the screen search as soon as it opens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySearch.class).putExtra("searchKey", "侦探");
        ActivitySearch activity = open(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("侦探", ((EditText) activity.findViewById(R.id.edit_search)).getText().toString());
        assertEquals("侦探", SearchRecordService.getRecords().get(0).getKeyword());

        activity.onBackPressed();
        // A keyword of only spaces starts no search and adds no record, so the history stays
        // visible.
        type(activity, "   ");
        assertEquals(1, SearchRecordService.getRecords().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_history).getVisibility());
        // With the history already showing, back finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
