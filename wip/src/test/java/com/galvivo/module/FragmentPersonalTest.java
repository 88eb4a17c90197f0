package com.galvivo.module;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.module.personal.FragmentFavorite;
import com.galvivo.module.personal.FragmentRecord;
import com.galvivo.stubserver.StubServer;
import com.galvivo.user.UserTestServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FragmentPersonalTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void showsTheUserAndOpensRecordsAndFavourites() throws Exception {
        UserTestServer.pointAppAt(server);
        UserTestServer.login("alice", "alice123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class)
                .putExtra("common_fragment_class", FragmentPersonal.class.getName());
        CommonFragmentActivity activity = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        assertEquals("Alice", ((TextView) activity.findViewById(R.id.tv_nick)).getText().toString());

        activity.findViewById(R.id.tv_record).performClick();
        assertEquals(FragmentRecord.class.getName(), shadowOf(activity).getNextStartedActivity().getStringExtra("common_fragment_class"));
        activity.findViewById(R.id.tv_favorite).performClick();
        assertEquals(FragmentFavorite.class.getName(), shadowOf(activity).getNextStartedActivity().getStringExtra("common_fragment_class"));
    }
}
