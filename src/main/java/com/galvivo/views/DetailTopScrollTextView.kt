/*
 * Shows a marquee banner of configured texts. On inflation it loads ConfigDetailTopTextModel and,
 * if the switch is on and texts exist, becomes visible and passes the texts to the inherited
 * ScrollTextView rotation. Each item view is set up as a single-line endless marquee. The marquee
 * is cleared while items scroll and restored afterwards. A tapped item's data is opened as a link,
 * and the attached RecyclerView gets 40dp of top padding once the banner is visible.
 */
package com.galvivo.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galvivo.bird.R
import com.galvivo.net.data.ConfigDetailTopTextModel
import com.galvivo.utils.CommomListener
import com.galvivo.utils.system.CommonUtils
import com.galvivo.utils.system.UIUtils
import com.galvivo.views.scroll_text.ScrollItemFlowModel
import com.galvivo.views.scroll_text.ScrollItemFlowView
import com.galvivo.views.scroll_text.ScrollTextView

import org.qcode.qskinloader.base.utils.CollectionUtils

class DetailTopScrollTextView(context: Context, attrs: AttributeSet?) : ScrollTextView(context, attrs), CommomListener.Callback  {
	// Pixel size of one dp, used to scale the paddings below
	private val dpUnit: Int = UIUtils.dipToPx(context, 1)
	/**
	 * Padding is applied here only if the banner is already visible. onFinishInflate applies the
	 * same padding to a list assigned before it ran.
	 */
	var recyclerView: RecyclerView? = null
		set(value) {
			field = value
			if (visibility == VISIBLE) {
				field?.setPadding(0, dpUnit * 40, 0, 0)
			}
		}

	override fun getScrollItemFlowView(): ScrollItemFlowView {
		val scrollItemFlowView = super.getScrollItemFlowView()
		// The paddings scale with dpUnit, so at a density of 3, 20dp becomes 60px on each side.
		scrollItemFlowView.setPadding(dpUnit * 20, 0, dpUnit * 20, 0)
		scrollItemFlowView.setMarqueeRepeatLimit(Int.MAX_VALUE);
		scrollItemFlowView.isFocusable = true;
		scrollItemFlowView.ellipsize = TextUtils.TruncateAt.MARQUEE;
		scrollItemFlowView.setSingleLine();
		scrollItemFlowView.textSize = 12f
		scrollItemFlowView.setTextColor(resources.getColor(R.color.color_black))
		scrollItemFlowView.isFocusableInTouchMode = true
		scrollItemFlowView.setHorizontallyScrolling(true)
		return scrollItemFlowView
	}

	override fun onScrollOutFinished() {
		super.onScrollOutFinished()
		for (index in 0 until childCount) {
			val child = getChildAt(index)
			if (child is TextView) {
				child.ellipsize = TextUtils.TruncateAt.MARQUEE
			}
		}
	}

	/**
	 * Clears ellipsize on every TextView child while items move; onScrollOutFinished sets MARQUEE
	 * back.
	 */
	override fun onScrollStarted() {
		super.onScrollStarted()
		for (index in 0 until childCount) {
			val child = getChildAt(index)
			if (child is TextView) {
				child.ellipsize = null
			}
		}
	}

	override fun isFocused(): Boolean {
		return true
	}

	override fun shouldScroll(): Boolean {
		return false
	}

	override fun onEvent(type: Int, data: Any?) {
		if (data != null) {
			// data is cast to ScrollItemFlowModel, and that model's own data, as a String?, is
			// handed to CommonUtils.openLink.
			val model = data as ScrollItemFlowModel
			CommonUtils.openLink(context, model.data as String?)
		}
	}

	override fun onFinishInflate() {
		super.onFinishInflate()
		setCallback(this)
		// A missing config, a disabled switch or an empty text list returns here. Visibility and
		// items are left untouched, although the callback is already set.
		val model: ConfigDetailTopTextModel = ConfigDetailTopTextModel.load()?: return
		val switchOn: Boolean = model.switchOn
		if (!switchOn || CollectionUtils.isEmpty(model.txts)) {
			return
		}
		visibility = VISIBLE
		val items: ArrayList<ScrollItemFlowModel> = ArrayList()
		for (bean in model.txts) {
			items.add(ScrollItemFlowModel(bean.txt, bean.click))
		}
		// The interval is multiplied by 1000, so a configured 5 is passed as 5000.
		setItems(items, 0, model.interval * 1000)
		recyclerView?.setPadding(0, dpUnit * 40, 0, 0)
	}
}
