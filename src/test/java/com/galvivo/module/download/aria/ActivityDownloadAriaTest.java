/*
 * Drives ActivityDownloadAria against a fresh stub server. Links are added through the add dialog
 * and its confirmation, the started intent is handed back to the same controller, and the done tab
 * is polled until the file appears. setUp gives the download directory's volume reported free
 * space. tearDown cancels every task and waits until none is complete, because the download
 * handler keeps its tasks beyond one test.
 */
package com.galvivo.module.download.aria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.module.ServerSession;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.DownloadPlayerCenter;
import com.galvivo.module.player.ActivityHorizontalPlayer;
import com.galvivo.module.player.player.PlayerControllerLayoutForOffline;
import com.galvivo.player.HiveVideoPlayer;
import com.galvivo.utils.BaseConst;
import com.galvivo.views.SampleDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The download list: a link typed into the add dialog downloads from the server to done, the done
 * card plays the file offline, and its delete removes task and file.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityDownloadAriaTest {
    private ServerSession session;

    @Before
    public void setUp() throws Exception {
        session = ServerSession.start();
        // Registers stats of 100000 blocks, 90000 free and 90000 available for the parent of the
        // download directory, so StatFs queries on that volume report these figures.
        ShadowStatFs.registerStats(new File(BaseConst.getDownloadDir()).getParentFile(), 100000, 90000, 90000);
    }

    @After
    public void tearDown() throws Exception {
        // Aria outlives the test's Application: later tests must not find these downloads
        AriaDownloadHandler.getInstance().cancelAllTasks();
        // The handler reports no completed tasks as null, not as an empty list, so that is what
        // the wait checks for.
        ServerSession.waitFor(() -> AriaDownloadHandler.getInstance().getCompleteTasks() == null);
        session.stop();
    }

    /** Types the link into the add dialog, submits and confirms the off-wifi prompt. */
    static void addLink(ActivityController<ActivityDownloadAria> controller, String url) {
        controller.get().findViewById(R.id.iv_add).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_content)).setText(url);
        // The first submit checks the typed link. The dialog shown next is a SampleDialog whose
        // submit button starts the download screen again.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_submit).performClick();
        ((SampleDialog) ShadowDialog.getLatestDialog()).getViewHolder().submitButton.performClick();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ActivityDownloadAria.class.getName(), next.getComponent().getClassName());
        // Hands the started intent back to the same controller, so the existing activity handles
        // the added link instead of a second copy being built.
        controller.newIntent(next);
    }

    /** Adds the link, shows the done tab and waits until the download is listed there. */
    static FragmentDownloadHost downloadToDone(ActivityController<ActivityDownloadAria> controller, String url) throws InterruptedException {
        addLink(controller, url);
        FragmentDownloadHost host = (FragmentDownloadHost) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_download_host);
        // Selecting tab 1 by its fragment tag makes that pager fragment current, so its list
        // loads.
        host.selectFragment(host.getTabFragments().get(1).getFragmentTag());
        waitFor(() -> listed(host, 1, url) != null);
        return host;
    }

    /** Waits with the main looper's clock running, as the screen's delayed refreshes need. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds, each advancing the looper clock 100 ms and sleeping 20 ms of real
        // time. That gives about 20 seconds of app time, with real time for background download
        // threads to progress.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The card of the url in the tab's list, or null. */
    static CardItemData listed(FragmentDownloadHost host, int tab, String url) {
        // Matches on the DownloadEntity's url, so every card's data must be a DownloadEntity. The
        // first match wins.
        for (CardItemData card : ((FragmentDownloadPager) host.getTabFragments().get(tab)).getData()) {
            if (url.equals(((DownloadEntity) card.getData()).getUrl())) {
                return card;
            }
        }
        return null;
    }

    @Test
    public void addedFileDownloadsToDonePlaysOfflineAndIsDeleted() throws Exception {
        // The test expects the stub server to answer this path with 20000 bytes, which is checked
        // below against the saved file's length.
        String url = session.server.url() + "/media/files/clip-20000.mp4";
        ActivityController<ActivityDownloadAria> controller = Robolectric.buildActivity(ActivityDownloadAria.class).setup();
        ActivityDownloadAria activity = controller.get();
        FragmentDownloadHost host = downloadToDone(controller, url);
        FragmentDownloadPager donePager = (FragmentDownloadPager) host.getTabFragments().get(1);
        DownloadEntity done = (DownloadEntity) listed(host, 1, url).getData();
        File file = new File(done.getFilePath());
        assertEquals(20000, file.length());

        RecyclerView cards = donePager.getView().findViewById(R.id.recycler_view);
        // The card view is found by its index in the pager's data. This relies on the
        // RecyclerView's children being in data order, with the card laid out.
        View card = cards.getChildAt(donePager.getData().indexOf(listed(host, 1, url)));
        card.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityHorizontalPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(file.getPath(), play.getStringExtra("url"));
        HiveVideoPlayer player = Robolectric.buildActivity(ActivityHorizontalPlayer.class, play).setup().get()
                .findViewById(R.id.detail_player);
        // One second of looper time lets the player screen run its posted setup before its
        // controller and url are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(player.getController() instanceof PlayerControllerLayoutForOffline);
        assertEquals(file.getPath(), player.getCurrentPlayUrl());

        card.findViewById(R.id.tv_delete).performClick();
        ((SampleDialog) ShadowDialog.getLatestDialog()).getViewHolder().submitButton.performClick();
        waitFor(() -> !file.exists() && listed(host, 1, url) == null);
        // The deleted download must not show up on tab 0 either.
        assertNull(listed(host, 0, url));
    }

    @Test
    public void itemCheckedByHandAndDeletedLeavesSelectAllOff() throws Exception {
        String url = session.server.url() + "/media/files/clip-20000.mp4";
        ActivityController<ActivityDownloadAria> controller = Robolectric.buildActivity(ActivityDownloadAria.class).setup();
        ActivityDownloadAria activity = controller.get();
        FragmentDownloadHost host = downloadToDone(controller, url);
        FragmentDownloadPager donePager = (FragmentDownloadPager) host.getTabFragments().get(1);

        // The edit button puts the list into selection mode, so the next card click checks that
        // card instead of opening the player.
        activity.findViewById(R.id.iv_edit).performClick();
        RecyclerView cards = donePager.getView().findViewById(R.id.recycler_view);
        cards.getChildAt(donePager.getData().indexOf(listed(host, 1, url))).performClick();
        activity.findViewById(R.id.tv_btn_delete).performClick();
        ((SampleDialog) ShadowDialog.getLatestDialog()).getViewHolder().submitButton.performClick();
        waitFor(() -> AriaDownloadHandler.getInstance().getCompleteTasks() == null);
        TextView all = activity.findViewById(R.id.tv_btn_all);
        // Once the only checked item is deleted, the select-all button must be unselected and show
        // its plain label.
        assertFalse(all.isSelected());
        assertEquals("全选", all.getText().toString());
    }

    @Test
    public void badLinkKeepsTheAddDialogOpenWithItsTip() {
        ActivityDownloadAria activity = Robolectric.buildActivity(ActivityDownloadAria.class).setup().get();
        activity.findViewById(R.id.iv_add).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edit_content)).setText("file:///sdcard/a.mp4");
        add.findViewById(R.id.tv_btn_submit).performClick();
        assertTrue(add.isShowing());
        assertEquals("不支持的链接格式", ShadowToast.getTextOfLatestToast());
        // Nothing is started, so the link is refused before the confirmation step that addLink
        // goes through.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void detectedM3u8OfAMovieIsAddedToTheList() throws Exception {
        // Loads drama 101 from the stub server synchronously and takes its first video, whose path
        // is the link handed to the detector.
        DramaBean drama = BirdApiService.getInstance().getDramaDetail("101", new HashMap<>()).blockingFirst().getData();
        DramaVideosBean video = drama.getVideos().get(0);
        Activity player = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare Activity plays the player screen's part. The detector is expected to start the
        // download screen from it.
        DownloadPlayerCenter.showDownloadDetector(player, drama, video, video.getPath());
        waitFor(() -> shadowOf(player).peekNextStartedActivity() != null);

        // The download screen is built from the intent the detector started, so the link arrives
        // as it would at a real start, not through addLink.
        ActivityController<ActivityDownloadAria> controller = Robolectric.buildActivity(ActivityDownloadAria.class,
                shadowOf(player).getNextStartedActivity()).setup();
        FragmentDownloadHost host = (FragmentDownloadHost) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_download_host);
        host.selectFragment(host.getTabFragments().get(1).getFragmentTag());
        waitFor(() -> listed(host, 1, video.getPath()) != null);
        CardItemData card = listed(host, 1, video.getPath());
        // The card's extra carries the DramaBean, whose name must match the drama the download
        // came from.
        assertEquals(drama.getName(), ((DramaBean) card.extra).getName());
        File index = new File(((DownloadEntity) card.getData()).getFilePath());
        assertTrue(index.getName().endsWith(".m3u8"));
        // The index file fills as the download runs, so its length is polled rather than read
        // once.
        waitFor(() -> index.length() > 0);
    }
}
