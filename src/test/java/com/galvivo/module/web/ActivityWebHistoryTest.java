/*
 * Drives the web history list using entries saved straight into the DBFlow store. The newest entry
 * shows first, and an untitled entry shows its url. The close icon deletes one row from both the
 * store and the list. Tapping a row posts a WebEvent with its url and finishes the screen. A
 * confirmed clear empties both the store and the list. The test object subscribes to the default
 * EventBus around each test to capture what is posted.
 */
package com.galvivo.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.bird.R;
import com.galvivo.db.service.WebHistoryService;
import com.galvivo.event.WebEvent;
import com.galvivo.views.SampleDialog;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The web history screen: latest visit first, a tapped entry is sent to the browser, a deleted
 * entry and a confirmed clear leave the store.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityWebHistoryTest {
    /**
     * Collects the events received while registered, so the test can check which url a tap sent.
     */
    private final List<WebEvent> events = new ArrayList<>();

    @Subscribe
    public void onWebEvent(WebEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        FlowManager.init(RuntimeEnvironment.getApplication());
        // Empties the store before each test so the three saved entries are the only ones.
        WebHistoryService.clearAll();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void entriesOpenInTheBrowserAndAreCleared() throws Exception {
        WebHistoryService.saveHistory("http://a.test/", "A");
        // The short sleeps give the three saves distinct times, so the list order is defined: C,
        // then the untitled b entry, then A.
        Thread.sleep(5);
        WebHistoryService.saveHistory("http://b.test/", "");
        Thread.sleep(5);
        WebHistoryService.saveHistory("http://c.test/", "C");
        ActivityWebHistory activity = Robolectric.buildActivity(ActivityWebHistory.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getChildCount());
        assertEquals("C", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // an entry without a title shows its url
        assertEquals("http://b.test/", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());

        // Row 2 is the oldest entry, A. Its close icon removes it from both the store and the
        // adapter.
        list.getChildAt(2).findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, WebHistoryService.queryAll().size());
        assertEquals(2, list.getAdapter().getItemCount());

        // Row 0 is C, so tapping it posts C's url and finishes the screen.
        list.getChildAt(0).performClick();
        assertEquals("http://c.test/", events.get(0).url);
        assertTrue(activity.isFinishing());

        // The screen is finishing but not destroyed, so its clear button still works. Confirming
        // empties both the store and the adapter.
        activity.findViewById(R.id.tv_btn_clear).performClick();
        ((SampleDialog) ShadowDialog.getLatestDialog()).getViewHolder().submitButton.performClick();
        assertTrue(WebHistoryService.queryAll().isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
