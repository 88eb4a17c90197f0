/*
 * Shows anchored drop-down pop-up menus through one shared, lazily created instance. Both show and
 * showMenu end in showAt, which attaches the adapter to a PopMenuView, calls the adapter's
 * prepare, sizes the window to wrap its content and shows it under the anchor. showMenu wraps a
 * plain string list in DefaultPopMenuAdapter, whose click override forwards to the caller's
 * listener.
 */
package com.galvivo.views.popmenu

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galvivo.utils.GlobalApp
import com.galvivo.utils.system.UIUtils
import com.galvivo.views.R

class PopMenuManager {

    /**
     * Pixel size of one dp, read once from the application context; if it is 3, show passes xOff
     * 18 and yOff -6.
     */
    private var dpUnit = UIUtils.dipToPx(GlobalApp.appContext, 1)

    companion object {
        // SYNCHRONIZED mode makes concurrent first calls share a single created instance.
        val instance: PopMenuManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { PopMenuManager() }

        @JvmStatic
        fun getInstanceLazy(): PopMenuManager = instance
    }

    interface OnItemClickListener<T> {
        fun onItemClick(view: View, data: T, pos: Int)
    }


    fun <T> show(anchorView: View, adapter: PopMenuAdapter<T>) {
        showAt(anchorView, xOff = dpUnit * 6, yOff = -2 * dpUnit, gravity = Gravity.BOTTOM,
                popMenuView = PopMenuView(anchorView.context), adapter = adapter)
    }

    /**
     * 展示一个基本样式的列表
     */
    fun showMenu(anchorView: View, dataList: List<String>, listener: OnItemClickListener<String>) {
        val adapter = object : DefaultPopMenuAdapter<String>(anchorView.context) {
            override fun onItemClicked(view: View, item: String, position: Int) {
                listener.onItemClick(view, item, position)
            }
        }
        adapter.apply {
            setData(dataList)
            show(anchorView, this)
        }
    }

    fun <T> showAt(anchorView: View, xOff: Int, yOff: Int, gravity: Int, popMenuView: PopMenuView<T>,
                   adapter: PopMenuAdapter<T>): PopMenuView<T> {
        popMenuView.apply {
            setAdapter(adapter)
            adapter.prepare()
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Any failure while showing is printed and swallowed, and the window object is still
            // returned to the caller.
            try {
                showAsDropDown(anchorView, xOff, yOff, gravity)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        return popMenuView
    }

    open class DefaultPopMenuAdapter<T>(private var context: Context) : PopMenuAdapter<T>() {


        /**
         * The divider is hidden on the last row; with null items the last index falls back to 0,
         * and with 3 items it is position 2.
         */
        override fun bindItem(itemView: View, item: T, position: Int) {
            itemView.findViewById<TextView>(R.id.tv_name).text = item.toString()

            // 最后一项不显示分割线
            itemView.findViewById<View>(R.id.view_line).visibility = if (position == (items?.size
                            ?: 1).minus(1)) View.GONE
            else View.VISIBLE
        }

        override fun onItemClicked(view: View, item: T, position: Int) {
            // do nothing
        }

        override fun createItemView(): View {
            // Inflated without a parent, so PopMenuView decides the row's layout params when
            // adding it.
            return LayoutInflater.from(context).inflate(R.layout.defaut_popmenu_layout, null)
        }

    }


}
