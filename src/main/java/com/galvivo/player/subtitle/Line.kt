package com.galvivo.player.subtitle

/**
 * One subtitle cue: shown from start to end (milliseconds, both inclusive).
 */
class Line(val start: Long, val end: Long, val content: String)
