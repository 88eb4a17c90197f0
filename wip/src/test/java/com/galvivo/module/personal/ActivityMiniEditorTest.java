package com.galvivo.module.personal;

import static com.galvivo.user.UserTestServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.galvivo.bird.R;
import com.galvivo.stubserver.StubServer;
import com.galvivo.user.UserProvider;
import com.galvivo.user.UserTestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    @Test
    public void newNickIsSavedOnTheServer() throws Exception {
        UserTestServer.pointAppAt(server);
        UserTestServer.login("alice", "alice123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMiniEditor.class)
                .putExtra("type", ActivityMiniEditor.MODIFY_NICK_NAME_TYPE);
        ActivityMiniEditor editor = Robolectric.buildActivity(ActivityMiniEditor.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.edit_text)).setText("Ally");
        editor.findViewById(R.id.btn_submit).performClick();
        waitFor(editor::isFinishing);

        UserTestServer.login("alice", "alice123");
        assertEquals("Ally", UserProvider.getInstance().getUser().getNickname());
    }
}
