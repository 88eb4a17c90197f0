/*
 * Turns SRT-style subtitle text into a list of Line cues. Rows that match no time line are
 * skipped, so index numbers and stray text drop out.
 */
package com.galvivo.player.subtitle

import java.io.File

/**
 * Reads SRT-style cues: an index line, "hh:mm:ss,mmm --> hh:mm:ss,mmm", then the text lines up to
 * a blank line.
 */
object SubtitleParser {

    private val TIME = Regex("""(\d+):(\d{1,2}):(\d{1,2})[,.](\d{1,3})\s*-->\s*(\d+):(\d{1,2}):(\d{1,2})[,.](\d{1,3})""")

    @JvmStatic
    fun parse(filePath: String): List<Line> {
        return parseText(File(filePath).readText(Charsets.UTF_8))
    }

    @JvmStatic
    fun parseText(text: String): List<Line> {
        val lines = ArrayList<Line>()
        // A leading byte-order mark is dropped and CR or CRLF endings become LF, so each row is
        // one line.
        val rows = text.removePrefix("\uFEFF").replace("\r\n", "\n").replace('\r', '\n').split("\n")
        var i = 0
        while (i < rows.size) {
            val match = TIME.find(rows[i])
            i++
            if (match == null) {
                continue
            }
            val g = match.groupValues
            val content = StringBuilder()
            // The cue text runs until the first blank row or the end of the text, and each row is
            // trimmed.
            while (i < rows.size && rows[i].isNotBlank()) {
                if (content.isNotEmpty()) content.append('\n')
                content.append(rows[i].trim())
                i++
            }
            lines.add(Line(toMillis(g[1], g[2], g[3], g[4]), toMillis(g[5], g[6], g[7], g[8]), content.toString()))
        }
        return lines
    }

    private fun toMillis(h: String, m: String, s: String, ms: String): Long {
        // The fraction is padded on the right, so "5" means 500 ms; 01:02:03,5 gives
        // ((1*60+2)*60+3)*1000+500 = 3723500.
        return ((h.toLong() * 60 + m.toLong()) * 60 + s.toLong()) * 1000 + ms.padEnd(3, '0').toLong()
    }
}
