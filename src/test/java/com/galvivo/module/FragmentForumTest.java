/*
 * ServerSession and Screens provide the backend, the loaded config and screen navigation. The test
 * logs in, blanks the stored JwtToken, opens FragmentForum in a CommonFragmentActivity, and waits
 * until CookieManager holds "token=" plus the user's token for the forum's api url.
 */
package com.galvivo.module;

import android.webkit.CookieManager;

import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.net.data.ConfigBbsSetting;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.DefaultSPTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The forum tab fetches a logged-in user's token and gives the forum's pages its cookie. */
@RunWith(RobolectricTestRunner.class)
public class FragmentForumTest {

    @Test
    public void forumPagesGetTheLoggedInUsersTokenCookie() throws Exception {
        ServerSession session = ServerSession.start();
        try {
            Screens.loadConfig();
            session.login("alice", "alice123");
            // Blanking the stored JwtToken after login leaves the forum tab without a saved token.
            DefaultSPTools.getInstance().putString("JwtToken", "");
            CommonFragmentActivity.start(RuntimeEnvironment.getApplication(), FragmentForum.class);
            Screens.next(CommonFragmentActivity.class);
            String forum = ConfigBbsSetting.load().getApiUrl();
            String cookie = "token=" + UserProvider.getInstance().getUserToken();
            // getCookie returns null while no cookie exists; String.valueOf turns that into "null"
            // so contains can be called before the cookie arrives.
            Screens.waitFor(() -> String.valueOf(CookieManager.getInstance().getCookie(forum)).contains(cookie));
        } finally {
            // In finally, so the session is stopped even when the wait fails.
            session.stop();
        }
    }
}
