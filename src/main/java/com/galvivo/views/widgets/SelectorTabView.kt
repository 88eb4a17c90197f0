/*
 * Renders a horizontal row of clickable text tabs, one per (label, value) pair in valueList, and
 * marks each tab whose value equals the stored selected value. Pairs and the starting selection
 * can come from XML attributes, where comma-separated name and value lists are paired by index.
 * Any change of selection, from setValue or a click, clears and recreates every tab instead of
 * toggling existing ones, and a click then passes the clicked pair to the listener.
 */
package com.galvivo.views.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.galvivo.utils.GlobalApp
import com.galvivo.views.R

class SelectorTabView(context: Context?, set: AttributeSet?) : LinearLayout(context, set) {

    var onTabSelectedChangedListener: OnTabSelectedChangedListener? = null
    private var tabBackground = R.drawable.xml_selector_round_tab_item_view
    private var selectedValue: String? = null
    /**
     * Default text colours for the tabs; stays null if the resource lookup throws, and then tabs
     * keep the stock text colour.
     */
    private var tabTextColor: ColorStateList? = loadColorStateList(R.drawable.xml_selector_round_tab_item_view_color)
    /**
     * Whole-number scale multiplied into margins and padding; with a scale of 3, a padding of 9
     * becomes 27 pixels.
     */
    private val density = GlobalApp.uiScale
    /**
     * First is the shown label, second the value compared with selectedValue; editing this list
     * shows nothing until setValue or a click rebuilds the tabs.
     */
    var valueList = mutableListOf<Pair<String, String>>()

    init {
        orientation = HORIZONTAL
        loadAttributes(set)
    }

    /**
     * Does not call the listener; only clicks do.
     */
    fun setValue(value: String) {
        selectedValue = value
        rebuildTabs()
    }

    fun loadAttributes(set: AttributeSet?) {
        if (set == null) return
        val typeArray = context.obtainStyledAttributes(set, R.styleable.SelectorTabView)
        selectedValue = typeArray.getString(R.styleable.SelectorTabView_tabDefaultValue)
        tabTextColor = typeArray.getColorStateList(R.styleable.SelectorTabView_tabTxtColor) ?: tabTextColor
        tabBackground =
            typeArray.getResourceId(R.styleable.SelectorTabView_tabBackground, R.drawable.xml_selector_round_tab_item_view)

        // Names "A,B" with values "1,2" give (A,1) and (B,2); with no value list each value is an
        // empty string, and pairs are appended to what valueList already holds.
        val nameList = typeArray.getString(R.styleable.SelectorTabView_tabNameList)?.split(",")?.toMutableList()
        val valueList = typeArray.getString(R.styleable.SelectorTabView_tabValueList)?.split(",")?.toMutableList()

        nameList?.forEachIndexed { index, name ->
            this.valueList.add(Pair(name, valueList?.get(index) ?: ""))
        }
        if (nameList != null) rebuildTabs()

        typeArray.recycle()
    }

    private fun rebuildTabs() {
        // Clearing first keeps one view per pair however often this runs.
        removeAllViews()
        valueList.forEach { it ->
            ItemView().apply {
                this.setBackgroundResource(this@SelectorTabView.tabBackground)
                // -2 is WRAP_CONTENT; margins are 2 scaled units at the sides and 1 at the top and
                // bottom.
                this@SelectorTabView.addView(this, FrameLayout.LayoutParams(-2, -2).apply {
                    this.setMargins(density * 2, density * 1, density * 2, density * 1)
                })
                // Set before bindData, which picks the bold typeface from isSelected.
                isSelected = it.second == selectedValue
                bindData(it)
            }
        }
    }

    fun loadColorStateList(resId: Int): ColorStateList? {
        return try {
            ResourcesCompat.getColorStateList(resources, resId, null)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun onItemClicked(it: Pair<String, String>) {
        // The tabs are rebuilt before the listener runs, so it sees the new selection.
        selectedValue = it.second
        rebuildTabs()
        onTabSelectedChangedListener?.onTabSelected(it)
    }

    inner class ItemView : AppCompatTextView(context) {
        /**
         * Assigned by bindData; the click listener reads it, so a tab must be bound before it can
         * be clicked.
         */
        lateinit var mData: Pair<String, String>

        init {
            textSize = 12f
            setPadding(density * 9, density * 3, density * 9, density * 3)
            gravity = Gravity.CENTER
            tabTextColor?.let {
                setTextColor(it)
            }
            setOnClickListener {
                onItemClicked(mData)
            }
        }

        fun bindData(it: Pair<String, String>) {
            mData = it
            text = mData.first
            typeface = if (isSelected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }

    interface OnTabSelectedChangedListener {
        fun onTabSelected(data: Pair<String, String>?)
    }

}
