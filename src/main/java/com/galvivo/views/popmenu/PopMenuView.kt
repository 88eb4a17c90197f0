/*
 * Pop-up window that lists one row per adapter item inside the layout_menu container of its
 * inflated layout. The layout id is read from getLayoutId during construction, so a subclass
 * override takes effect there. setAdapter hands this window to the adapter via attach, and
 * populateItems rebuilds all rows from the adapter, wiring each row so a click reports its item to
 * the adapter and then dismisses the window.
 */
package com.galvivo.views.popmenu

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.galvivo.views.R

open class PopMenuView<T>(context: Context) : PopupWindow(context) {

    private var container: ViewGroup? = null
    private var adapter: PopMenuAdapter<T>? = null

    init {
        // 获取布局文件
        val view = View.inflate(context, getLayoutId(), null)
        container = view.findViewById(R.id.layout_menu)
        contentView = view
        // Fully transparent background, so only the inflated layout is visible.
        val cd = ColorDrawable(0x00000000)
        // 设置pop的背景 
        setBackgroundDrawable(cd)
        // 设置pop外部不可触摸
        isOutsideTouchable = false
        // 设置pop获取焦点
        isFocusable = true
        // 设置pop可点击
        isTouchable = true
    }

    fun setAdapter(adapter: PopMenuAdapter<T>) {
        this.adapter = adapter
        this.adapter?.attach(this)
    }

    open fun getLayoutId(): Int = R.layout.pop_menu_base_layout

    open fun getItemLayoutParams(): LinearLayout.LayoutParams? = null

    fun populateItems() {
        // Old rows are cleared first so repeated calls do not duplicate them; with no adapter the
        // container is left empty.
        container?.removeAllViews()
        val adapter = adapter
        if (adapter == null) {
            return
        }

        val count = adapter.count
        if (count > 0) {
            for (i in 0 until count) {
                val itemView = adapter.createItemView()
                // Assumes items is non-null whenever count is above zero; the index lets bindItem
                // spot the last row.
                adapter.bindItem(itemView, adapter.items!![i], i)
                itemView.setOnClickListener { view -> handleItemClick(adapter, i, this@PopMenuView, view) }
                // Asked for each row; null means the container's default params apply.
                val layoutParams = getItemLayoutParams()
                if (layoutParams != null) {
                    container?.addView(itemView, layoutParams)
                } else {
                    container?.addView(itemView)
                }
            }
        }
    }

    private fun handleItemClick(adapter: PopMenuAdapter<T>, position: Int, popMenu: PopMenuView<T>, view: View) {
        // The item is looked up again at click time, so the current entry at that position is
        // delivered before the window closes.
        adapter.onItemClicked(view, adapter.items!![position], position)
        popMenu.dismiss()
    }
}
