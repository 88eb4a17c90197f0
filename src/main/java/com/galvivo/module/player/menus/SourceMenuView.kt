/*
 * Shows the current episode's source label and, on tap, a pop-up list of the sources available for
 * that episode. setDramaBean must supply the drama first. markSelectedEpisode rebuilds the source
 * list from it and flags the chosen entry, and showPopMenu hands that list to the menu adapter.
 * Picking a different entry only posts a PlayerEpisodeSelectedEvent. selectSource is what updates
 * selectedVideo, closes the menu, re-marks the list and swaps the label text partway through a
 * shrink-and-grow animation.
 */
package com.galvivo.module.player.menus

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView

import com.galvivo.base.BaseLayout
import com.galvivo.bird.R
import com.galvivo.event.PlayerEpisodeSelectedEvent
import com.galvivo.net.data.DramaBean
import com.galvivo.net.data.DramaVideosBean
import com.galvivo.views.popmenu.PopMenuAdapter
import com.galvivo.views.popmenu.PopMenuManager
import com.galvivo.views.popmenu.PopMenuView
import com.galvivo.views.widgets.TextDrawableView

import org.greenrobot.eventbus.EventBus

class SourceMenuView : BaseLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    }

    override fun getLayoutId(): Int {
        return R.layout.source_menu_view
    }

    override fun initView(view: View?) {
        setOnClickListener { showPopMenu(it) }
    }

    private var dramaBean: DramaBean? = null
    private var episodes: List<DramaVideosBean>? = null

    /**
     * Source currently shown in the label; it is compared by equality, so re-selecting the same
     * entry does nothing in both selectSource and the menu click handler.
     */
    private var selectedVideo: DramaVideosBean? = null
    /**
     * Set when an animation starts and cleared on the first frame past the threshold, so the label
     * callback runs once per animation.
     */
    private var callbackPending = false
    private var animator: ValueAnimator? = null
    private var popMenu: PopMenuView<DramaVideosBean>? = null


    fun setDramaBean(bean: DramaBean?) {
        dramaBean = bean
    }

    fun markSelectedEpisode(episode: DramaVideosBean) {
        // The list is rebuilt from the drama on every call, keyed by the episode number as text;
        // with no drama set the list becomes null and the menu opens empty.
        episodes = dramaBean?.parseVideoListForEpisode(episode.episode.toString())
        // Only entries equal to the chosen episode get isSelected, which bindItemView reads for
        // styling.
        episodes?.forEach { it.isSelected = it == episode }
    }

    fun getDramaBean(): DramaBean? {
        return dramaBean
    }

    /**
     * 创建单选菜单
     */
    private fun showPopMenu(anchor: View) {
        val manager = PopMenuManager.instance
        // The returned menu is kept so selectSource can dismiss it after a choice.
        popMenu = manager.showAt(this, 0,
            -DP * 10,
            0,
            object : PopMenuView<DramaVideosBean>(context) {},
            object : PopMenuAdapter<DramaVideosBean>() {
                override fun createItemView(): View {
                    return LayoutInflater.from(context).inflate(R.layout.source_menu_selector_layout_item, null);
                }

                override fun bindItemView(itemView: View, data: DramaVideosBean, position: Int) {
                    val tv_1 = itemView.findViewById<TextView>(R.id.tv_1)
                    val tv_2 = itemView.findViewById<TextView>(R.id.tv_2)
                    tv_1.setText(if (data.titleOld == null) "未知" else data.titleOld)
                    tv_2.setText(data.source)
                    tv_1.setSelected(data.isSelected)
                    tv_2.setSelected(data.isSelected)
                    // Selected rows use bold, larger text (12 and 18 instead of 10 and 14) with
                    // white and red colours instead of grey.
                    if (data.isSelected) {
                        tv_1.typeface = Typeface.DEFAULT_BOLD
                        tv_1.setTextColor(resources.getColor(R.color.color_white))
                        tv_2.typeface = Typeface.DEFAULT_BOLD
                        tv_2.setTextColor(resources.getColor(R.color.color_red))
                        tv_1.textSize = 12f
                        tv_2.textSize = 18f
                    } else {
                        tv_1.typeface = Typeface.DEFAULT
                        tv_1.setTextColor(resources.getColor(R.color.color_ff666666))
                        tv_2.typeface = Typeface.DEFAULT
                        tv_2.setTextColor(resources.getColor(R.color.color_ff666666))
                        tv_1.textSize = 10f
                        tv_2.textSize = 14f
                    }
                    // Hides the divider under the last row: with five sources only position 4
                    // loses it; if the adapter has no list, the fallback size 1 hides it at
                    // position 0.
                    itemView.findViewById<View>(R.id.view_line).visibility =
                        if (position == (getDataList()?.size ?: 1) - 1) View.GONE else View.VISIBLE
                }

                override fun onItemClick(itemView: View, data: DramaVideosBean, position: Int) {
                    // The handler neither changes selectedVideo nor dismisses the menu; it leaves
                    // both to selectSource.
                    if (selectedVideo == data) {
                        return
                    }
                    EventBus.getDefault().post(PlayerEpisodeSelectedEvent(data))
                }

            }.apply { episodes?.let { this.setDataList(it) } })
    }

    private fun startAnimation(containerChild: View, duration: Long, callback: () -> Unit) {
        // Cancelling first stops a running animation from scaling the same view while the new one
        // starts.
        animator?.cancel()
        callbackPending = true
        animator = ValueAnimator.ofFloat(0f, 2f)
            .setDuration(duration)
            .apply {
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener {
                    val value = it.animatedValue as Float
                    // With the value running from 0 to 2, the text is swapped once it passes 0.5,
                    // when the view is at 0.75 scale and opacity and still shrinking.
                    if (value > 0.5f && callbackPending) {
                        callbackPending = false
                        callback()
                    }
                    // 0 -> 1 -> 2 shrinks to half size and grows back
                    val scale = Math.abs(value - 1)

                    containerChild.apply {

                        // Maps distance from the midpoint onto 0.5 to 1: value 0 or 2 gives 1.0,
                        // value 1 gives 0.5, value 0.5 gives 0.75; alpha uses the same number.
                        var scaleValue = 0.5f + scale / 2

                        scaleX = scaleValue
                        scaleY = scaleValue
                        alpha = scaleValue
                    }
                }
            }
        animator?.start()
    }


    // 改变选择器的值
    fun selectSource(episode: DramaVideosBean) {
        if (selectedVideo == episode) {
            return;
        }
        //首次直接切换
        if(selectedVideo == null) {
            findViewById<TextDrawableView>(R.id.tv_source_name)?.let {
                tv_source_name ->
                tv_source_name.text = "${if(episode?.titleOld == null) "未知" else episode?.titleOld}·${episode?.source}"
            }
        }
        selectedVideo = episode
        // The menu closes before the list is re-marked, and the label animates only after
        // selectedVideo holds the new value.
        popMenu?.dismiss()
        markSelectedEpisode(episode)
        startAnimation(findViewById(R.id.tv_source_name), 200L, callback = {
            findViewById<TextDrawableView>(R.id.tv_source_name)?.let {
                    tv_source_name ->
                tv_source_name.text = "${if(episode?.titleOld == null) "未知" else episode?.titleOld}·${episode?.source}"
            }
        })
    }

}
