/*
 * Checks the login screen, opened as from settings, against a test user server. A wrong password
 * toasts an error, leaves the user logged out and keeps the screen open. The right one logs in,
 * finishes the screen and loads the user's nickname into UserProvider.
 */
package com.galvivo.module.personal;

import static com.galvivo.user.UserTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.galvivo.bird.R;
import com.galvivo.user.UserProvider;
import com.galvivo.user.UserTestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityLoginV2Test {
    /**
     * A JUnit rule, so the server is started and stopped around each test without setUp or
     * tearDown methods.
     */
    @Rule
    public final UserTestServer server = new UserTestServer();

    /**
     * Fills the account and password fields and presses submit, as a user would.
     */
    private static void submit(ActivityLoginV2 login, String email, String pass) {
        ((EditText) login.findViewById(R.id.edit_account)).setText(email);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText(pass);
        login.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void wrongPasswordIsRefusedAndRightOneLogsIn() throws Exception {
        // The screen is built from the intent that the settings screen starts when its login row
        // is clicked.
        ActivityLoginV2 login = server.open(ActivityLoginV2.class,
                server.openedFromSettings(R.id.layout_login)).get();
        submit(login, "alice@example.com", "wrong12");
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserProvider.getInstance().isLogin());
        assertFalse(login.isFinishing());

        submit(login, "alice@example.com", "alice123");
        // Finishing is the signal that the login succeeded; UserProvider is only checked after it.
        waitFor(login::isFinishing);
        assertTrue(UserProvider.getInstance().isLogin());
        assertEquals("Alice", UserProvider.getInstance().getUser().getNickname());
    }
}
