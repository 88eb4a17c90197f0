package com.galvivo.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.galvivo.TabHelper;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.module.personal.ActivityAccountManager;
import com.galvivo.module.personal.ActivityLoginV2;
import com.galvivo.module.personal.FragmentFavorite;
import com.galvivo.module.personal.FragmentRecord;
import com.galvivo.user.UserProvider;
import com.galvivo.user.UserTestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FragmentPersonalTest {
    @Rule
    public final UserTestServer server = new UserTestServer();

    /** The personal centre as tab f1 creates it, in the app's fragment host. */
    private static ActivityController<CommonFragmentActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .putExtra("common_fragment_class", TabHelper.createFragment("f1", null, null).getClass().getName());
        return Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup();
    }

    private static String nick(CommonFragmentActivity activity) {
        return ((TextView) activity.findViewById(R.id.tv_nick)).getText().toString();
    }

    private static Intent click(CommonFragmentActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheUserAndOpensRecordsAndFavourites() throws Exception {
        UserTestServer.login("alice", "alice123");
        CommonFragmentActivity activity = open().get();
        assertEquals("Alice", nick(activity));
        assertEquals(FragmentRecord.class.getName(), click(activity, R.id.tv_record).getStringExtra("common_fragment_class"));
        assertEquals(FragmentFavorite.class.getName(), click(activity, R.id.tv_favorite).getStringExtra("common_fragment_class"));
    }

    @Test
    public void logOutFromTheAccountScreenOfTheHeader() throws Exception {
        UserTestServer.login("bob", "bob123");
        ActivityController<CommonFragmentActivity> host = open();
        ActivityAccountManager account = Robolectric.buildActivity(ActivityAccountManager.class,
                click(host.get(), R.id.layout_user)).setup().get();
        account.findViewById(R.id.btn_exit).performClick();
        assertFalse(UserProvider.getInstance().isLogin());
        host.pause().resume();
        assertEquals("点击登录", nick(host.get()));
    }

    @Test
    public void aGuestIsAskedToLogInForTheAccountAndFavourites() {
        CommonFragmentActivity activity = open().get();
        assertEquals(ActivityLoginV2.class.getName(), click(activity, R.id.layout_user).getComponent().getClassName());
        assertEquals(ActivityLoginV2.class.getName(), click(activity, R.id.tv_favorite).getComponent().getClassName());
    }
}
