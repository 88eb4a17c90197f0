// Stand-in for org.fourthline.cling.model.meta.LocalDevice (Cling): a device this app hosts.
package org.fourthline.cling.model.meta;

public class LocalDevice extends Device {

    public LocalDevice(DeviceType type, DeviceDetails details) {
        super(type, details);
    }
}
