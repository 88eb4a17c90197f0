package com.galvivo.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.galvivo.bird.R;
import com.galvivo.db.service.SearchRecordService;
import com.galvivo.event.SearchEvent;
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
import java.util.function.BooleanSupplier;

/**
 * The search history card: searches kept by SearchRecordService show as tags that search again,
 * and a confirmed clear empties the store and hides the block.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryCardImplTest {
    private final List<SearchEvent> events = new ArrayList<>();

    @Subscribe
    public void onSearchEvent(SearchEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        FlowManager.init(RuntimeEnvironment.getApplication());
        SearchRecordService.clearRecords();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void historyKeepsSearchesAndClearsThem() throws Exception {
        SearchRecordService.recordSearch("海港");
        SearchRecordService.recordSearch("星际");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchHistoryCardImpl card = new SearchHistoryCardImpl(activity);
        activity.setContentView(card);
        ViewGroup tags = card.findViewById(R.id.flow_layout);
        View block = card.findViewById(R.id.layout_search_record);

        waitFor(() -> tags.getChildCount() == 2);
        assertEquals(View.VISIBLE, block.getVisibility());
        tags.getChildAt(1).performClick();
        assertEquals("星际", events.get(0).keyword);
        assertEquals(0, events.get(0).type);

        card.findViewById(R.id.tv_delete).performClick();
        SampleDialog dialog = (SampleDialog) ShadowDialog.getLatestDialog();
        dialog.getViewHolder().submitButton.performClick();

        assertTrue(SearchRecordService.getRecords().isEmpty());
        waitFor(() -> block.getVisibility() == View.GONE);
        assertEquals(0, tags.getChildCount());
    }
}
