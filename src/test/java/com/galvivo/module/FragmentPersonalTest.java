/*
 * UI tests of the personal-centre tab, backed by UserTestServer as a JUnit rule. open()
 * initialises the global config as the application does and waits for the fetched config. It then
 * opens ActivityTab through the server and taps tab "f1". click taps a view and returns the next
 * intent the tab started, so a test can check the target, or hand the intent to server.open to run
 * the next screen. The tests cover a logged-in user's header and links, logging out, uploading an
 * avatar through picker and crop, and a guest being sent to login.
 */
package com.galvivo.module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.galvivo.ActivityTab;
import com.galvivo.BirdApplication;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.personal.ActivityAccountManager;
import com.galvivo.module.personal.ActivityLoginV2;
import com.galvivo.module.personal.FragmentFavorite;
import com.galvivo.module.personal.FragmentRecord;
import com.galvivo.user.UserProvider;
import com.galvivo.user.UserTestServer;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FragmentPersonalTest {
    @Rule
    public final UserTestServer server = new UserTestServer();

    /** The tab screen (config fetched as the app's start does) with tab f1, the personal centre, chosen. */
    private ActivityTab open() throws Exception {
        ((BirdApplication) RuntimeEnvironment.getApplication()).initGlobalConfig();
        // Any value under "config.index.hotrecommend" means the fetched config has arrived; the
        // value itself is not checked.
        UserTestServer.waitFor(() -> GlobalConfig.getInstance().getString("config.index.hotrecommend", null) != null);
        ActivityTab tab = server.open(ActivityTab.class, null).get();
        // The tab is found by its tag among the views of layout_tabs; idling afterwards lets the
        // click's posted work run before the tab is returned.
        tab.findViewById(R.id.layout_tabs).findViewWithTag("f1").performClick();
        ShadowLooper.idleMainLooper();
        return tab;
    }

    private static String nick(ActivityTab activity) {
        return ((TextView) activity.findViewById(R.id.tv_nick)).getText().toString();
    }

    private static Intent click(ActivityTab activity, int id) {
        activity.findViewById(id).performClick();
        // Returns and consumes the next intent started from this activity. If the click started
        // nothing it returns null, and the callers' getStringExtra or getComponent then throw.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheUserAndOpensRecordsAndFavourites() throws Exception {
        UserTestServer.login("alice", "alice123");
        ActivityTab activity = open();
        assertEquals("Alice", nick(activity));
        // The "common_fragment_class" extra names the fragment the started host shows:
        // FragmentRecord for records, FragmentFavorite for favourites.
        assertEquals(FragmentRecord.class.getName(), click(activity, R.id.tv_record).getStringExtra("common_fragment_class"));
        assertEquals(FragmentFavorite.class.getName(), click(activity, R.id.tv_favorite).getStringExtra("common_fragment_class"));
    }

    @Test
    public void logOutFromTheAccountScreenOfTheHeader() throws Exception {
        UserTestServer.login("bob", "bob123");
        ActivityTab tab = open();
        // The header row starts ActivityAccountManager, which the server then opens from that
        // intent.
        ActivityAccountManager account = server.open(ActivityAccountManager.class, click(tab, R.id.layout_user)).get();
        account.findViewById(R.id.btn_exit).performClick();
        assertFalse(UserProvider.getInstance().isLogin());
        // The still-open tab's header falls back to the guest label "点击登录" as soon as the user
        // logs out.
        assertEquals("点击登录", nick(tab));
    }

    @Test
    public void changesTheAvatarFromTheAccountScreen() throws Exception {
        UserTestServer.login("bob", "bob123");
        ActivityAccountManager account = server.open(ActivityAccountManager.class, click(open(), R.id.layout_user)).get();
        // The permissions are granted before choosing, so the picker can start right away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ActivityAccountManager.mPermissions);
        File picked = new File(account.getCacheDir(), "me.png");
        // A few bytes starting with the PNG signature's first four; the avatar served after upload
        // must match them byte for byte.
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(picked.toPath(), image);

        // the picker returns the image, the crop screen returns its copy, which is uploaded
        account.findViewById(R.id.btn_choice).performClick();
        Intent pick = shadowOf(account).getNextStartedActivity();
        // The picker result carries the file's Uri, and the account screen answers it by starting
        // the crop screen.
        shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(account).getNextStartedActivity();
        UCropActivity cropper = server.open(UCropActivity.class, crop).get();
        // The cropper's own result code and intent are handed back to the account screen, which
        // then uploads the image.
        shadowOf(account).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The account screen finishing marks the end of the upload.
        UserTestServer.waitFor(account::isFinishing);
        // The avatar url now stored for the user is fetched, and it must serve the uploaded bytes.
        try (InputStream in = new URL(UserProvider.getInstance().getUserDetail().getAvatar()).openStream()) {
            assertArrayEquals(image, in.readAllBytes());
        }
    }

    @Test
    public void aGuestIsAskedToLogInForTheAccountAndFavourites() throws Exception {
        ActivityTab activity = open();
        // Without a login, both the header and favourites start ActivityLoginV2; the component
        // class is checked because no fragment extra is set.
        assertEquals(ActivityLoginV2.class.getName(), click(activity, R.id.layout_user).getComponent().getClassName());
        assertEquals(ActivityLoginV2.class.getName(), click(activity, R.id.tv_favorite).getComponent().getClassName());
    }
}
