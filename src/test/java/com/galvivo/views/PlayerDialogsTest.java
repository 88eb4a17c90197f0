/*
 * Drives two player dialogs in a plain Robolectric Activity against a ServerSession started for
 * each test: CommentInputDialog for a guest, and DialogScoreRating for a signed-in user who scores
 * a drama twice. Results are read from toasts, from whether the dialog still shows, and from the
 * drama detail fetched again through BirdApiService. waitFor holds each check until the
 * asynchronous reply has landed.
 */
package com.galvivo.views;

import static com.galvivo.module.ServerSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.module.ServerSession;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.BirdFormatUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerDialogsTest {
    private ServerSession session;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        session = ServerSession.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void aGuestsCommentIsRefusedAndTheInputStaysOpen() throws Exception {
        DramaVideosBean video = new DramaVideosBean();
        video.setDramaId(103);
        video.setTitle("1");
        // A one-element array lets the lambda count calls to the send callback. The count must
        // stay at 0 throughout.
        int[] sent = {0};
        CommentInputDialog.show(activity, CommentInputDialog.TYPE_COMMENT, video, (type, data) -> sent[0]++);
        Dialog input = ShadowDialog.getLatestDialog();
        // Sending with an empty field is refused at once, with the empty-input toast.
        input.findViewById(R.id.tv_send).performClick();
        assertEquals(activity.getString(R.string.player_input_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) input.findViewById(R.id.et_content)).setText("好看");
        input.findViewById(R.id.tv_send).performClick();
        // With no login, the server reply shows "请先登录". The dialog stays open and the send
        // callback never runs.
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(input.isShowing());
        assertEquals(0, sent[0]);
    }

    /**
     * Opens the dialog and checks the submit label, which tells a first score from an update. Then
     * it sets the stars through onRatingChange, submits, and waits for the dialog to close, which
     * marks a successful submission.
     */
    private void rate(DramaBean drama, float stars, String submitText) throws Exception {
        DialogScoreRating.show(activity, drama, null);
        DialogScoreRating dialog = (DialogScoreRating) ShadowDialog.getLatestDialog();
        TextView submit = dialog.findViewById(R.id.btn_submit);
        assertEquals(submitText, submit.getText().toString());
        dialog.onRatingChange(stars);
        submit.performClick();
        waitFor(() -> !dialog.isShowing());
    }

    @Test
    public void aScoreMustBeSlidAndASecondOneReplacesTheFirst() throws Exception {
        session.login("bob", "bob123");
        // Fetches drama 111 as it stands before Bob rates it, so the count and score can be
        // compared afterwards.
        DramaBean drama = ServerSession.data(BirdApiService.getInstance().getDramaDetail("111", BirdFormatUtils.getCommonParam()));
        float stars = drama.getStars();
        DialogScoreRating.show(activity, drama, null);
        Dialog untouched = ShadowDialog.getLatestDialog();
        untouched.findViewById(R.id.btn_submit).performClick();
        // Submitting without moving the slider is refused and leaves the dialog open. The dialog
        // is then shut with its close button before any rating.
        assertEquals("请滑动评分后再提交！", ShadowToast.getTextOfLatestToast());
        assertTrue(untouched.isShowing());
        untouched.findViewById(R.id.iv_close).performClick();

        // The first rating shows the plain submit label and the second shows the update label,
        // since Bob has already rated.
        rate(drama, 2f, activity.getString(R.string.text_submit));
        rate(drama, 5f, "更新评分");
        DramaBean after = ServerSession.data(BirdApiService.getInstance().getDramaDetail("111", BirdFormatUtils.getCommonParam()));
        // Two ratings from one user add only one to the count, so the second rating replaces the
        // first.
        assertEquals(drama.getStarsCount() + 1, after.getStarsCount());
        // five stars are a full score: they raise the drama's score out of 10
        assertTrue(after.getStars() > stars);
    }
}
