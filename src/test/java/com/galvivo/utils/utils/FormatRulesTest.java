/*
 * Pins the text formats of StringUtils, RelativeDateFormat and FileUtils with fixed inputs: counts
 * abbreviated with 万 from ten thousand, thousands separators, clock-style durations, a URL's root,
 * relative dates counted back from now, and file sizes, names and extensions taken from URLs.
 */
package com.galvivo.utils.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galvivo.utils.file.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FormatRulesTest {

    @Test
    public void countsAbbreviateFromTenThousandUnlessAskedNot() {
        assertEquals("9999", StringUtils.formatCount(9999));
        // 12345 is shown as 1.2 units of ten thousand, with one decimal. Passing false keeps the
        // full number.
        assertEquals("1.2万", StringUtils.formatCount(12345));
        assertEquals("12345", StringUtils.formatCount(12345, false));
        assertEquals("1,234,567", StringUtils.formatNumber(1234567));
    }

    @Test
    public void durationsShowHoursOnlyFromOneHour() {
        // 65000 ms is 1 min 5 s, shown as 01:05. 3665000 ms is 1 h 1 min 5 s, and only then does
        // an hour field appear, unpadded.
        assertEquals("01:05", StringUtils.formatDuration(65_000));
        assertEquals("1:01:05", StringUtils.formatDuration(3_665_000));
    }

    @Test
    public void rootUrlKeepsSchemeHostAndPort() {
        assertEquals("http://a.com:81", StringUtils.getRootUrl("http://a.com:81/x/y.m3u8"));
        assertEquals("https://a.com", StringUtils.getRootUrl("https://a.com"));
        // A path with no scheme or host has no root, so the result is null.
        assertNull(StringUtils.getRootUrl("/x/y.ts"));
    }

    @Test
    public void relativeDatesPickTheLargestUnit() {
        // Each date is set back from the test's clock, so each offset must sit clearly inside its
        // unit's band.
        long now = System.currentTimeMillis();
        long minute = 60_000L;
        long day = 24 * 60 * minute;
        assertEquals("刚刚", RelativeDateFormat.format(new Date(now - 10_000)));
        assertEquals("5分钟前", RelativeDateFormat.format(new Date(now - 5 * minute)));
        assertEquals("3小时前", RelativeDateFormat.format(new Date(now - 180 * minute)));
        // One day and one minute back reads as yesterday, not as a count of days.
        assertEquals("昨天", RelativeDateFormat.format(new Date(now - day - minute)));
        assertEquals("4天前", RelativeDateFormat.format(new Date(now - 4 * day)));
        // 65 days back counts as 2 months, and 400 days back counts as 1 year.
        assertEquals("2个月前", RelativeDateFormat.format(new Date(now - 65 * day)));
        assertEquals("1年前", RelativeDateFormat.format(new Date(now - 400 * day)));
    }

    @Test
    public void fileSizesAndNamesFromUrls() {
        assertEquals("512B", FileUtils.formatFileSize(512));
        // Sizes under 1024 stay in bytes with no decimals. Larger sizes take two decimals, e.g.
        // 1536 / 1024 = 1.50KB.
        assertEquals("1.50KB", FileUtils.formatFileSize(1536));
        assertEquals("2.00GB", FileUtils.formatFileSize(2L * 1024 * 1024 * 1024));
        // The query after ? is dropped before the name is taken, so the dot in 1.5 does not end up
        // in the name or the extension.
        assertEquals("b.mp4", FileUtils.getFileName("http://a.com/x/b.mp4?t=1.5"));
        assertEquals("mp4", FileUtils.getFileExtension("http://a.com/x/b.mp4?t=1.5"));
        // A name without a dot has an empty extension, not null.
        assertEquals("", FileUtils.getFileExtension("http://a.com/x/b"));
    }
}
