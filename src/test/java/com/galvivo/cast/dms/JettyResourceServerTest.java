package com.galvivo.cast.dms;

import static org.junit.Assert.assertEquals;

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

@RunWith(RobolectricTestRunner.class)
public class JettyResourceServerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private JettyResourceServer server;

    @Before
    public void startServer() throws Exception {
        server = new JettyResourceServer(0);
        new Thread(server).start();
        for (int i = 0; i < 100 && JettyResourceServer.getPort() < 0; i++) {
            Thread.sleep(50);
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void servesSharedFilesByRangeAndNothingElse() throws Exception {
        File movie = folder.newFile("movie.mp4");
        Files.write(movie.toPath(), "0123456789".getBytes(StandardCharsets.US_ASCII));
        File secret = folder.newFile("secret.db");
        JettyResourceServer.share(movie.getPath());

        HttpURLConnection shared = open(movie);
        shared.setRequestProperty("Range", "bytes=2-5");
        assertEquals(206, shared.getResponseCode());
        try (InputStream in = shared.getInputStream()) {
            assertEquals("2345", new String(in.readAllBytes(), StandardCharsets.US_ASCII));
        }
        assertEquals(404, open(secret).getResponseCode());
    }

    private HttpURLConnection open(File file) throws Exception {
        URL url = new URL("http://localhost:" + JettyResourceServer.getPort() + file.getPath());
        return (HttpURLConnection) url.openConnection();
    }
}
