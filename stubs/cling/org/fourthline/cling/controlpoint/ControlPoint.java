// Stand-in for org.fourthline.cling.controlpoint.ControlPoint (Cling): search() "finds" the
// stand-in renderer and adds it to the registry, execute() sends an action; both answer on the
// main thread.
package org.fourthline.cling.controlpoint;

import android.os.Handler;
import android.os.Looper;

import org.fourthline.cling.StandInRenderer;
import org.fourthline.cling.registry.Registry;

public class ControlPoint {

    private final Registry registry;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    public Registry getRegistry() {
        return registry;
    }

    public void search() {
        mainHandler.post(() -> registry.addDevice(StandInRenderer.get()));
    }

    public void execute(ActionCallback callback) {
        mainHandler.post(callback::run);
    }
}
