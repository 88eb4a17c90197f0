package com.galvivo.cast;

import static org.junit.Assert.assertEquals;

import com.galvivo.cast.Utils.Utils;
import com.galvivo.cast.dms.JettyResourceServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A local movie is cast through the provider's http server: its url is served, by range for
 * seeking; files never handed to a device are not.
 */
@RunWith(RobolectricTestRunner.class)
public class CastProviderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final CastProvider provider = new CastProvider();

    @Before
    public void startServer() throws Exception {
        CastProvider.setHostAddress("localhost");
        provider.setPort(0);
        for (int i = 0; i < 100 && JettyResourceServer.getPort() < 0; i++) {
            Thread.sleep(50);
        }
    }

    @After
    public void stopServer() {
        provider.stopServer();
        CastProvider.setHostAddress(null);
    }

    @Test
    public void servesCastLocalFilesByRangeAndNothingElse() throws Exception {
        File movie = folder.newFile("我的 电影.mp4");
        Files.write(movie.toPath(), "0123456789".getBytes(StandardCharsets.US_ASCII));
        File other = folder.newFile("other.mp4");

        HttpURLConnection shared = (HttpURLConnection) new URL(Utils.convertUrl("file://" + movie.getPath())).openConnection();
        shared.setRequestProperty("Range", "bytes=2-5");
        assertEquals(206, shared.getResponseCode());
        try (InputStream in = shared.getInputStream()) {
            assertEquals("2345", new String(in.readAllBytes(), StandardCharsets.US_ASCII));
        }
        String otherUrl = "http://localhost:" + JettyResourceServer.getPort() + other.getPath();
        assertEquals(404, ((HttpURLConnection) new URL(otherUrl).openConnection()).getResponseCode());
        assertEquals("http://media.example/a.mp4", Utils.convertUrl("http://media.example/a.mp4"));
    }
}
