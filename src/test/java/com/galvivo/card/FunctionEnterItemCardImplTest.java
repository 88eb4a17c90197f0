/*
 * Builds the card for view type 49 through CardFactoryImpl and binds it to a function entry parsed
 * from JSON. A click on the card must start an activity whose extras name FragmentPlugin as the
 * fragment class and carry the entry's value and extra as the plugin name and plugin view name.
 */
package com.galvivo.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.module.FragmentPlugin;
import com.galvivo.net.data.HomeTabs;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A function entry of the config's function list, as FunctionsLayout makes and binds it.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionEnterItemCardImplTest {

    @Test
    public void aPluginEntryOpensItsPluginView() {
        // An entry of type p1; its value and extra are expected to come back in the started intent
        // as the plugin name and view name.
        HomeTabs tab = new Gson().fromJson("{\"type\": \"p1\", \"value\": \"demo\", \"extra\": \"DemoView\"}", HomeTabs.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AbsCardItemView card = CardFactoryImpl.getInstance().createCardView(activity, 49);
        card.bindData(new CardItemData(49, tab));
        card.performClick();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FragmentPlugin.class.getName(), started.getStringExtra("common_fragment_class"));
        assertEquals("demo", started.getStringExtra("fragment_plugin_name"));
        assertEquals("DemoView", started.getStringExtra("fragment_plugin_view_name"));
    }
}
