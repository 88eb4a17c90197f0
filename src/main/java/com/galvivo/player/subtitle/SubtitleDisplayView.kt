/*
 * Shows timed subtitle text over a player. A caption file path is loaded and parsed once into an
 * in-memory list of lines. The player then calls display with its current position, and the
 * matching line is shown with a black background. loadCaption or parseSubtitle must run before
 * display has anything to show. closeCaption, onEndPlay and onInitToPlay empty both the list and
 * the text, and hiding the view pauses updates.
 */
package com.galvivo.player.subtitle

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import java.io.File

/**
 * Subtitle display view
 */
class SubtitleDisplayView constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Parsed lines in file order. display picks the first line whose range contains the position,
     * so where lines overlap the earlier one wins.
     */
    private val mSubtitle: MutableList<Line> = ArrayList()
    /**
     * Line now on screen, cached so that repeated calls within its range return without scanning.
     * It is null when nothing matches or after a reset.
     */
    private var mCurrentLine: Line? = null

    private var mediaId: String? = null
    private var subtitleType: String? = null
    private var subtitleUrl: String? = null

    /**
     * Parse all subtitle content at once
     *
     * @param filePath subtitle file path
     */
    fun parseSubtitle(filePath: String) {
        val file = File(filePath)
        // Files of 20 bytes or fewer are skipped and the current list is left untouched.
        if (file.exists() && file.length() > 20) {
            try {
                val parsed = SubtitleParser.parse(filePath)
                // An empty parse keeps the previous lines, and so does a thrown error, which is
                // only printed.
                if (parsed.isNotEmpty()) {
                    mSubtitle.clear()
                    mSubtitle.addAll(parsed)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Load caption content
     */
    fun loadCaption(mediaId: String?, subtitleType: String?, subtitleUrl: String?) {
        this.mediaId = mediaId
        this.subtitleType = subtitleType
        this.subtitleUrl = subtitleUrl

        // The view is reset before parsing, so a null path, a small file or a failed parse leaves
        // it blank with no lines.
        text = ""
        mSubtitle.clear()
        mCurrentLine = null

        val file = File(subtitleUrl ?: return)
        if (file.exists() && file.length() > 20) {
            parseSubtitle(subtitleUrl!!)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Display a single frame of subtitle
     *
     * @param position current play position
     */
    fun display(position: Long) {
        if (mSubtitle.isEmpty()) {
            return
        }

        // While the view is hidden, mCurrentLine is not advanced, and the first visible call
        // searches afresh from the new position.
        if (visibility != VISIBLE) {
            return
        }

        // Check if current line is still valid
        mCurrentLine?.let {
            // Bounds are inclusive at both ends: for a line spanning 1000..3000, positions 1000
            // and 3000 keep it, while 3001 starts a new search.
            if (position <= it.end && it.start <= position) {
                return
            }
        }

        // Find matching subtitle line
        val line = mSubtitle.firstOrNull { position <= it.end && it.start <= position }
        // With no match, as in a gap between lines, this becomes null, so every call in the gap
        // rescans the list and clears the text.
        mCurrentLine = line

        val text = line?.content ?: ""
        if (text.isEmpty()) {
            this.text = ""
        } else {
            val spannableBuilder = SpannableStringBuilder(text)
            // The black background covers the whole text, and the text colour stays as the view's
            // own.
            spannableBuilder.setSpan(
                BackgroundColorSpan(Color.BLACK),
                0,
                text.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            this.text = spannableBuilder
        }
    }

    /**
     * Reset display when play ends
     */
    fun onEndPlay() {
        closeCaption()
    }

    /**
     * Reset display on initialization
     */
    fun onInitToPlay() {
        closeCaption()
    }

    /**
     * Clear subtitle display and cache
     */
    fun closeCaption() {
        text = ""
        mSubtitle.clear()
        mCurrentLine = null
    }

    /**
     * Manage visibility
     *
     * @param isShow true to show, false to hide
     */
    fun managerVisibility(isShow: Boolean) {
        // GONE also removes the view from layout, and display returns early until the view is
        // shown again.
        visibility = if (isShow) View.VISIBLE else View.GONE
    }
}
