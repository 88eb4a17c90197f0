package com.galvivo.update;

/**
 * Update progress, posted on the EventBus by UpdateHelper.
 * type: 1 download progress (data: Float 0..1), 2 a newer version is being downloaded,
 * 3 failed (data: Throwable), 4 a newer version is ready to ask for, 5 downloaded (data: the version, then the apk path).
 */
public class UpdateEvent {
    public int type;
    public Object data;

    public UpdateEvent() {
    }

    public UpdateEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public String toString() {
        return "UpdateEvent{type=" + type + ", data=" + data + '}';
    }
}
