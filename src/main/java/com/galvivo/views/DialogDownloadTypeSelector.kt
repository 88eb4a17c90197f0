/*
 * Full-screen bottom dialog offering two download choices. The current-download button calls the
 * callback with 0 and the batch button calls it with 1, passing the dialog so the caller decides
 * when to dismiss it. Only the close icon dismisses the dialog by itself.
 */
package com.galvivo.views

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import com.galvivo.bird.R

class DialogDownloadTypeSelector(context: Context) : Dialog(context, R.style.BottomStyle) {

    init {
        val contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_download_type_selector, null)
        setContentView(contentView)
        window!!.apply {
            setLayout(-1, -1)
        }
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener {
            dismiss()
        }
        findViewById<FrameLayout>(R.id.btn_current_download)?.setOnClickListener {
            mCallback(this, 0)
        }
        findViewById<FrameLayout>(R.id.btn_batch_download)?.setOnClickListener {
            mCallback(this, 1)
        }
    }

    companion object {
        @JvmStatic
        fun show(context: Context, callback: (DialogDownloadTypeSelector, Int) -> Unit) {
            DialogDownloadTypeSelector(context).apply {
                this.mCallback = callback
            }.show()
        }

    }

    /**
     * Assigned in show before the dialog is displayed, so it is set by the time a button can be
     * tapped.
     */
    private lateinit var mCallback: (DialogDownloadTypeSelector, Int) -> Unit

}
