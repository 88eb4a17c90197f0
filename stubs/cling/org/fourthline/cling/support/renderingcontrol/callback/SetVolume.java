// Stand-in for org.fourthline.cling.support.renderingcontrol.callback.SetVolume (Cling): sets the
// renderer's volume, 0 to 100.
package org.fourthline.cling.support.renderingcontrol.callback;

import org.fourthline.cling.StandInRenderer;
import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.meta.Device;

/**
 * Sets the renderer's volume directly; Cling sends a UPnP action.
 */
public abstract class SetVolume extends ActionCallback {

    private final long volume;

    public SetVolume(Device device, long volume) {
        super(device);
        this.volume = volume;
    }

    @Override
    protected void invoke(StandInRenderer renderer) {
        renderer.setVolume(volume);
    }
}
