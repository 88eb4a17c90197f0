/*
 * Checks the favourites list against a test user server. Two items are favourited through the API
 * before the screen opens. A long press enters edit mode, a tap ticks the first row, and delete
 * leaves one item. The remaining item is 103, so the first row held 104.
 */
package com.galvivo.module.personal;

import static com.galvivo.user.UserTestServer.waitFor;
import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.user.UserTestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentFavoriteTest {
    @Rule
    public final UserTestServer server = new UserTestServer();

    @Test
    public void listsFavouritesAndDeletesTheTickedOne() throws Exception {
        UserTestServer.login("alice", "alice123");
        // blockingFirst waits for each server call, so both favourites exist before the list
        // loads.
        BirdApiService.getInstance().addFavorite("103").blockingFirst();
        BirdApiService.getInstance().addFavorite("104").blockingFirst();
        CommonFragmentActivity activity = server.started(FragmentFavorite::start);
        FragmentFavorite fragment = (FragmentFavorite) activity.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> fragment.getData().size() == 2);

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The list gets an explicit layout, so its rows exist as children and can be clicked.
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performLongClick();
        waitFor(() -> fragment.getData().get(0).isEditMode());
        // A plain click in edit mode ticks the row instead of opening it.
        list.getChildAt(0).performClick();
        activity.findViewById(R.id.tv_btn_delete).performClick();
        waitFor(() -> fragment.getData().size() == 1);
        assertEquals(103, ((DramaBean) fragment.getData().get(0).getData()).getId());
    }
}
