package com.galvivo.views.popmenu

import android.view.View

/**
 * The rows of a PopMenuView: the items, how to make and fill a row, and what a tap on one does.
 * Subclasses use either name of each hook.
 */
abstract class PopMenuAdapter<T> {
    var items: List<T>? = null
    private var popMenuView: PopMenuView<T>? = null

    val count: Int
        get() = items?.size ?: 0

    fun attach(view: PopMenuView<T>) {
        popMenuView = view
    }

    /**
     * Fills the attached menu with a row per item.
     */
    fun prepare() {
        popMenuView?.populateItems()
    }

    fun setData(list: List<T>?) {
        items = list
    }

    fun setDataList(list: List<T>?) = setData(list)

    fun getDataList(): List<T>? = items

    abstract fun createItemView(): View

    open fun bindItem(itemView: View, item: T, position: Int) = bindItemView(itemView, item, position)

    open fun bindItemView(itemView: View, data: T, position: Int) {}

    open fun onItemClicked(view: View, item: T, position: Int) = onItemClick(view, item, position)

    open fun onItemClick(itemView: View, data: T, position: Int) {}
}
