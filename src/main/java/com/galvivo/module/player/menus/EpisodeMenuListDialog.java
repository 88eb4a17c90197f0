/*
 * Right-edge menu dialog that lists a drama's videos and reports a pick on the event bus. show
 * packs the drama and the playing video into the arguments. onCreateDialog reads them back and
 * builds one item per getItems entry, labelled by getItemText, with the playing path highlighted.
 * Subclasses change only these two hooks to list other videos while keeping the same click
 * handling.
 */
package com.galvivo.module.player.menus;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.galvivo.event.PlayerEpisodeSelectedEvent;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Full-screen player menu at the right edge listing the episodes of the playing source; a pick is
 * posted as PlayerEpisodeSelectedEvent.
 */
public class EpisodeMenuListDialog extends DialogFragment {

    /**
     * Both fields are set in onCreateDialog from the arguments and are null before it runs.
     */
    protected DramaBean drama;
    protected DramaVideosBean current;

    public static void show(FragmentManager fm, DramaBean drama, DramaVideosBean current) {
        show(fm, new EpisodeMenuListDialog(), drama, current);
    }

    /**
     * Lets a subclass pass its own instance so that its getItems and getItemText are used. If the
     * manager, drama or video is missing, nothing is shown.
     */
    protected static void show(FragmentManager fm, EpisodeMenuListDialog dialog, DramaBean drama, DramaVideosBean current) {
        if (fm == null || drama == null || current == null) {
            return;
        }
        Bundle args = new Bundle();
        // These values are kept in the arguments so the dialog can read them again if the fragment
        // is recreated.
        args.putSerializable("drama", drama);
        args.putSerializable("current", current);
        dialog.setArguments(args);
        // The tag is the class's simple name, so each subclass gets its own tag.
        dialog.show(fm, dialog.getClass().getSimpleName());
    }

    /**
     * The videos listed, with their label.
     */
    protected List<DramaVideosBean> getItems() {
        List<DramaVideosBean> items = new ArrayList<>();
        // Keeps the videos whose source equals the playing video's source, then sorts them by the
        // bean's own ordering.
        for (DramaVideosBean video : drama.getVideos()) {
            if (TextUtils.equals(video.getSource(), current.getSource())) {
                items.add(video);
            }
        }
        Collections.sort(items);
        return items;
    }

    protected String getItemText(DramaVideosBean video) {
        return video.getTitle();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        drama = (DramaBean) requireArguments().getSerializable("drama");
        current = (DramaVideosBean) requireArguments().getSerializable("current");

        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(requireContext()).inflate(R.layout.player_menu_list_dialog, null);
        LinearLayout list = root.findViewById(R.id.layout_menu_items);
        for (DramaVideosBean video : getItems()) {
            TextView item = (TextView) LayoutInflater.from(requireContext())
                    .inflate(R.layout.player_menu_list_item, list, false);
            item.setText(getItemText(video));
            // The playing video is recognised by an equal path.
            item.setSelected(TextUtils.equals(video.getPath(), current.getPath()));
            item.setOnClickListener(v -> {
                dismissAllowingStateLoss();
                // The dialog is dismissed first. Tapping the playing video only closes the menu
                // and posts no event.
                if (!TextUtils.equals(video.getPath(), current.getPath())) {
                    EventBus.getDefault().post(new PlayerEpisodeSelectedEvent(video));
                }
            });
            list.addView(item);
        }
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.END);
            // -1 is MATCH_PARENT, so the dialog is full height and two fifths of the screen wide.
            // For example, a 1920-pixel-wide screen gives 768 pixels.
            window.setLayout(getResources().getDisplayMetrics().widthPixels * 2 / 5, -1);
        }
        return dialog;
    }
}
