// Stand-in for org.fourthline.cling.controlpoint.ActionCallback (Cling): one action sent to a
// device through ControlPoint.execute; success() or failure(message) follows on the main thread.
// Only the stand-in renderer answers; any other device fails.
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.StandInRenderer;
import org.fourthline.cling.model.meta.Device;

public abstract class ActionCallback {

    protected final Device device;

    protected ActionCallback(Device device) {
        this.device = device;
    }

    /** Carries the action out on the renderer; IllegalStateException when the renderer refuses. */
    protected abstract void invoke(StandInRenderer renderer);

    public void success() {
    }

    public abstract void failure(String message);

    void run() {
        if (!(device instanceof StandInRenderer)) {
            failure("Device not found");
            return;
        }
        try {
            invoke((StandInRenderer) device);
        } catch (IllegalStateException e) {
            failure(e.getMessage());
            return;
        }
        success();
    }
}
