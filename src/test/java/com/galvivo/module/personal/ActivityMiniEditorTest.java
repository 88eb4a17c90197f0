package com.galvivo.module.personal;

import static com.galvivo.user.UserTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.galvivo.bird.R;
import com.galvivo.stubserver.StubServer;
import com.galvivo.user.UserProvider;
import com.galvivo.user.UserTestServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityMiniEditorTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() throws Exception {
        UserTestServer.pointAppAt(server);
        UserTestServer.login("alice", "alice123");
    }

    /** The nick editor as the account screen's nick button opens it. */
    private static ActivityMiniEditor openFromAccount() {
        ActivityAccountManager account = Robolectric.buildActivity(ActivityAccountManager.class).setup().get();
        account.findViewById(R.id.btn_nick).performClick();
        return Robolectric.buildActivity(ActivityMiniEditor.class, shadowOf(account).getNextStartedActivity()).setup().get();
    }

    private static void submit(ActivityMiniEditor editor, String nick) {
        ((EditText) editor.findViewById(R.id.edit_text)).setText(nick);
        editor.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void newNickIsSavedOnTheServer() throws Exception {
        ActivityMiniEditor editor = openFromAccount();
        submit(editor, "Ally");
        waitFor(editor::isFinishing);

        UserTestServer.login("alice", "alice123");
        assertEquals("Ally", UserProvider.getInstance().getUser().getNickname());
    }

    @Test
    public void anEmptyOrOverlongNickIsNotSent() throws Exception {
        String before = UserProvider.getInstance().getUser().getNickname();
        ActivityMiniEditor editor = openFromAccount();
        submit(editor, "");
        assertEquals("请输入后再试", ShadowToast.getTextOfLatestToast());
        submit(editor, "12345678901");
        assertEquals("昵称不能超过10个字符!", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        UserTestServer.login("alice", "alice123");
        assertEquals(before, UserProvider.getInstance().getUser().getNickname());
    }
}
