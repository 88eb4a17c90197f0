/*
 * Tests FragmentTaskCenter with the screen height set to 1000dp by the qualifier. Each test runs
 * against a ServerSession that is started and stopped around it, and opens the task centre from
 * Screens.host into a CommonFragmentActivity. The sign test expects signing to add the level limit
 * to the points, and a second tap on the same day to only show a toast. The share test completes
 * the share task from ActivityShare and waits for the earned points to show.
 */
package com.galvivo.module;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.utils.BirdVipControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The task centre: the daily sign once a day, and a task completed for its points. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FragmentTaskCenterTest {
    private ServerSession session;

    @Before
    public void setUp() throws Exception {
        session = ServerSession.start();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    private static CommonFragmentActivity open() {
        FragmentTaskCenter.start(Screens.host());
        return Screens.next(CommonFragmentActivity.class);
    }

    @Test
    public void signsOnceADay() throws Exception {
        // The expected total is computed before signing, as current points plus the level limit;
        // for example, 100 and 10 give 110, shown as "总金币 110".
        int points = BirdVipControl.getPoints() + BirdVipControl.getLevelLimit();
        CommonFragmentActivity center = open();
        center.findViewById(R.id.iv_sign_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The sign button is inside the dialog that the first tap opened.
        dialog.findViewById(R.id.btn_sign).performClick();
        Screens.text(center, "签到成功");
        Screens.text(center, "总金币 " + points);

        center.findViewById(R.id.iv_sign_btn).performClick();
        // A second tap on the same day only toasts "您今天已签到！".
        assertEquals("您今天已签到！", ShadowToast.getTextOfLatestToast());
        // The latest dialog is still the first one, so no new dialog opened, and the points stay
        // at the total reached after signing.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(points, BirdVipControl.getPoints());
    }

    @Test
    public void sharingCompletesTheShareTask() throws Exception {
        session.login("alice", "alice123");
        // as ActivityTab does at start
        TaskHelper.getInstance().refreshTaskList(true);
        // Waits until the refreshed task list includes the "share" task.
        Screens.waitFor(() -> TaskHelper.getInstance().getTaskDesc("share") != null);
        CommonFragmentActivity center = open();
        TextView earned = center.findViewById(R.id.tv_point_value);
        // Before sharing, the earned points read "+0.0".
        Screens.waitFor(() -> "+0.0".equals(earned.getText().toString()));

        Screens.tap(center, "去分享");
        // Tapping the link icon in ActivityShare counts as sharing.
        Screens.next(ActivityShare.class).findViewById(R.id.iv_link).performClick();
        // The task's 20 coins are announced by a toast and then shown as "+20.0" in the earned
        // field.
        Screens.waitFor(() -> ShadowToast.showedToast("完成任务：分享影片，+20金币"));
        Screens.waitFor(() -> "+20.0".equals(earned.getText().toString()));
    }
}
