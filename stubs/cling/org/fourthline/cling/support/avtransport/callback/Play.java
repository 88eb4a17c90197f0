// Stand-in for org.fourthline.cling.support.avtransport.callback.Play (Cling): starts or resumes
// playing the media set.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.StandInRenderer;
import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.meta.Device;

public abstract class Play extends ActionCallback {

    public Play(Device device) {
        super(device);
    }

    @Override
    protected void invoke(StandInRenderer renderer) {
        renderer.play();
    }
}
