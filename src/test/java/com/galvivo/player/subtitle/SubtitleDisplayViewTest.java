/*
 * Parses SRT captions and shows, at each position, the cue that covers it. Caption files are
 * written to a temporary folder and handed to loadCaption, and display(ms) then sets the view's
 * text. Parsing is also checked on its own through SubtitleParser.parseText.
 */
package com.galvivo.player.subtitle;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SubtitleDisplayViewTest {

    /**
     * The text starts with a BOM and uses CRLF line endings. The first cue has two lines, and the
     * second starts at 01:02:03,040.
     */
    private static final String SRT = "\uFEFF1\r\n00:00:01,500 --> 00:00:03,000\r\nHello\r\nthere\r\n\r\n"
            + "2\r\n01:02:03,040 --> 01:02:04,000\r\nLater line\r\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void displaysTheCueCoveringThePosition() throws Exception {
        File file = folder.newFile("a.srt");
        Files.write(file.toPath(), SRT.getBytes(StandardCharsets.UTF_8));
        SubtitleDisplayView view = new SubtitleDisplayView(RuntimeEnvironment.getApplication(), null, 0);
        view.loadCaption("1", "srt", file.getPath());

        // 1500 is exactly the first cue's start, so a cue covers its own start time.
        view.display(1500);
        assertEquals("Hello\nthere", view.getText().toString());
        // 3500 lies between the first cue's end at 3000 and the second cue, so the text is empty.
        view.display(3500);
        assertEquals("", view.getText().toString());
        // 01:02:03,040 is 3 600 000 + 120 000 + 3 000 + 40 = 3 723 040 ms.
        view.display(3723040);
        assertEquals("Later line", view.getText().toString());
    }

    @Test
    public void mediaWithoutCaptionsClearsTheLinesAndTheNextFileShowsItsOwn() throws Exception {
        File first = folder.newFile("a.srt");
        Files.write(first.toPath(), SRT.getBytes(StandardCharsets.UTF_8));
        File second = folder.newFile("b.srt");
        Files.write(second.toPath(), "1\r\n00:00:01,000 --> 00:00:04,000\r\nSecond file\r\n".getBytes(StandardCharsets.UTF_8));
        SubtitleDisplayView view = new SubtitleDisplayView(RuntimeEnvironment.getApplication(), null, 0);
        view.loadCaption("1", "srt", first.getPath());
        view.display(1500);

        // Media without captions passes a null path, which clears the shown lines even before any
        // display call.
        view.loadCaption("2", "srt", null);
        assertEquals("", view.getText().toString());
        view.loadCaption("3", "srt", second.getPath());
        view.display(2000);
        assertEquals("Second file", view.getText().toString());
    }

    @Test
    public void parsesTimesToMillisecondsAndSkipsBrokenCues() {
        // "01,5" reads as 1.5 seconds, so the fraction is a decimal fraction rather than a count
        // of milliseconds. The second cue has no time line and is dropped, while the third uses a
        // dot as separator.
        List<Line> lines = SubtitleParser.parseText("1\n00:00:01,5 --> 00:00:02,250\nA\n\n2\nno time here\nB\n\n"
                + "3\n10:00:00.001 --> 10:00:01.000\nC\n");
        assertEquals(2, lines.size());
        assertEquals(1500, lines.get(0).getStart());
        assertEquals(2250, lines.get(0).getEnd());
        // 10 hours is 36 000 000 ms, plus 1 ms.
        assertEquals(36000001L, lines.get(1).getStart());
        assertEquals("C", lines.get(1).getContent());
    }
}
