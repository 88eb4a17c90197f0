/*
 * Checks the VIP screen with a logged-in session. It waits for the two products, picks the second
 * and confirms the order dialog. It then expects the order toast and a success screen started with
 * type 2. The second test logs out first and expects the start call to open login instead.
 */
package com.galvivo.module.vips;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import com.galvivo.bird.R;
import com.galvivo.module.Screens;
import com.galvivo.module.ServerSession;
import com.galvivo.module.personal.ActivityLoginV2;
import com.galvivo.module.personal.ActivitySuccess;
import com.galvivo.user.UserProvider;
import com.galvivo.views.SampleDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The VIP screen: the products are listed, and an order for the chosen one is created (no payment is made). */
@RunWith(RobolectricTestRunner.class)
public class ActivityJoinVipTest {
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
    public void productsAreListedAndAnOrderIsCreated() throws Exception {
        ActivityJoinVip.start(Screens.host());
        ActivityJoinVip vip = Screens.next(ActivityJoinVip.class);
        LinearLayout products = vip.findViewById(R.id.layout_content);
        // Both products must be shown before one is picked.
        Screens.waitFor(() -> products.getChildCount() == 2);

        products.getChildAt(1).performClick();
        vip.findViewById(R.id.btn_submit).performClick();
        ((SampleDialog) ShadowDialog.getLatestDialog()).viewHolder.submitButton.performClick();
        Screens.waitFor(() -> "创建订单成功,正在跳转支付页面…".equals(ShadowToast.getTextOfLatestToast()));
        // getIntExtra returns -1 only when the type extra is missing, so the value 2 shows the
        // extra was set.
        assertEquals(2, Screens.next(ActivitySuccess.class).getIntent().getIntExtra("type", -1));
    }

    @Test
    public void aGuestIsSentToLogin() {
        // After logout the provider has no user, which is what sends the start call to the login
        // screen.
        UserProvider.getInstance().logout();
        ActivityJoinVip.start(Screens.host());
        Screens.next(ActivityLoginV2.class);
    }
}
