/*
 * Holds one inflated row view and handles the click on it. bind shows the device's friendly name
 * and marks the row when the device equals the one DlnaControlManager holds as selected. A click
 * unmarks every row through the activity, marks this one, stores the device as selected and starts
 * playback. The playback callback posts a casted event and then either leaves the next step to the
 * activity or opens the controller.
 */
package com.galvivo.cast;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.plugin.event.DLNAEvent;
import com.wilbur.clingdemo.R;

import org.fourthline.cling.model.meta.Device;
import org.greenrobot.eventbus.EventBus;

/**
 * One device in CastActivity's list. A click selects the device and casts the video to it; once it
 * plays, the players are told and the controller opens (or the float view, see onPlayCasted).
 */
class ItemViewHolder implements View.OnClickListener {

    final View itemView;
    private final TextView nameView;
    private final ImageView selectedView;
    private final CastActivity activity;
    private Device device;

    ItemViewHolder(CastActivity activity) {
        this.activity = activity;
        itemView = LayoutInflater.from(activity).inflate(R.layout.cast_item_device, null);
        nameView = itemView.findViewById(R.id.tv_cast_device_name);
        selectedView = itemView.findViewById(R.id.iv_cast_device_selected);
        // The tag links the row view back to this holder, so code that holds only the view can
        // reach it.
        itemView.setTag(this);
        itemView.setOnClickListener(this);
    }

    void bind(Device device) {
        this.device = device;
        nameView.setText(device.getDetails().getFriendlyName());
        setSelected(device.equals(DlnaControlManager.getInstance().getSelectedDevice()));
    }

    void setSelected(boolean selected) {
        itemView.setSelected(selected);
        selectedView.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Every row is unmarked before this one is marked, so only the clicked row ends up shown
        // as selected.
        activity.clearAllSelection();
        setSelected(true);
        DlnaControlManager.getInstance().setSelectedDevice(device);
        DlnaControlManager.getInstance().play(() -> {
            EventBus.getDefault().post(new DLNAEvent(DLNAEvent.TYPE_CASTED));
            // When onPlayCasted returns false, the controller opens and this activity finishes;
            // when it returns true, neither happens.
            if (!activity.onPlayCasted()) {
                CastControllerActivity.start(activity);
                activity.finish();
            }
        });
    }
}
