/*
 * Runs the first tab against a fresh stub server, after the cloud config and categories have
 * loaded as at app start. Screens are opened by running whatever starts them and building the
 * started activity from its intent. Views are found by a depth-first search on type and text, and
 * taps go to the nearest ancestor with a click listener. Each test waits through
 * ServerSession.waitFor for the server's answers before asserting, and the session is stopped
 * after each test.
 */
package com.galvivo.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galvivo.adapter.RecyclerAdapter;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.card.FeedGridCardImpl;
import com.galvivo.card.FeedIndexActorsCardImpl;
import com.galvivo.card.FeedIndexClassesCardImpl;
import com.galvivo.card.FeedIndexDynamicCardImpl;
import com.galvivo.card.FeedIndexHitsCardImpl;
import com.galvivo.global.GlobalConfig;
import com.galvivo.global.UrlConfigHelper;
import com.galvivo.module.ActivityFilter;
import com.galvivo.module.FragmentFilter;
import com.galvivo.module.FragmentHome;
import com.galvivo.module.ServerSession;
import com.galvivo.module.feed.FragmentFeed;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.data.DramaBean;
import com.galvivo.stubserver.StubServer;
import com.galvivo.utils.CategoryHelper;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.SPConst;
import com.galvivo.utils.utils.ColorUtils;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.fragment.PagerHostFragmentN;
import com.galvivo.views.widgets.AbsStatefulLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

/**
 * The first tab (FragmentHome, its host and pages) against the stub server: the feed's cards, a
 * channel tab, and the topic list, tag list and filter its cards open.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentHomeHostTest {
    private ServerSession session;
    /**
     * The decor view of the screen openHome builds, searched by find in every test.
     */
    private View root;
    private ViewPager pager;

    @Before
    public void loadConfig() throws Exception {
        session = ServerSession.start();
        // what the app loads at its start: cloud config and categories
        GlobalConfig.getInstance().init(RuntimeEnvironment.getApplication());
        CategoryHelper.getInstance().fetchCategories();
        // Waits until both the index-cards config key and the category cache are stored, so every
        // test starts with them in place.
        ServerSession.waitFor(() -> GlobalConfig.getInstance().getString("config.index.cards", null) != null
                && DefaultSPTools.getInstance().get(SPConst.categoryCacheKey, null) != null);
    }

    /** The first tab, as TabHelper makes it. */
    private void openHome() throws Exception {
        // The home fragment is started inside CommonFragmentActivity, and the whole window's decor
        // view is kept so that searches cover the full screen.
        root = open(() -> CommonFragmentActivity.start(RuntimeEnvironment.getApplication(), FragmentHome.class)).getWindow().getDecorView();
        pager = root.findViewById(R.id.view_pager);
    }

    @After
    public void stop() {
        session.stop();
    }

    /** Runs what starts an activity, then builds the activity from the intent it started. */
    public static Activity open(Runnable starter) throws Exception {
        starter.run();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The activity class is loaded by the name in the intent's component, so one helper serves
        // any screen the starter opens. It fails if nothing was started.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    public static <T extends View> T find(View view, Class<T> type, String text) {
        // A null text matches any view of the type. Otherwise the view must also be a TextView
        // whose text equals the string. The search is pre-order, so the first match is the
        // outermost and earliest in child order.
        if (type.isInstance(view) && (text == null || view instanceof TextView && text.contentEquals(((TextView) view).getText()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    private static Drawable cover(View card, String name) {
        // Climbs two parents from the title text to the card's item view and takes the first
        // MovieImageView under it, which relies on that layout depth.
        return find((View) find(card, TextView.class, name).getParent().getParent(), MovieImageView.class, null).getDrawable();
    }

    /** Taps the nearest view around v that takes taps. */
    public static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    private Fragment page(int position) {
        return ((PagerHostFragmentN.PagerAdapter) pager.getAdapter()).getFragmentByPosition(position);
    }

    private static List<CardItemData> data(Activity list) {
        // Reads the data of the screen's RecyclerView adapter, so the activity must have a
        // recycler_view.
        return ((RecyclerAdapter) ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter()).getData();
    }

    @Test
    public void feedShowsItsCardsAndACardOpensItsMovie() throws Exception {
        openHome();
        // The header text appears once the feed has loaded, and only then is the dynamic card
        // looked up.
        ServerSession.waitFor(() -> find(root, TextView.class, "高分佳作") != null);
        FeedIndexDynamicCardImpl card = find(root, FeedIndexDynamicCardImpl.class, null);
        ServerSession.waitFor(() -> find(card, TextView.class, "星际快递") != null);
        // the open topic of config.index.cards shows, the closed one does not
        assertNull(find(root, TextView.class, "暂停的专题"));
        // the covers show the server's pictures
        ServerSession.waitFor(() -> cover(card, "星际快递") instanceof BitmapDrawable && cover(card, "海港往事") instanceof BitmapDrawable);
        // The tap lands on the nearest clickable ancestor of the title, and the started intent
        // must carry the movie's id 104.
        tap(find(card, TextView.class, "星际快递"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityDetailPlayer.class.getName(), next.getComponent().getClassName());
        assertEquals(104, next.getIntExtra("movieId", -1));
    }

    @Test
    public void channelTabListsItsMoviesWithPagingAndItsFilterKeepsToThem() throws Exception {
        openHome();
        tap(find(root, TextView.class, "电影"));
        // Tapping the channel title moves the pager to position 2, which holds a
        // FragmentMoviePager.
        ServerSession.waitFor(() -> pager.getCurrentItem() == 2);
        FragmentMoviePager page = (FragmentMoviePager) page(2);
        // category 1 holds 14 movies: a first page of 12, then the last 2
        ServerSession.waitFor(() -> page.getData() != null && page.getData().size() == 12);
        // Scrolling far past the end reaches the last item, which the test expects to load the
        // remaining 2 movies.
        page.mViewHolder.recyclerView.scrollBy(0, 100000);
        ServerSession.waitFor(() -> page.getData().size() == 14);
        for (CardItemData item : page.getData()) {
            assertEquals(1, ((DramaBean) item.getData()).getCateType1());
        }
        // its 筛选, with 全部 chosen, keeps to the category
        Activity filter = open(() -> tap(page.getView().findViewById(R.id.tv_filter)));
        ServerSession.waitFor(() -> data(filter).size() == 12);
        for (CardItemData item : data(filter)) {
            assertEquals(1, ((DramaBean) item.getData()).getCateType1());
        }
    }

    @Test
    public void titlesOverAWhiteChannelPageAreDark() throws Exception {
        openHome();
        tap(find(root, TextView.class, "电影"));
        ServerSession.waitFor(() -> pager.getCurrentItem() == 2);
        // While the white movie page is current, both the selected and an unselected channel title
        // must have dark text.
        assertFalse(ColorUtils.isLightColor(find(root, TextView.class, "电影").getCurrentTextColor()));
        assertFalse(ColorUtils.isLightColor(find(root, TextView.class, "电视剧").getCurrentTextColor()));
    }

    @Test
    public void topicTabAndTagListOpen() throws Exception {
        openHome();
        tap(find(root, TextView.class, "热播推荐"));
        // Position 1 is the topic page that the tapped title selects, and its view is searched for
        // the topic's name.
        View topics = page(1).getView();
        ServerSession.waitFor(() -> find(topics, TextView.class, "校园侦探社") != null);
        Activity topic = open(() -> tap(find(topics, FeedIndexDynamicCardImpl.class, null).findViewById(R.id.tv_more)));
        // the topic's dramas, in the order of its ids
        ServerSession.waitFor(() -> data(topic).size() == 3);
        assertEquals(104, ((DramaBean) data(topic).get(1).getData()).getId());

        ServerSession.waitFor(() -> find(root, FeedIndexClassesCardImpl.class, null) != null);
        // The classes card's more button opens the tag list. Tapping a tag there opens a filter
        // screen.
        View tags = open(() -> tap(find(root, FeedIndexClassesCardImpl.class, null).findViewById(R.id.tv_more))).getWindow().getDecorView();
        ServerSession.waitFor(() -> find(tags, TextView.class, "喜剧") != null);
        Activity filter = open(() -> tap(find(tags, TextView.class, "喜剧")));
        // The chosen tag reaches the filter screen as searchTag in the baseParams map extra.
        assertEquals("喜剧", ((HashMap<?, ?>) filter.getIntent().getSerializableExtra("baseParams")).get("searchTag"));
    }

    @Test
    public void filterFromTheFeedNarrowsTheList() throws Exception {
        openHome();
        ServerSession.waitFor(() -> find(root, FeedIndexHitsCardImpl.class, null) != null);
        ActivityFilter activity = (ActivityFilter) open(() -> tap(find(root, FeedIndexHitsCardImpl.class, null).findViewById(R.id.tv_more)));
        FragmentFilter filter = (FragmentFilter) activity.getSupportFragmentManager().findFragmentById(R.id.layout_filter);
        ServerSession.waitFor(() -> filter.getData() != null && filter.getData().size() == 12);
        // Each tap narrows the list further: 12 items, then 7 for the genre, then 3 once the area
        // is also chosen.
        tap(find(filter.getView(), TextView.class, "喜剧片"));
        ServerSession.waitFor(() -> filter.getData().size() == 7);
        tap(find(filter.getView(), TextView.class, "大陆"));
        ServerSession.waitFor(() -> filter.getData().size() == 3);
        for (CardItemData item : filter.getData()) {
            // Every remaining drama must match both choices: second-level category 6 and the
            // tapped area.
            assertEquals(6, ((DramaBean) item.getData()).getCateType2());
            assertEquals("大陆", ((DramaBean) item.getData()).getArea());
        }
    }

    @Test
    public void topicCardPagesThroughItsDramasAndStartsOver() throws Exception {
        openHome();
        ServerSession.waitFor(() -> find(root, TextView.class, "高分佳作") != null);
        FeedIndexDynamicCardImpl card = find(root, FeedIndexDynamicCardImpl.class, null);
        ServerSession.waitFor(() -> find(card, TextView.class, "海港往事") != null);
        // two a row, one row: 104,103 / 107,101 / 106, then the first page again
        for (String name : new String[]{"长夜行者", "雪山救援", "星际快递"}) {
            // Each refresh must bring the named drama into the card before the next tap, so the
            // last round checks the wrap to the first page.
            tap(card.findViewById(R.id.tv_refresh));
            ServerSession.waitFor(() -> find(card, TextView.class, name) != null);
        }
    }

    @Test
    public void refreshingTheFeedKeepsOneSetOfItsHeaderCells() throws Exception {
        openHome();
        // The grid card counts as loaded only once its layout holds three cells.
        ServerSession.waitFor(() -> find(root, FeedGridCardImpl.class, null) != null
                && ((ViewGroup) find(root, FeedGridCardImpl.class, null).findViewById(R.id.grid_layout)).getChildCount() == 3);
        ViewGroup grid = find(root, FeedGridCardImpl.class, null).findViewById(R.id.grid_layout);
        ViewGroup tags = find(root, FeedIndexClassesCardImpl.class, null).findViewById(R.id.grid_layout);
        ViewGroup actors = find(root, FeedIndexActorsCardImpl.class, null).findViewById(R.id.grid_layout);
        // config.index.tags lists 2 tags, config.index.actors 2 actors (plus the "more" cell)
        assertEquals(2, tags.getChildCount());
        assertEquals(3, actors.getChildCount());
        // The current last cell is kept so a rebuilt grid can be told apart from the old one.
        View lastCell = grid.getChildAt(2);

        ((FragmentFeed) page(0)).onRefresh();
        // The refresh is detected by the last cell changing identity. The unchanged counts
        // afterwards show that cells are replaced, not appended.
        ServerSession.waitFor(() -> grid.getChildAt(grid.getChildCount() - 1) != lastCell);
        assertEquals(3, grid.getChildCount());
        assertEquals(2, tags.getChildCount());
        assertEquals(3, actors.getChildCount());
    }

    @Test
    public void feedWithoutServerShowsRetryThatLoadsIt() throws Exception {
        // The session's server is stopped before the screen opens, so the feed's first load fails
        // and the page reaches its error state.
        session.server.stop();
        openHome();
        FragmentFeed feed = (FragmentFeed) page(0);
        ServerSession.waitFor(() -> feed.mViewHolder.stateLayout.getState() == AbsStatefulLayout.State.ERROR);
        StubServer again = StubServer.start();
        // A new stub server is started and the domain setting repointed to it, with the same steps
        // ServerSession.start uses, before the retry is tapped.
        DefaultSPTools.getInstance().putString("config_domain_data", again.url());
        UrlConfigHelper.applyDomainConfig();
        tap(find(root, TextView.class, RuntimeEnvironment.getApplication().getString(R.string.baseui_state_retry)));
        // The retry loads the feed from the new server. That server is stopped here, because the
        // session only stops the first one.
        ServerSession.waitFor(() -> feed.getData().size() == 12);
        again.stop();
    }
}
