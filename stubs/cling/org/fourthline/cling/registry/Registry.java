// Stand-in for org.fourthline.cling.registry.Registry (Cling): the devices known so far; each
// device added or removed is told to the listeners (on the caller's thread).
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.RemoteDevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Registry {

    private final List<DefaultRegistryListener> listeners = new CopyOnWriteArrayList<>();
    private final List<RemoteDevice> devices = new ArrayList<>();

    public void addListener(DefaultRegistryListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DefaultRegistryListener listener) {
        listeners.remove(listener);
    }

    public synchronized Collection<Device> getDevices() {
        return new ArrayList<>(devices);
    }

    /** Adds a device found on the network; a device already known is not told again. */
    public void addDevice(RemoteDevice device) {
        synchronized (this) {
            if (devices.contains(device)) {
                return;
            }
            devices.add(device);
        }
        for (DefaultRegistryListener listener : listeners) {
            listener.remoteDeviceAdded(this, device);
        }
    }

    public void removeDevice(RemoteDevice device) {
        synchronized (this) {
            if (!devices.remove(device)) {
                return;
            }
        }
        for (DefaultRegistryListener listener : listeners) {
            listener.remoteDeviceRemoved(this, device);
        }
    }

    /** Forgets every device (telling the listeners) and every listener. */
    public void shutdown() {
        for (Device device : getDevices()) {
            removeDevice((RemoteDevice) device);
        }
        listeners.clear();
    }
}
