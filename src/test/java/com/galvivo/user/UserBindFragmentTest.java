package com.galvivo.user;

import static com.galvivo.user.UserTestServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import com.galvivo.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Register: the device's account, logged in by its uncode as the welcome screen does, is given a
 * nick, an email and a password from the settings' account entry.
 */
@RunWith(RobolectricTestRunner.class)
public class UserBindFragmentTest {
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
    public void deviceAccount() throws Exception {
        UserTestServer.pointAppAt(server);
        UserProvider.getInstance().requestLoginByUncode(UserProvider.getInstance().getUnicodeOrCreate(), false, null);
        waitFor(() -> UserProvider.getInstance().isLogin());
    }

    private static UserBindActivity fill(String pass, String repass) {
        UserBindActivity bind = Robolectric.buildActivity(UserBindActivity.class,
                UserTestServer.openedFromSettings(com.galvivo.bird.R.id.layout_account)).setup().get();
        ((EditText) bind.findViewById(R.id.edit_nick)).setText("Carol");
        ((EditText) bind.findViewById(R.id.edit_name)).setText("carol@example.com");
        ((EditText) bind.findViewById(R.id.edit_pass)).setText(pass);
        ((EditText) bind.findViewById(R.id.edit_repass)).setText(repass);
        bind.findViewById(R.id.tv_btn_login).performClick();
        return bind;
    }

    @Test
    public void registeredEmailLogsIn() throws Exception {
        Activity bind = fill("carol123", "carol123");
        waitFor(bind::isFinishing);

        UserProvider.getInstance().logout();
        UserProvider.getInstance().requestLoginByEmail("carol@example.com", "carol123", false, null);
        waitFor(() -> UserProvider.getInstance().isLogin());
        assertEquals("Carol", UserProvider.getInstance().getUser().getNickname());
    }

    @Test
    public void mismatchedPasswordsAreNotSent() {
        Activity bind = fill("carol123", "carol124");
        assertEquals("密码不一致！", ShadowToast.getTextOfLatestToast());
        assertEquals(false, bind.isFinishing());
    }
}
