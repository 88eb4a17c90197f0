/*
 * Singleton that owns the connection to Cling's Android UPnP service. init binds the service once.
 * On connect, DevicesRegistryHandler is added to the registry, devices already known are passed to
 * it, a network search starts, and actions queued while unconnected are sent in order. execute
 * sends straight to the control point when connected; otherwise it queues the action and calls
 * init. destroy drops the listener, forgets the devices and unbinds.
 */
package com.galvivo.cast;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;

import java.util.ArrayList;
import java.util.List;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.Registry;

/**
 * Binds the UPnP service, searches the network for devices and reports them through
 * DevicesRegistryHandler. Actions sent while the service is not bound wait until it is.
 */
public class DlnaManager implements ServiceConnection {

    private static final DlnaManager INSTANCE = new DlnaManager();

    private final DevicesRegistryHandler registryHandler = new DevicesRegistryHandler();
    /**
     * Holds actions while upnpService is null. They are drained and cleared in onServiceConnected.
     */
    private final List<ActionCallback> pendingActions = new ArrayList<>();
    private AndroidUpnpService upnpService;
    /**
     * True once bindService has accepted the binding, which stops init from binding twice while
     * the connection is pending.
     */
    private boolean bound;

    public static DlnaManager getInstance() {
        return INSTANCE;
    }

    /** Binds the UPnP service unless it is bound already; a search starts once it is connected. */
    public void init() {
        if (bound) {
            return;
        }
        Context context = GlobalApp.getContext();
        // bindService returns false when the service cannot be bound. bound then stays false, so a
        // later init tries again.
        bound = context.bindService(new Intent(context, AndroidUpnpServiceImpl.class), this,
                Context.BIND_AUTO_CREATE);
    }

    public void setBound(boolean bound) {
        this.bound = bound;
    }

    public void setOnDevicesChangeListener(DevicesRegistryHandler.OnDevicesChangeListener listener) {
        registryHandler.setOnDevicesChangeListener(listener);
    }

    public ControlPoint getControlPoint() {
        return upnpService == null ? null : upnpService.getControlPoint();
    }

    /** Sends an action to a device, binding the service first when needed. */
    public void execute(ActionCallback action) {
        ControlPoint controlPoint = getControlPoint();
        if (controlPoint != null) {
            controlPoint.execute(action);
        } else {
            // The action waits for onServiceConnected. If binding fails, it stays queued until a
            // later connection.
            pendingActions.add(action);
            init();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        DLog.debug("upnp service connected");
        upnpService = (AndroidUpnpService) service;
        Registry registry = upnpService.getRegistry();
        registry.addListener(registryHandler);
        // Devices found before the listener was added go through the same remoteDeviceAdded path.
        // Each one is cast to RemoteDevice.
        for (Device device : registry.getDevices()) {
            registryHandler.remoteDeviceAdded(registry, (RemoteDevice) device);
        }
        upnpService.getControlPoint().search();
        // Queued actions run after the search starts, in the order they were queued.
        for (ActionCallback action : pendingActions) {
            upnpService.getControlPoint().execute(action);
        }
        pendingActions.clear();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        upnpService = null;
        // Cleared so the next init or execute binds again.
        bound = false;
    }

    /** Stops listening for devices, forgets them and unbinds the service. */
    public void destroy() {
        registryHandler.setOnDevicesChangeListener(null);
        // Clears the handler's devices field directly, so known devices are forgotten.
        registryHandler.devices.clear();
        if (upnpService != null) {
            upnpService.getRegistry().removeListener(registryHandler);
            upnpService = null;
        }
        if (bound) {
            bound = false;
            // unbindService throws if the connection is not registered any more. The error is only
            // printed, and bound is already false.
            try {
                GlobalApp.getContext().unbindService(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
