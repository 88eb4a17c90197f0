/*
 * Tracks UPnP devices reported by the Cling registry and notifies one listener after each change.
 * Additions and removals update a shared list under a private lock, then pass that same list to
 * onDeviceChanged outside the lock.
 */
package com.galvivo.cast;

import com.galvivo.utils.debug.DLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;

public class DevicesRegistryHandler extends DefaultRegistryListener {

    /**
     * A CopyOnWriteArrayList, so a listener iterating it sees a snapshot even if another registry
     * callback changes the list meanwhile; the listener receives this live list, not a copy.
     */
    public List<Device> devices = new CopyOnWriteArrayList<>();
    private final Object devicesLock = new Object();
    private OnDevicesChangeListener listener;

    public void setOnDevicesChangeListener(OnDevicesChangeListener listener) {
        this.listener = listener;
    }

    public interface OnDevicesChangeListener {
        void onDeviceChanged(List<Device> devices);
    }

    public void removeDevice(Device device) {
        // Removing a device that is not listed leaves the list unchanged but still notifies the
        // listener.
        synchronized (devicesLock) {
            devices.remove(device);
        }
        if (listener != null) {
            listener.onDeviceChanged(devices);
        }
    }

    @Override
    public void localDeviceAdded(Registry registry, LocalDevice device) {
        addDevice(device);
    }

    @Override
    public void localDeviceRemoved(Registry registry, LocalDevice device) {
        removeDevice(device);
    }

    @Override
    public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
        addDevice(device);
    }

    @Override
    public void remoteDeviceDiscoveryFailed(Registry registry, RemoteDevice device, Exception ex) {
        DLog.debug("Discovery failed of '" + device.getDisplayString() + "': "
                + (ex != null ? ex.toString() : "Couldn't retrieve device/service descriptors"));
        removeDevice(device);
    }

    @Override
    public void remoteDeviceDiscoveryStarted(Registry registry, RemoteDevice device) {
        // Devices are listed as soon as discovery starts, before their descriptors arrive; a later
        // discovery failure removes them again.
        addDevice(device);
    }

    @Override
    public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
        removeDevice(device);
    }

    public void addDevice(Device device) {
        DLog.debug("find device =" + device.getDetails().getFriendlyName());
        synchronized (devicesLock) {
            // Remove then add keeps one entry per equal device and moves a re-reported device to
            // the end, so [A, B] plus A again gives [B, A].
            if (devices.contains(device)) {
                devices.remove(device);
            }
            devices.add(device);
        }
        // Notifies outside the lock, so a listener may call back into this handler without
        // blocking on devicesLock.
        if (listener != null) {
            listener.onDeviceChanged(devices);
        }
    }
}
