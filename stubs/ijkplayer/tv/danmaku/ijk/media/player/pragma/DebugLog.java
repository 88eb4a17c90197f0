// Stand-in for tv.danmaku.ijk.media.player.pragma.DebugLog (ijkplayer): debug logging, to
// android.util.Log.
package tv.danmaku.ijk.media.player.pragma;

import android.util.Log;

public class DebugLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
