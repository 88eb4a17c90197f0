package com.galvivo.module.personal;

import static com.galvivo.user.UserTestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.galvivo.bird.R;
import com.galvivo.user.UserTestServer;
import com.galvivo.views.LoginSendTextBtn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {
    @Rule
    public final UserTestServer server = new UserTestServer();

    @Test
    public void sendingTheCodeCountsDownOnlyWhenAPhoneIsGiven() throws Exception {
        ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        LoginSendTextBtn send = activity.findViewById(R.id.send_btn);
        String label = send.getText().toString();

        send.performClick();
        assertTrue(send.isEnabled());
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.edit_account)).setText("13800000000");
        send.performClick();
        assertFalse(send.isEnabled());
        waitFor(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("60s", send.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(send.isEnabled());
        assertEquals(label, send.getText().toString());
    }
}
