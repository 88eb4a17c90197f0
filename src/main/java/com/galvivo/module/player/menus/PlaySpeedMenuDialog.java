/*
 * Right-edge menu dialog listing fixed play speeds. A pick is stored in IjkSettings, posted as
 * PlaySpeedSelectedEvent, and then the menu closes. The highlighted item is the one equal to the
 * speed that IjkSettings currently holds.
 */
package com.galvivo.module.player.menus;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galvivo.bird.R;
import com.galvivo.event.PlayerSpeedSelectedEvent;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.views.IjkSettings;

/**
 * Full-screen player menu of play speeds; a pick is posted as PlayerSpeedSelectedEvent.
 */
public class PlaySpeedMenuDialog extends DialogFragment {

    /**
     * Each value is an exact binary fraction, so a speed stored from this list compares equal with
     * == when the menu reopens.
     */
    private static final float[] SPEEDS = {0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f};

    public static void show(FragmentManager fm) {
        if (fm == null) {
            return;
        }
        new PlaySpeedMenuDialog().show(fm, "PlaySpeedMenuDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(requireContext()).inflate(R.layout.player_menu_list_dialog, null);
        LinearLayout list = root.findViewById(R.id.layout_menu_items);
        for (float speed : SPEEDS) {
            TextView item = (TextView) LayoutInflater.from(requireContext())
                    .inflate(R.layout.player_menu_list_item, list, false);
            // Joining a float to a string prints 1f as "1.0X" and 0.75f as "0.75X".
            item.setText(speed + "X");
            item.setSelected(speed == IjkSettings.getInstance().getSpeed());
            item.setOnClickListener(v -> {
                // The speed is stored before the event is posted, so IjkSettings already holds it
                // when subscribers receive the event.
                IjkSettings.getInstance().setSpeed(speed);
                EventBus.getDefault().post(new PlayerSpeedSelectedEvent(speed));
                dismissAllowingStateLoss();
            });
            list.addView(item);
        }
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.END);
            // Same geometry as the episode menus: full height and two fifths of the screen wide.
            window.setLayout(getResources().getDisplayMetrics().widthPixels * 2 / 5, -1);
        }
        return dialog;
    }
}
