package com.galvivo.module.task;

import static org.junit.Assert.assertEquals;

import com.galvivo.module.ServerSession;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespTask;
import com.galvivo.net.data.RespUserAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The task centre's requests, as AbsTaskExecutor.submitTask sends them: a daily task pays its
 * reward in points once a day; a second completion the same day is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskCompleteTest {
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

    @Test
    public void dailySignPaysOnceADay() throws Exception {
        List<RespTask> tasks = ServerSession.data(BirdApiService.getInstance().getTaskList());
        RespTask sign = null;
        for (RespTask task : tasks) {
            if ("sign".equals(task.getTkey())) sign = task;
        }
        assertEquals(0, sign.getStatus());

        ServerSession.data(BirdApiService.getInstance().completeTask(sign.getId(), sign.getTkey()));
        RespUserAccount account = ServerSession.data(BirdApiService.getInstance().getAccount());
        assertEquals(100 + sign.getReward(), account.getBalance());

        assertEquals("今日已完成", ServerSession.refusal(BirdApiService.getInstance().completeTask(sign.getId(), sign.getTkey())));
        account = ServerSession.data(BirdApiService.getInstance().getAccount());
        assertEquals(100 + sign.getReward(), account.getBalance());
    }
}
