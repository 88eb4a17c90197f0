/*
 * Exercises MovieHostLayout, the view-based pager host, with two MovieCommentView pages. A tap on
 * the second title moves the ViewPager to index 1, and notifyCommentCount writes the count into
 * that title's text. The host is set as the activity's content before the pages are given. The
 * main looper is idled after each change so that layout and page switches have run.
 */
package com.galvivo.views.view_pager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.galvivo.bird.R;
import com.galvivo.module.player.MovieHostLayout;
import com.galvivo.views.MovieCommentView;
import com.galvivo.views.MovieTitleView;
import com.galvivo.views.fragment.PagerTag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's movie host: its title strip switches its pages.
 */
@RunWith(RobolectricTestRunner.class)
public class PagerHostLayoutTest {

    @Test
    public void titleTapShowsItsPage() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MovieHostLayout host = new MovieHostLayout(activity);
        activity.setContentView(host);
        MovieCommentView intro = new MovieCommentView(activity, null);
        intro.setPagerTag(new PagerTag("简介", 0));
        MovieCommentView comments = new MovieCommentView(activity, null);
        // Both tags carry 0 as their number; the comment title gains its count later, from
        // notifyCommentCount.
        comments.setPagerTag(new PagerTag("评论", 0));
        List<IPagerLayout> pages = new ArrayList<>();
        pages.add(intro);
        pages.add(comments);
        host.notifyDataSetChanged(pages);
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = host.findViewById(R.id.view_pager);
        // The title strip is the first child of title_view, with one title per page as its
        // children.
        PagerTitleScroller titles = (PagerTitleScroller) ((android.view.ViewGroup) host.findViewById(R.id.title_view)).getChildAt(0);
        assertEquals(2, titles.getChildCount());
        // The first page stays current until a title is tapped.
        assertEquals(0, pager.getCurrentItem());

        titles.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());

        // With 12 comments, the second title reads "评论 12": the name, a space, then the count.
        host.notifyCommentCount(12);
        MovieTitleView commentTitle = (MovieTitleView) titles.getChildAt(1);
        assertEquals("评论 12", ((TextView) commentTitle.findViewById(R.id.tv_title)).getText().toString());
    }
}
