/*
 * Checks that FilterMenuBarViewN reports each tap to its listener as the whole selection map keyed
 * by menu row. It marks items as selected only when that map is passed back through
 * setSelectedItems. findText walks the view tree to reach an item by its label.
 */
package com.galvivo.views.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvivo.utils.GlobalApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FilterMenuBarViewNTest {

    /**
     * Depth-first search that returns the first TextView whose text equals the label, checking a
     * group's children in order, or null when none matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aTapHandsOnTheWholeSelectionWithOnlyItsRowChanged() {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        FilterMenuBarViewN bar = new FilterMenuBarViewN(RuntimeEnvironment.getApplication());
        List<Map<String, MenuSubViewHolder>> told = new ArrayList<>();
        // Every map handed to the listener is collected, so the list's size counts how many times
        // the bar reported.
        bar.setOnMenuListener(told::add);
        bar.setCateId(1);
        // a preselection is shown without telling the listener
        bar.select("orderBy", "vod_hits");
        assertTrue(told.isEmpty());

        // One tap gives one report. The map holds the tapped area, the orderBy chosen earlier, and
        // empty values for rows left untouched.
        findText(bar, "大陆").performClick();
        assertEquals(1, told.size());
        Map<String, MenuSubViewHolder> selected = told.get(0);
        assertEquals("大陆", selected.get("area").value);
        assertEquals("vod_hits", selected.get("orderBy").value);
        assertEquals("", selected.get("typeId").value);
        assertEquals("", selected.get("year").value);

        // the bar marks the choice once the listener hands it back
        assertFalse(findText(bar, "大陆").isSelected());
        // Marks both the tapped item and the preselected orderBy item, whose label is "最热".
        bar.setSelectedItems(selected);
        assertTrue(findText(bar, "大陆").isSelected());
        assertTrue(findText(bar, "最热").isSelected());
    }
}
