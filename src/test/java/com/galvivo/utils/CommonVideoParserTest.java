/*
 * Drives CommonVideoParser with a magnet link and with a cvod link under Robolectric. For the
 * magnet, it reads the torrent engine's task list and the events that ThunderObserver relays to a
 * registered IDownloadInterface. It advances the main looper until the parser hands back the
 * torrent's local path. setUp registers that listener and sets SPConst.flagValue; tearDown undoes
 * both, so later tests see the default flag and no leftover listener.
 */
package com.galvivo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.galvivo.module.download.IDownloadInterface;
import com.galvivo.module.download.ThunderObserver;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.ThunderTaskModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonVideoParserTest {
    /**
     * The info hash is also the expected torrent file name, and the dn value is the name expected
     * for the torrent's first file.
     */
    private static final String MAGNET = "magnet:?xt=urn:btih:c9e15763f722f23e98a29decdfae341b98d53056&dn=trailer.mp4";

    /**
     * Filled by torrentList in the order the observer reports: "changed" plus the task status for
     * each update, and "finished" when the finished count changes.
     */
    private final List<String> events = new ArrayList<>();
    private final IDownloadInterface torrentList = new IDownloadInterface() {
        @Override
        public void onDataChanged(ThunderTaskModel task) {
            events.add("changed " + task.getTaskStatus());
        }

        @Override
        public void onFinishCountChanged() {
            events.add("finished");
        }
    };

    @Before
    public void setUp() {
        GlobalApp.init(RuntimeEnvironment.getApplication());
        SPConst.flagValue = true;
        ThunderObserver.getInstance().addListener(torrentList, null);
        // the observer outlives an earlier test's Application and its engine: join it to this one's
        ComponentManager.getInstance().getProvider(IThunderProvider.class).setThunderListener(ThunderObserver.getInstance());
    }

    @After
    public void tearDown() {
        ThunderObserver.getInstance().removeListener(torrentList, null);
        // Puts the flag back to its default, so the true set in setUp does not carry into other
        // tests.
        SPConst.flagValue = SPConst.flagDefault;
    }

    @Test
    public void magnetBecomesTorrentTaskAndResolves() {
        IThunderProvider engine = ComponentManager.getInstance().getProvider(IThunderProvider.class);
        List<String> resolved = new ArrayList<>();
        // Only onResolved is overridden, so the test observes just the resolved path from this
        // parse.
        CommonVideoParser.newInstance().parse(true, MAGNET, new CommonVideoParser.OnParserListener() {
            @Override
            public boolean onResolved(String url) {
                resolved.add(url);
                return true;
            }
        });

        // the downloading tab of the torrent list loads category 2
        List<ThunderTaskModel> downloading = engine.getTasksByCategory(2);
        // The magnet becomes exactly one task in the downloading category. That task keeps the
        // magnet as its URL and has type 2.
        assertEquals(1, downloading.size());
        assertEquals(MAGNET, downloading.get(0).getTaskUrl());
        assertEquals(2, downloading.get(0).getTaskType());

        // Idles the main looper in 500 ms steps, at most 30 times (15 s of looper time). It stops
        // as soon as a path arrives.
        for (int i = 0; i < 30 && resolved.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // The one resolved value is the engine's local path for the magnet, a file named after the
        // info hash with a .torrent suffix.
        assertEquals(List.of(engine.getLocalPath(MAGNET)), resolved);
        assertTrue(resolved.get(0).endsWith("c9e15763f722f23e98a29decdfae341b98d53056.torrent"));
        // Updates with status 1 and status 2 both reach the listener, along with a change in the
        // finished count.
        assertTrue(events.contains("changed 1"));
        assertTrue(events.contains("finished"));
        assertTrue(events.contains("changed 2"));
        // The resolved torrent is parsed back, and its first sub file must carry the name given by
        // the magnet's dn parameter.
        assertEquals("trailer.mp4", engine.getTorrentInfo(resolved.get(0)).subInfos[0].fileName);
    }

    @Test
    public void cvodLinkPlaysItsDecodedAddress() {
        String cvod = "cvod://" + Base64.encodeToString("0||movie/trailer.mp4".getBytes(), Base64.NO_WRAP);
        List<String> played = new ArrayList<>();
        CommonVideoParser.newInstance().parse(true, cvod, new CommonVideoParser.OnParserListener() {
            @Override
            public void onSuccess(String url) {
                played.add(url);
            }
        });

        // The played address must equal normalizeUrl of the same link and start with http. So
        // normalizing is expected to turn the cvod payload into a web address.
        assertEquals(List.of(CommonVideoParser.normalizeUrl(cvod)), played);
        assertTrue(played.get(0).startsWith("http"));
    }
}
