/*
 * Shows the global configuration entries as vertical rows, each a key title over its value's
 * formatted JSON. updateConfig clears and rebuilds the rows from GlobalConfigModel, sorting its
 * list by key and hiding rows past maxLines. Setting maxLines reruns it, but init does not, so the
 * view stays empty until one of them runs. A title tap toggles a row's content, and a long press
 * copies that content.
 */
package com.galvivo.engineer

import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.galvivo.base.BaseLayout
import com.galvivo.base.R
import com.galvivo.extension.setVisible
import com.galvivo.global.GlobalConfigModel
import com.galvivo.utils.utils.GsonHelper
import com.galvivo.views.widgets.CommonToast

class JsonRenderView(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    init {
        orientation = VERTICAL
    }

    var maxLines:Int = 3 // 默认折叠后显示3行
        set(value) {
            field = value
            updateConfig()
        }

    fun updateConfig(){
        removeAllViews()
        val list = GlobalConfigModel.getInstance()?.configList

        list?.apply {
            if (size > 1){
                // Sorts the model's own list in place, so other readers of it also see key order.
                sortBy {
                    it.key
                }
            }
            for (i in indices) {
                this@JsonRenderView.addView(
                    ItemView().bind(this[i]).apply {
                        // Extra rows are added but hidden: with maxLines 3 and five entries,
                        // indices 3 and 4 stay out of view.
                        setVisible(i < maxLines)
                    }
                )
            }
        }
    }

    val text: String
        get() {
            // Empty string when no model instance exists.
            return GlobalConfigModel.getInstance()?.toString() ?: ""
        }

    inner class ItemView : BaseLayout(context), View.OnClickListener,View.OnLongClickListener{
        override fun getLayoutId(): Int {
           return R.layout.json_render_view_item_view
        }
        var itemData:GlobalConfigModel.ConfigListBean? = null

        fun bind(config: GlobalConfigModel.ConfigListBean?): ItemView {
            itemData = config
            findViewById<TextView>(R.id.tv_title)?.text = config?.key ?: ""
            // A null value becomes the text "null" before formatting.
            findViewById<TextView>(R.id.tv_content)?.text = GsonHelper.formatJson(config?.value.toString())
            return this
        }

        override fun initView(root: View?) {
            findViewById<TextView>(R.id.tv_title)?.setOnClickListener(this)
            // isSelected serves as the expanded flag; clearing it here and hiding the content
            // below starts each row collapsed.
            findViewById<TextView>(R.id.tv_content)?.isSelected = false
            findViewById<TextView>(R.id.tv_content)?.setOnLongClickListener(this)

            findViewById<TextView>(R.id.tv_content)?.apply {
                setVisible(findViewById<TextView>(R.id.tv_content)?.isSelected == true)
            }
        }

        override fun onClick(v: View?) {
            when(v?.id){
                R.id.tv_title -> {
                    findViewById<TextView>(R.id.tv_content)?.apply {
                        // Flips the flag; the next block then shows or hides the content to match
                        // it.
                        isSelected = !(findViewById<TextView>(R.id.tv_content)?.isSelected == true)
                    }
                    findViewById<TextView>(R.id.tv_content)?.apply {
                        setVisible(findViewById<TextView>(R.id.tv_content)?.isSelected == true)
                    }
                }
            }
        }

        override fun onLongClick(v: View?): Boolean {
            // 复制 itemData
            var clipboard = getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the same formatted text the row displays.
            clipboard.text = GsonHelper.formatJson(itemData?.value.toString())
            CommonToast.showToast("已复制到剪贴板")
            return true
        }
    }
}
