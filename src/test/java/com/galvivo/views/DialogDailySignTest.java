package com.galvivo.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.galvivo.bird.R;
import com.galvivo.utils.BirdVipControl;
import com.galvivo.utils.GlobalApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The daily sign of a guest: the first sign of the day pays the level's reward, a second is refused. */
@RunWith(RobolectricTestRunner.class)
public class DialogDailySignTest {

    @Test
    public void signsOnceADay() {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int before = BirdVipControl.getPoints();

        assertTrue(DialogDailySign.show(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_sign).performClick();
        assertEquals(before + BirdVipControl.getLevelLimit(), BirdVipControl.getPoints());

        assertFalse(DialogDailySign.show(activity));
        assertEquals(before + BirdVipControl.getLevelLimit(), BirdVipControl.getPoints());
    }
}
