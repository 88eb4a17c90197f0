// Stand-in for org.fourthline.cling.model.meta.Device (Cling UPnP/DLNA library): a UPnP device,
// with its type and details.
package org.fourthline.cling.model.meta;

public abstract class Device {

    private final DeviceType type;
    private final DeviceDetails details;

    protected Device(DeviceType type, DeviceDetails details) {
        this.type = type;
        this.details = details;
    }

    public DeviceType getType() {
        return type;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    public String getDisplayString() {
        return details.getFriendlyName() + " (" + type + ")";
    }
}
