// Stand-in for org.fourthline.cling.support.avtransport.callback.Stop (Cling): stops playing.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.StandInRenderer;
import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.meta.Device;

/**
 * Stops the renderer in process; Cling sends UPnP.
 */
public abstract class Stop extends ActionCallback {

    public Stop(Device device) {
        super(device);
    }

    @Override
    protected void invoke(StandInRenderer renderer) {
        renderer.stop();
    }
}
