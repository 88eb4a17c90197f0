/*
 * Walks the withdrawal screen for user dora against a live server session. It selects an amount,
 * adds a payout account through the account list and add form, and hands the chosen account back
 * to the balance screen as an activity result. It then withdraws, reopens the list and deletes the
 * account. Results between screens are passed by hand via Robolectric shadows, so the order of
 * starts, peeks and receiveResult calls must match the screens' own request flow.
 */
package com.galvivo.module.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.module.Screens;
import com.galvivo.module.ServerSession;
import com.galvivo.views.BirdCommentDialog;
import com.galvivo.views.SampleDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The balance screen: an account added from the account list and chosen, a withdrawal above the
 * balance refused and one within it sent, then the account deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityBalanceTest {
    /**
     * Restarted for each test in setUp and stopped in tearDown.
     */
    private ServerSession session;

    @Before
    public void setUp() throws Exception {
        session = ServerSession.start();
        // The config is loaded before login, with both done before any screen opens.
        Screens.loadConfig();
        session.login("dora", "dora123");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * peek leaves the started intent queued, so the following Screens.next call can still build
     * that screen, and the intent can be reused as the request for receiveResult.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    /**
     * Presses the submit button of whichever SampleDialog was shown last; it must be called right
     * after the action that opened that dialog.
     */
    private static void confirm() {
        ((SampleDialog) ShadowDialog.getLatestDialog()).viewHolder.submitButton.performClick();
    }

    @Test
    public void accountIsAddedWithdrawnToAndDeleted() throws Exception {
        ActivityBalance.start(Screens.host());
        ActivityBalance balance = Screens.next(ActivityBalance.class);
        View ten = Screens.text(balance, "10元");
        // 10元 is selected once the balance loads; the next tap on 30元 is above dora's balance and
        // only toasts.
        Screens.waitFor(ten::isSelected);
        Screens.tap(balance, "30元");
        assertEquals("金币不足", ShadowToast.getTextOfLatestToast());

        LinearLayout account = balance.findViewById(R.id.layout_account);
        // The account area shows one child row once loaded, and clicking it opens the account
        // list.
        Screens.waitFor(() -> account.getChildCount() == 1);
        account.getChildAt(0).performClick();
        Intent pick = started();
        CommonFragmentActivity accounts = Screens.next(CommonFragmentActivity.class);
        accounts.findViewById(R.id.iv_add).performClick();
        Intent add = started();
        BirdCommentDialog form = Screens.next(BirdCommentDialog.class);
        ((EditText) form.findViewById(R.id.edit_account)).setText("dora@example.com");
        ((EditText) form.findViewById(R.id.edit_name)).setText("Dora");
        form.findViewById(R.id.btn_submit).performClick();
        Screens.waitFor(form::isFinishing);
        // The add form's request is answered as cancelled with no data; the new account is then
        // tapped by its text in the list.
        shadowOf(accounts).receiveResult(add, Activity.RESULT_CANCELED, null);
        Screens.tap(accounts, "dora@example.com");
        // The list's chosen result is forwarded to the balance screen as the answer to the pick
        // request.
        shadowOf(balance).receiveResult(pick, shadowOf(accounts).getResultCode(), shadowOf(accounts).getResultIntent());
        Screens.text(balance, "dora@example.com");

        balance.findViewById(R.id.btn_submit).performClick();
        confirm();
        Screens.waitFor(() -> ShadowToast.showedToast("申请提现成功！"));
        // The success screen opened after withdrawing carries type 1 in its intent.
        assertEquals(1, Screens.next(ActivitySuccess.class).getIntent().getIntExtra("type", -1));
        balance.findViewById(R.id.btn_invite).performClick();
        Screens.text(Screens.next(CommonFragmentActivity.class), "10元");

        // The same account row reopens the list, now holding the added account, for deletion.
        account.getChildAt(0).performClick();
        CommonFragmentActivity again = Screens.next(CommonFragmentActivity.class);
        Screens.tap(again, "删除");
        confirm();
        Screens.waitFor(() -> ShadowToast.showedToast("删除成功"));
        Screens.waitFor(() -> ((RecyclerView) again.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 0);
    }

    @Test
    public void aBankAccountNeedsTheBanksName() throws Exception {
        // Opens the add form directly with request code 1000 and no arguments.
        BirdCommentDialog.start(Screens.host(), FragmentAccountAddressAdd.class, null, 1000);
        BirdCommentDialog form = Screens.next(BirdCommentDialog.class);
        Screens.tap(form, "银行");
        ((EditText) form.findViewById(R.id.edit_account)).setText("6222000011112222");
        ((EditText) form.findViewById(R.id.edit_name)).setText("Dora");
        form.findViewById(R.id.btn_submit).performClick();
        // With 银行 chosen, the account number and name alone are refused, and the form stays open.
        assertEquals("银行信息未填", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
