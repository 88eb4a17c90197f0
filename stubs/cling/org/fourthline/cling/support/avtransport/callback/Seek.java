// Stand-in for org.fourthline.cling.support.avtransport.callback.Seek (Cling): moves to a
// position, in milliseconds.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.StandInRenderer;
import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.meta.Device;

/**
 * Takes milliseconds; Cling's Seek takes a time string target.
 */
public abstract class Seek extends ActionCallback {

    private final long targetMs;

    public Seek(Device device, long targetMs) {
        super(device);
        this.targetMs = targetMs;
    }

    @Override
    protected void invoke(StandInRenderer renderer) {
        renderer.seek(targetMs);
    }
}
