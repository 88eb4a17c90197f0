// Stand-in for tv.danmaku.ijk.views.IjkSettings (the ijkplayer video view module): the shared
// player settings, kept in memory.
package tv.danmaku.ijk.views;

public class IjkSettings {

    private static IjkSettings instance;

    /** Which player the view uses; the stand-in renders every kind the same way. */
    public int mPlayer;
    public int mPacketBuffering;

    private float speed = 1f;
    private boolean usingMediaCodec;
    private boolean enableBackgroundPlay;
    private boolean enableHubView;

    public static synchronized IjkSettings getInstance() {
        if (instance == null) {
            instance = new IjkSettings();
        }
        return instance;
    }

    public void setUsingMediaCodec(boolean usingMediaCodec) {
        this.usingMediaCodec = usingMediaCodec;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public boolean getEnableBackgroundPlay() {
        return enableBackgroundPlay;
    }

    public void setEnableBackgroundPlay(boolean enableBackgroundPlay) {
        this.enableBackgroundPlay = enableBackgroundPlay;
    }

    public boolean isEnableHubView() {
        return enableHubView;
    }
}
