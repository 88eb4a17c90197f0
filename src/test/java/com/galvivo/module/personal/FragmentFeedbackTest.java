/*
 * Runs the feedback screen against a test server session logged in before each test and stopped
 * after it. The test checks that an empty description is refused, then sends one and waits for the
 * success toast and its entry. It then reads the feedback list straight from the API and posts a
 * reply to the first entry's id. A freshly opened screen must show that reply under the feedback
 * tab.
 */
package com.galvivo.module.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;
import android.widget.TextView;

import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.module.Screens;
import com.galvivo.module.ServerSession;
import com.galvivo.net.BaseApiService;
import com.galvivo.net.NetHelper;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespFeedback;
import com.galvivo.utils.utils.GsonHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The feedback screen: an empty feedback refused, one sent and listed, and the reply to it read. */
@RunWith(RobolectricTestRunner.class)
public class FragmentFeedbackTest {
    private ServerSession session;

    @Before
    public void setUp() throws Exception {
        session = ServerSession.start();
        session.login("alice", "alice123");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Starts the feedback host from the base screen and takes the activity it launched. It returns
     * only once the submit button can be found, so callers can click it without getting a null
     * view.
     */
    private static CommonFragmentActivity open() throws Exception {
        FragmentFeedbackHost.start(Screens.host(), "个人中心");
        CommonFragmentActivity host = Screens.next(CommonFragmentActivity.class);
        Screens.waitFor(() -> host.findViewById(R.id.btn_submit) != null);
        return host;
    }

    @Test
    public void feedbackIsSentAndItsReplyRead() throws Exception {
        CommonFragmentActivity host = open();
        // the chosen category shows its white name on its own coloured background
        TextView chip = (TextView) Screens.text(host, "播放卡顿");
        Screens.tap(host, "播放卡顿");
        // The text colour is compared with the colour of the drawable's current state, which is
        // the state the tap just selected.
        assertNotEquals(chip.getCurrentTextColor(), ((GradientDrawable) chip.getBackground().getCurrent()).getColor().getDefaultColor());
        host.findViewById(R.id.btn_submit).performClick();
        assertEquals("问题描述不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) host.findViewById(R.id.edit_content)).setText("播放一直卡顿");
        host.findViewById(R.id.btn_submit).performClick();
        Screens.waitFor(() -> ShadowToast.showedToast("提交成功，感谢您的反馈！"));
        Screens.text(host, "播放一直卡顿");

        // the support's answer
        String json = (String) ServerSession.answer(BaseApiService.getInstance().get("api/v1/feedback/getList?type=0"), false);
        Map<String, Object> reply = new HashMap<>();
        reply.put("content", "已修复");
        // replyId carries the id of that feedback, which ties the posted content to it.
        reply.put("replyId", GsonHelper.getInstance().fromJson(json, RespFeedback.class).getList().get(0).getId());
        ServerSession.data(BirdApiService.getInstance().postFeedback(NetHelper.toRequestBody(reply)));

        // Opens a second screen, which loads the list again, so the reply is read from the server
        // rather than from the first screen's state.
        CommonFragmentActivity again = open();
        Screens.tap(again, "我的反馈");
        Screens.tap(again, "展开回复");
        Screens.text(again, "已修复");
    }
}
