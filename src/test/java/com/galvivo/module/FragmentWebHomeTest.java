/*
 * Saves one favourite through the database service, attaches FragmentWebHome to a bare
 * FragmentActivity, and checks that the favourites layout holds exactly one child. Clicking that
 * child must start ActivityWeb with the saved address in its url extra. The fragment is added with
 * commitNow, so its view exists when the test reads it.
 */
package com.galvivo.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.galvivo.bird.R;
import com.galvivo.db.service.WebFavoriteService;
import com.galvivo.module.web.ActivityWeb;
import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The browser tab lists the saved favourites and opens one in the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentWebHomeTest {

    @Test
    public void favouritesAreListedAndOpened() {
        // DBFlow needs its FlowManager set up on the sandbox Application before any table is read
        // or written, so this comes before the save.
        FlowManager.init(RuntimeEnvironment.getApplication());
        WebFavoriteService.saveFavorite("http://news.test/today", "News");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentWebHome fragment = new FragmentWebHome();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ViewGroup favorites = fragment.getView().findViewById(R.id.layout_favorites);
        assertEquals(1, favorites.getChildCount());
        favorites.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityWeb.class.getName(), next.getComponent().getClassName());
        assertEquals("http://news.test/today", next.getStringExtra("url"));
    }
}
