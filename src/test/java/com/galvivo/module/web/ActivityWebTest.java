package com.galvivo.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.galvivo.bird.R;
import com.galvivo.db.service.WebFavoriteService;
import com.galvivo.db.service.WebHistoryService;
import com.galvivo.third.web.HiveWebView;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * The browser: a typed address is loaded, the finished page is kept in the history, the favourite
 * button keeps it, and back returns to the page before.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityWebTest {

    @Before
    public void setUp() {
        FlowManager.init(RuntimeEnvironment.getApplication());
        WebHistoryService.clearAll();
    }

    /** Types an address and lets the web view load it into its history, as a real one does. */
    private static void type(EditText edit, ShadowWebView shadow, String text) {
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_GO);
        shadow.pushEntryToHistory(shadow.getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedUrlIsLoadedRecordedKeptAndLeftByBack() {
        ActivityController<ActivityWeb> controller = Robolectric.buildActivity(ActivityWeb.class).setup();
        ActivityWeb activity = controller.get();
        EditText edit = activity.findViewById(R.id.edit_url);
        HiveWebView webView = activity.findViewById(R.id.web_view);
        ShadowWebView shadow = shadowOf(webView);
        assertTrue(edit.hasFocus());
        // pages report their loads back as a real web view does
        shadow.performSuccessfulPageLoadClientCallbacks();

        type(edit, shadow, "news.test/today");
        assertEquals("http://news.test/today", shadow.getLastLoadedUrl());
        assertEquals("http://news.test/today", WebHistoryService.queryAll().get(0).getUrl());

        activity.findViewById(R.id.tv_favorite).performClick();
        assertEquals("http://news.test/today", WebFavoriteService.queryAll().get(0).getUrl());

        type(edit, shadow, "https://video.test/list");
        assertEquals(2, WebHistoryService.queryAll().size());

        activity.onBackPressed();
        assertEquals("http://news.test/today", webView.getUrl());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
