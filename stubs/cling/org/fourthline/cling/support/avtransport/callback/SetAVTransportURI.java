// Stand-in for org.fourthline.cling.support.avtransport.callback.SetAVTransportURI (Cling): sets
// the media (its URI and title) to play.
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.StandInRenderer;
import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.meta.Device;

/**
 * Third argument is a title; Cling's takes DIDL-Lite metadata there.
 */
public abstract class SetAVTransportURI extends ActionCallback {

    private final String uri;
    private final String title;

    public SetAVTransportURI(Device device, String uri, String title) {
        super(device);
        this.uri = uri;
        this.title = title;
    }

    @Override
    protected void invoke(StandInRenderer renderer) {
        renderer.setMedia(uri, title);
    }
}
