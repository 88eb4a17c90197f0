package com.galvivo.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.bird.R;
import com.galvivo.db.service.SearchRecordService;
import com.galvivo.global.UrlConfigHelper;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.stubserver.StubServer;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.GlobalApp;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * A keyword typed into the search screen is kept in the history, its results come from the
 * server, and a result opens the drama.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitySearchTest {
    private static StubServer server;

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
        DefaultSPTools.getInstance().putString("config_domain_data", server.url());
        UrlConfigHelper.applyDomainConfig();
        SearchRecordService.clearRecords();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void keywordFindsDramasAndOpensOne() throws Exception {
        ActivitySearch activity = Robolectric.buildActivity(ActivitySearch.class).setup().get();
        FragmentSearchHost host = (FragmentSearchHost) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_search);
        EditText edit = activity.findViewById(R.id.edit_search);
        edit.setText("长夜");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        assertEquals("长夜", SearchRecordService.getRecords().get(0).getKeyword());
        RecyclerView results = host.getCurrentFragment().getFragment().getView().findViewById(R.id.recycler_view);
        waitFor(() -> results.getChildCount() > 0);

        results.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityDetailPlayer.class.getName(), next.getComponent().getClassName());
    }
}
