// Stand-in for org.fourthline.cling.support.renderingcontrol.callback.SetMute (Cling): mutes or
// unmutes the renderer.
package org.fourthline.cling.support.renderingcontrol.callback;

import org.fourthline.cling.StandInRenderer;
import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.meta.Device;

/**
 * Sets mute on the renderer directly; Cling sends UPnP.
 */
public abstract class SetMute extends ActionCallback {

    private final boolean mute;

    public SetMute(Device device, boolean mute) {
        super(device);
        this.mute = mute;
    }

    @Override
    protected void invoke(StandInRenderer renderer) {
        renderer.setMute(mute);
    }
}
