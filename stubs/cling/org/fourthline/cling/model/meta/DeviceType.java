// Stand-in for org.fourthline.cling.model.meta.DeviceType (Cling): a UPnP device type, written as
// urn:schemas-upnp-org:device:<type>:<version>.
package org.fourthline.cling.model.meta;

public class DeviceType {

    private final String type;
    private final int version;

    public DeviceType(String type, int version) {
        this.type = type;
        this.version = version;
    }

    @Override
    public String toString() {
        return "urn:schemas-upnp-org:device:" + type + ":" + version;
    }
}
