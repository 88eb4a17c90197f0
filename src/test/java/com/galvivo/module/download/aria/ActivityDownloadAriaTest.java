package com.galvivo.module.download.aria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.ServerSession;
import com.galvivo.module.player.ActivityHorizontalPlayer;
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
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;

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
        ShadowStatFs.registerStats(new File(BaseConst.getDownloadDir()).getParentFile(), 100000, 90000, 90000);
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /** Types the link into the add dialog, submits and confirms the off-wifi prompt. */
    static void addLink(ActivityController<ActivityDownloadAria> controller, String url) {
        controller.get().findViewById(R.id.iv_add).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_content)).setText(url);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_submit).performClick();
        ((SampleDialog) ShadowDialog.getLatestDialog()).getViewHolder().submitButton.performClick();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ActivityDownloadAria.class.getName(), next.getComponent().getClassName());
        controller.newIntent(next);
    }

    static List<?> page(FragmentDownloadHost host, int tab) {
        return ((FragmentDownloadPager) host.getTabFragments().get(tab)).getData();
    }

    @Test
    public void addedFileDownloadsToDonePlaysOfflineAndIsDeleted() throws Exception {
        String url = session.server.url() + "/media/files/clip-20000.mp4";
        ActivityController<ActivityDownloadAria> controller = Robolectric.buildActivity(ActivityDownloadAria.class).setup();
        ActivityDownloadAria activity = controller.get();
        addLink(controller, url);

        FragmentDownloadHost host = (FragmentDownloadHost) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_download_host);
        FragmentDownloadPager donePager = (FragmentDownloadPager) host.getTabFragments().get(1);
        host.selectFragment(donePager.getFragmentTag());
        ServerSession.waitFor(() -> page(host, 1).size() == 1);
        DownloadEntity done = (DownloadEntity) ((CardItemData) page(host, 1).get(0)).getData();
        assertEquals(url, done.getUrl());
        File file = new File(done.getFilePath());
        assertEquals(20000, file.length());

        View card = ((RecyclerView) donePager.getView().findViewById(R.id.recycler_view)).getChildAt(0);
        card.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityHorizontalPlayer.class.getName(), play.getComponent().getClassName());
        assertEquals(file.getPath(), play.getStringExtra("url"));
        Robolectric.buildActivity(ActivityHorizontalPlayer.class, play).setup();

        card.findViewById(R.id.tv_delete).performClick();
        ((SampleDialog) ShadowDialog.getLatestDialog()).getViewHolder().submitButton.performClick();
        ServerSession.waitFor(() -> !file.exists() && page(host, 1).isEmpty());
        assertFalse(file.exists());
        assertTrue(page(host, 0).isEmpty());
    }
}
