// Stand-in for org.fourthline.cling.support.avtransport.callback.GetPositionInfo (Cling): asks
// the position and length of the media, in milliseconds; they come to received(...).
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.StandInRenderer;
import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.meta.Device;

public abstract class GetPositionInfo extends ActionCallback {

    private long positionMs;
    private long durationMs;

    public GetPositionInfo(Device device) {
        super(device);
    }

    @Override
    protected void invoke(StandInRenderer renderer) {
        positionMs = renderer.getPositionMs();
        durationMs = renderer.getDurationMs();
    }

    @Override
    public final void success() {
        received(positionMs, durationMs);
    }

    public abstract void received(long positionMs, long durationMs);
}
