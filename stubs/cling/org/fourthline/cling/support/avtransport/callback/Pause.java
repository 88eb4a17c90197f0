// Stand-in for org.fourthline.cling.support.avtransport.callback.Pause (Cling): pauses the playing
// media.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.StandInRenderer;
import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.meta.Device;

/**
 * Calls the renderer directly; Cling sends a UPnP request.
 */
public abstract class Pause extends ActionCallback {

    public Pause(Device device) {
        super(device);
    }

    @Override
    protected void invoke(StandInRenderer renderer) {
        renderer.pause();
    }
}
