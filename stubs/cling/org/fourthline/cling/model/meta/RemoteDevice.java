// Stand-in for org.fourthline.cling.model.meta.RemoteDevice (Cling): a device found on the
// network.
package org.fourthline.cling.model.meta;

public class RemoteDevice extends Device {

    public RemoteDevice(DeviceType type, DeviceDetails details) {
        super(type, details);
    }
}
