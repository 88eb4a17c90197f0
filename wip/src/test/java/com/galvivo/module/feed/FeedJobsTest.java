package com.galvivo.module.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.RecyclerAdapter;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.card.FeedIndexDynamicCardImpl;
import com.galvivo.global.GlobalConfig;
import com.galvivo.global.UrlConfigHelper;
import com.galvivo.module.ActivityFilter;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.data.ConfigIndexTopics;
import com.galvivo.net.data.DramaBean;
import com.galvivo.stubserver.StubServer;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.GlobalApp;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * The home feed, a topic's list and the tag list, against the stub server and its cloud config.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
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
    public void loadConfigFromServer() throws Exception {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        DefaultSPTools.getInstance().putString("config_domain_data", server.url());
        UrlConfigHelper.applyDomainConfig();
        AtomicBoolean told = new AtomicBoolean();
        GlobalConfig.getInstance().addListener(() -> told.set(true));
        GlobalConfig.getInstance().init(RuntimeEnvironment.getApplication());
        waitFor(told::get);
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    public static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    static List<CardItemData> data(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        return ((RecyclerAdapter) list.getAdapter()).getData();
    }

    /** Taps the nearest view around v that takes taps. */
    public static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    @Test
    public void feedShowsItsCardsFromTheServerAndACardOpensItsMovie() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class);
        intent.putExtra("common_fragment_class", FragmentFeed.class.getName());
        CommonFragmentActivity activity = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        FragmentFeed feed = (FragmentFeed) activity.getSupportFragmentManager().findFragmentById(R.id.baseui_fragment_container);
        View root = activity.getWindow().getDecorView();
        waitFor(() -> feed.getData() != null && feed.getData().size() == 12 && find(root, FeedIndexDynamicCardImpl.class) != null
                && findText(find(root, FeedIndexDynamicCardImpl.class), "星际快递") != null);
        // the open topic of config.index.cards shows, the closed one does not
        assertNotNull(findText(root, "高分佳作"));
        assertNull(findText(root, "暂停的专题"));

        tap(findText(find(root, FeedIndexDynamicCardImpl.class), "星际快递"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityDetailPlayer.class.getName(), next.getComponent().getClassName());
        assertEquals(104, next.getIntExtra("movieId", -1));
    }

    @Test
    public void topicListAndTagListOpen() throws Exception {
        ConfigIndexTopics cards = (ConfigIndexTopics) GlobalConfig.getInstance().getConfig("config.index.cards", ConfigIndexTopics.class, null);
        Intent topic = new Intent(RuntimeEnvironment.getApplication(), ActivityTopicMovieList.class);
        topic.putExtra("topicName", "高分佳作");
        topic.putExtra("topicList", cards.getTopicList().get(0));
        ActivityTopicMovieList topicList = Robolectric.buildActivity(ActivityTopicMovieList.class, topic).setup().get();
        // the topic's dramas, in the order of its ids
        waitFor(() -> data(topicList).size() == 5);
        assertEquals(104, ((DramaBean) data(topicList).get(0).getData()).getId());

        Intent tags = new Intent(RuntimeEnvironment.getApplication(), ActivityTagsAndActors.class);
        tags.putExtra("type", 1);
        Activity tagList = Robolectric.buildActivity(ActivityTagsAndActors.class, tags).setup().get();
        waitFor(() -> findText(tagList.getWindow().getDecorView(), "喜剧片") != null);
        tap(findText(tagList.getWindow().getDecorView(), "喜剧片"));
        Intent next = shadowOf(tagList).getNextStartedActivity();
        assertEquals(ActivityFilter.class.getName(), next.getComponent().getClassName());
        assertEquals("喜剧片", ((HashMap<?, ?>) next.getSerializableExtra("baseParams")).get("searchTag"));
    }
}
