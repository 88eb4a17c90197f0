/*
 * Hosts the account-binding screen. It looks up the binding fragment declared in its layout,
 * closes when the back icon is tapped, and passes activity results on to that fragment after the
 * base class has handled them. start opens the screen from any context, with no extras.
 */
package com.galvivo.user

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.galvivo.base.BaseActivity

class UserBindActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutId(): Int =
        R.layout.user_bind_activity

    /**
     * Null when the layout has no fragment under fragment_bind, in which case results are not
     * forwarded.
     */
    var mFragmentBind: UserBindFragment? = null

    override fun doOnCreate() {
        mFragmentBind = supportFragmentManager.findFragmentById(R.id.fragment_bind) as UserBindFragment?

        val imageBack = findViewById<ImageView>(R.id.image_back)
        imageBack?.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.image_back -> finish()
            else -> {}
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mFragmentBind?.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, UserBindActivity::class.java))
        }
    }
}
