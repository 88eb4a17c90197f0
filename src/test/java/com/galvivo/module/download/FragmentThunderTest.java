/*
 * Turns on the flag in SPConst, opens the torrent list through FragmentThunder.start, and adds a
 * magnet link through the add dialog and its confirmation. It then checks that the reopened list
 * holds one task with that link and status 0. The flag is put back after each test. The list
 * screen is driven through an ActivityController so the new intent can be delivered by hand.
 */
package com.galvivo.module.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.SPConst;
import com.galvivo.views.BirdCommentActivitySingleTop;
import com.galvivo.views.SampleDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The torrent list with the thunder engine on: a magnet link typed into its add dialog is resolved
 * by the engine and listed as a task being downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class FragmentThunderTest {

    @Before
    public void setUp() {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        // Set before any screen is started, so everything this test opens reads the raised flag.
        SPConst.flagValue = true;
    }

    @After
    public void tearDown() {
        // Restores the default so later tests in the same process do not see the raised flag.
        SPConst.flagValue = SPConst.flagDefault;
    }

    @Test
    public void magnetLinkIsAddedToTheTorrentList() throws Exception {
        String magnet = "magnet:?xt=urn:btih:0123456789abcdef0123456789abcdef01234567&dn=Movie.mp4";
        FragmentThunder.start(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<BirdCommentActivitySingleTop> controller = Robolectric.buildActivity(BirdCommentActivitySingleTop.class, intent).setup();
        Activity activity = controller.get();

        activity.findViewById(R.id.iv_add).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_content)).setText(magnet);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_btn_submit).performClick();
        ((SampleDialog) ShadowDialog.getLatestDialog()).getViewHolder().submitButton.performClick();
        // Advances the main looper's clock in 100 ms steps, up to ten seconds of it, until the
        // screen asks to start another activity.
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // the list is on top, so (singleTop) it is brought back with the new intent
        Intent reopened = shadowOf(activity).getNextStartedActivity();
        assertEquals(intent.getComponent(), reopened.getComponent());
        // Pausing, delivering the intent and resuming matches how a singleTop activity already on
        // top receives a new intent.
        controller.pause().newIntent(reopened).resume();

        FragmentThunder list = (FragmentThunder) ((androidx.fragment.app.FragmentActivity) activity)
                .getSupportFragmentManager().getFragments().get(0);
        // The task list fills asynchronously, so it is polled up to 100 times with both looper
        // time and real sleeps before the size is checked.
        for (int i = 0; i < 100 && list.getData().isEmpty(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        List<CardItemData> tasks = list.getData();
        assertEquals(1, tasks.size());
        ThunderTaskModel task = (ThunderTaskModel) tasks.get(0).getData();
        assertEquals(magnet, task.getTaskUrl());
        assertEquals(0, task.getTaskStatus());
    }
}
