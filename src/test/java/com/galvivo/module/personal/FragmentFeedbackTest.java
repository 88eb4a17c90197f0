package com.galvivo.module.personal;

import static org.junit.Assert.assertEquals;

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

import java.util.HashMap;
import java.util.Map;

/**
 * The feedback screens' requests (FragmentFeedbackEdit/Reply wait on TaskHelper and
 * CardFactoryImpl): feedback posted as FragmentFeedbackEdit sends it, an empty one refused, and
 * the reply read from the list as FragmentFeedbackReply reads it.
 */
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

    private static Map<String, Object> feedback(String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("tag", "播放问题");
        map.put("content", content);
        map.put("contact", "alice@example.com");
        return map;
    }

    @Test
    public void feedbackIsSentAndItsReplyRead() throws Exception {
        assertEquals("missing content", ServerSession.refusal(BirdApiService.getInstance().postFeedback(NetHelper.toRequestBody(feedback("")))));

        String id = ServerSession.data(BirdApiService.getInstance().postFeedback(NetHelper.toRequestBody(feedback("播放卡顿"))));
        Map<String, Object> reply = feedback("已修复");
        reply.put("replyId", Integer.parseInt(id));
        ServerSession.data(BirdApiService.getInstance().postFeedback(NetHelper.toRequestBody(reply)));

        String json = (String) ServerSession.answer(BaseApiService.getInstance().get("api/v1/feedback/getList?type=0"), false);
        RespFeedback mine = GsonHelper.getInstance().fromJson(json, RespFeedback.class);
        assertEquals(1, mine.getList().size());
        assertEquals("播放卡顿", mine.getList().get(0).getContent());
        assertEquals(1, mine.getList().get(0).getHasReply());

        RespFeedback replies = (RespFeedback) ServerSession.answer(BirdApiService.getInstance().getFeedbackReplies(Integer.parseInt(id)), false);
        assertEquals("已修复", replies.getList().get(0).getContent());
    }
}
