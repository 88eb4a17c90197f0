/*
 * Logs the device's account in by its uncode and opens the bind screen from the settings' account
 * entry. It fills in a nick, an email and a password twice, then submits. Logging out and back in
 * by email must then give the account the chosen nick.
 */
package com.galvivo.user;

import static com.galvivo.user.UserTestServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Register: the device's account, logged in by its uncode as the welcome screen does, is given a
 * nick, an email and a password from the settings' account entry.
 */
@RunWith(RobolectricTestRunner.class)
public class UserBindFragmentTest {
    /**
     * The rule starts a fresh stub server for each test, logs out first, and destroys the screens
     * it opened afterwards.
     */
    @Rule
    public final UserTestServer server = new UserTestServer();

    @Test
    public void registeredEmailLogsIn() throws Exception {
        // The device's own code is created if it is missing and used to log in, so the bind screen
        // has an account to register.
        UserProvider.getInstance().requestLoginByUncode(UserProvider.getInstance().getUnicodeOrCreate(), false, null);
        waitFor(() -> UserProvider.getInstance().isLogin());
        UserBindActivity bind = server.open(UserBindActivity.class,
                server.openedFromSettings(com.galvivo.bird.R.id.layout_account)).get();
        ((EditText) bind.findViewById(R.id.edit_nick)).setText("Carol");
        ((EditText) bind.findViewById(R.id.edit_name)).setText("carol@example.com");
        ((EditText) bind.findViewById(R.id.edit_pass)).setText("carol123");
        ((EditText) bind.findViewById(R.id.edit_repass)).setText("carol123");
        bind.findViewById(R.id.tv_btn_login).performClick();
        // The screen finishes once the registration succeeds. waitFor keeps running the main
        // looper until then.
        waitFor(bind::isFinishing);

        UserProvider.getInstance().logout();
        // A fresh email login after logout shows that the registration stored both the credentials
        // and the nick.
        UserProvider.getInstance().requestLoginByEmail("carol@example.com", "carol123", false, null);
        waitFor(() -> UserProvider.getInstance().isLogin());
        assertEquals("Carol", UserProvider.getInstance().getUser().getNickname());
    }
}
