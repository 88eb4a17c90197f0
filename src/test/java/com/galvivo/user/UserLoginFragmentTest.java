package com.galvivo.user;

import static com.galvivo.user.UserTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen and the register screen it opens, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class UserLoginFragmentTest {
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
    public void pointAppAtServer() {
        UserTestServer.pointAppAt(server);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void wrongPasswordIsRefusedAndRightOneLogsIn() throws Exception {
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        type(activity, R.id.edit_name, "alice");
        type(activity, R.id.edit_pass, "wrong12");
        activity.findViewById(R.id.tv_btn_login).performClick();
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserProvider.getInstance().isLogin());
        assertFalse(activity.isFinishing());

        type(activity, R.id.edit_pass, "alice123");
        activity.findViewById(R.id.tv_btn_login).performClick();
        waitFor(activity::isFinishing);
        assertTrue(UserProvider.getInstance().isLogin());
        assertEquals("Alice", UserProvider.getInstance().getUser().getNickname());
    }

    @Test
    public void registeredAccountIsLoggedInByTheLoginScreen() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        login.findViewById(R.id.tv_btn_register).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();

        UserRegisterActivity register = Robolectric.buildActivity(UserRegisterActivity.class, request.intent).setup().get();
        type(register, R.id.edit_name, "carol");
        type(register, R.id.edit_pass, "carol123");
        type(register, R.id.edit_repass, "carol123");
        register.findViewById(R.id.tv_btn_register).performClick();
        waitFor(register::isFinishing);
        assertEquals(UserRegisterActivity.RESGISTER_RESULT, shadowOf(register).getResultCode());

        shadowOf(login).receiveResult(request.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        waitFor(login::isFinishing);
        assertEquals("carol", UserProvider.getInstance().getUser().getUserName());
    }
}
