/*
 * Full-page short-video card that takes a HiveVideoPlayer view from wherever it is attached, hosts
 * it in its own video wrapper and plays the first video of the bound DramaBean. bindData must run
 * before attachPlayer, because the block attachPlayer posts reads the lateinit mDramaBean. After
 * attachPlayer the card is the player's status listener, and handleStatus maps the status codes to
 * the spinner, thumbnail and pause icon. Taps flip playback through the local playing flag.
 */
package com.galvivo.card

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.bird.R
import com.galvivo.extension.removeFromParent
import com.galvivo.extension.setVisible
import com.galvivo.module.shortvideo.FragmentPagePlayer
import com.galvivo.net.data.DramaBean
import com.galvivo.player.HiveVideoPlayer
import com.galvivo.player.PlayerAdapter
import com.galvivo.utils.BirdImageLoader
import com.galvivo.utils.debug.DLog
import com.galvivo.views.widgets.loading.DYLoadingView

class SnapFullVideoCardImpl(context: Context?) : AbsCardItemView(context),
    PlayerAdapter.OnPlayerStatusListener {
    /**
     * Set only in bindData; loadCover and attachPlayer's posted block throw
     * UninitializedPropertyAccessException if called earlier.
     */
    lateinit var mDramaBean: DramaBean

    /**
     * The card's own view of playback: attachPlayer and codes 2, 3 and 5 set it true, code 4 sets
     * it false, and togglePlayPause flips it.
     */
    private var playing: Boolean = true
    private var videoPlayer: HiveVideoPlayer? = null
    var mCardItemData: CardItemData? = null

    override fun bindData(data: CardItemData?) {
        this.mCardItemData = data
        // Null data throws NullPointerException here, and a non-DramaBean payload throws
        // ClassCastException.
        mDramaBean = data!!.getData() as DramaBean
        BirdImageLoader.load(
            findViewById(R.id.iv_thumb), mDramaBean.coverImage.thumbnailPath,
            R.color.color_black_translucence
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.snap_full_video_card_impl
    }

    override fun initView(parent: View?) {
        // The cast requires layout_content's parent to be a RelativeLayout; the params are
        // reassigned below so the new page size is applied.
        val layoutParams =
            findViewById<FrameLayout>(R.id.layout_content).layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = FragmentPagePlayer.getPageWidth()
        layoutParams.height = FragmentPagePlayer.getPageHeight()
        findViewById<FrameLayout>(R.id.layout_content).layoutParams = layoutParams
    }

    fun attachPlayer(videoView: HiveVideoPlayer) {
        videoPlayer = videoView.also {
            // Stops whatever the player was playing before its view is moved into this card.
            it.pause()
            it.setOnPlayerStatusListener(this)
        }
        findViewById<FrameLayout>(R.id.video_wrapper)?.setOnClickListener {
            togglePlayPause()
        }
        findViewById<FrameLayout>(R.id.video_wrapper)?.post {
            findViewById<DYLoadingView>(R.id.loading_view)?.start()
            playing = true
            // A View can have only one parent, so addView would throw IllegalStateException if the
            // player were still attached elsewhere.
            videoView.removeFromParent()
            findViewById<FrameLayout>(R.id.video_wrapper)?.addView(
                videoView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
            findViewById<ImageView>(R.id.iv_thumb)?.setVisible(boolean = true)
            videoView.post {
                // Only the first video is used; a null or empty list gives a null path.
                val url = mDramaBean.videos?.getOrNull(0)?.path
                videoView.setVideoPath(url)
                DLog.debug("******************************************")
                DLog.debug(
                    "播放链接:  ", mDramaBean.videos?.getOrNull(0)?.path
                )
                DLog.debug("******************************************")
                // Brings the UI in line with the player's current status now instead of waiting
                // for the next change.
                videoPlayer?.player?.let {
                    handleStatus(it.currentStatus)
                }
            }
        }
    }

    override fun onPlayerStatusChanged(oldStatus: Int, newStatus: Any?) {
        handleStatus(oldStatus)
        // On code 5 playback is also restarted; the branch in handleStatus only updates the UI.
        if (oldStatus == 5) videoPlayer?.startPlayer()
    }

    private fun handleStatus(oldStatus: Int) {
        when (oldStatus) {
            2 -> {
                findViewById<DYLoadingView>(R.id.loading_view).stop()
                videoPlayer?.startPlayer()
                playing = true
                // The thumbnail stays over the player for 500 ms before it is hidden.
                postDelayed({
                    findViewById<ImageView>(R.id.iv_thumb)?.setVisible(boolean = false)
                }, 500)
            }
            3, 5 -> {
                playing = true
                findViewById<DYLoadingView>(R.id.loading_view).stop()
                findViewById<ImageView>(R.id.iv_thumb)?.setVisible(boolean = false)
            }
            4 -> {
                playing = false
                findViewById<DYLoadingView>(R.id.loading_view).stop()
                findViewById<ImageView>(R.id.iv_thumb)?.setVisible(boolean = false)
            }
            else -> {
            }
        }
        // The pause icon shows only for code 4 and is hidden for every other code, unknown ones
        // included.
        findViewById<ImageView>(R.id.iv_pause)?.setVisible(oldStatus == 4)
    }

    fun loadCover() {
        BirdImageLoader.preload(
            context,
            mDramaBean.coverImage.thumbnailPath
        )
    }

    fun showThumbnail() {
        findViewById<ImageView>(R.id.iv_thumb)?.setVisible(boolean = true)
    }

    fun togglePlayPause() {
        // Example: with playing true a tap pauses and sets it false, and the next tap resumes;
        // only status callbacks resync the flag with the real player.
        if (playing) videoPlayer?.pause() else videoPlayer?.resume()
        playing = !playing
    }
}
