/*
 * Checks the address bar handling in WebUrlHandler. Text with a scheme is trimmed and kept as the
 * URL, while plain words become a search URL and are stored in the search history. Links found in
 * a page's HTML or in a script's returned value go to the detector listener together with the
 * current page's title and address.
 */
package com.galvivo.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvivo.db.service.WebSearchHistoryService;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebUrlHandlerTest {

    @Test
    public void wordsTypedInTheAddressBarAreSearchedAndKept() {
        FlowManager.init(RuntimeEnvironment.getApplication());
        // The surrounding spaces are dropped and the ftp scheme is kept as typed.
        assertEquals("ftp://files.test/a", WebUrlHandler.toUrl(" ftp://files.test/a "));
        String url = WebUrlHandler.toUrl("harbour night");
        // The space between the words appears percent-encoded as %20. startsWith leaves room for
        // anything appended after the encoded words.
        assertTrue(url, url.startsWith("http://www.bteat.com/search/harbour%20night"));
        assertEquals("harbour night", WebSearchHistoryService.getRecentHistory(5).get(0).getVariety());
    }

    @Test
    public void mediaLinksAreReportedOncePerPageWithThePage() {
        List<String> found = new ArrayList<>();
        WebUrlHandler handler = new WebUrlHandler();
        handler.setOnDetectorListener((show, model) -> found.add(show + " @ " + model.title + " " + model.link));
        handler.setCurrentUrl("http://site.test/show");
        handler.setPageTitle("Show");

        // A plain page address is not taken as a media link, so nothing is reported.
        assertFalse(handler.checkUrl("http://site.test/next.html"));
        handler.processHTML("<a href=\"http://cdn.test/ep1.mp4\">1</a> <p> magnet:?xt=urn:btih:abc </p>");
        // A script value is passed with its JSON quotes. The count stays at two because the mp4
        // link found in the anchor is not reported again.
        handler.onReceiveValue("\"http://cdn.test/ep1.mp4\"");
        assertEquals(2, found.size());
        assertTrue(found.contains("magnet:?xt=urn:btih:abc @ Show http://site.test/show"));

        // After reset the same mp4 link counts as new, so checkUrl reports it and the list grows
        // to three.
        handler.reset();
        assertTrue(handler.checkUrl("http://cdn.test/ep1.mp4"));
        assertEquals(3, found.size());
    }
}
