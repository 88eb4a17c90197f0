/*
 * Checks the nickname editor opened from the account screen against a test user server. Each
 * submit is confirmed by logging out and logging in again, so the nickname read back is the
 * server's and not a local copy. A nickname of 11 characters is refused with a toast, and the
 * stored name stays Alice.
 */
package com.galvivo.module.personal;

import static com.galvivo.user.UserTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.galvivo.bird.R;
import com.galvivo.user.UserProvider;
import com.galvivo.user.UserTestServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityMiniEditorTest {
    /**
     * The rule gives each test its own server, so a nickname saved by one test does not reach the
     * other.
     */
    @Rule
    public final UserTestServer server = new UserTestServer();
    private ActivityMiniEditor editor;

    @Before
    public void openFromTheAccountScreen() throws Exception {
        // Logged in before the account screen opens, so the editor acts on alice's account.
        UserTestServer.login("alice", "alice123");
        ActivityAccountManager account = server.open(ActivityAccountManager.class, null).get();
        account.findViewById(R.id.btn_nick).performClick();
        // The editor is built from the intent the nickname button started on the account screen.
        editor = server.open(ActivityMiniEditor.class, shadowOf(account).getNextStartedActivity()).get();
    }

    /**
     * Waits for any toast as the sign that the submit was handled, whether it succeeded or was
     * refused. Then it logs out and back in, and returns the nickname from that fresh login.
     */
    private String submit(String nick) throws Exception {
        ((EditText) editor.findViewById(R.id.edit_text)).setText(nick);
        editor.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        UserProvider.getInstance().logout();
        UserTestServer.login("alice", "alice123");
        return UserProvider.getInstance().getUser().getNickname();
    }

    @Test
    public void newNickIsSavedOnTheServer() throws Exception {
        assertEquals("Ally", submit("Ally"));
    }

    @Test
    public void anOverlongNickIsNotSent() throws Exception {
        // Eleven characters is one past the limit of 10, so nothing is sent and the nickname stays
        // Alice.
        assertEquals("Alice", submit("12345678901"));
        assertEquals("昵称不能超过10个字符!", ShadowToast.getTextOfLatestToast());
    }
}
