/*
 * Builds a push message whose body asks for go_custom with a url extra, passes it to the SDK's
 * click handler, and checks that the link opens as a VIEW intent only once the main looper has
 * run.
 */
package com.galvivo.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * A tapped push message, as the push SDK hands it to the handler the app's push component set.
 */
@RunWith(RobolectricTestRunner.class)
public class JPushProviderTest {

    @Test
    public void tappedMessageOpensItsLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = "galvivo://open?movieId=103";
        UMessage message = new UMessage(new JSONObject()
                .put("body", new JSONObject().put("after_open", "go_custom"))
                .put("extra", new JSONObject().put("url", url)));

        // The click handler is taken from the PushAgent singleton, where the app's push component
        // installed it.
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, message);
        // Nothing starts synchronously, because opening the link is posted to the main looper.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Runs main-looper tasks due within one simulated second, which includes any delayed post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(url, opened.getDataString());
    }
}
