/*
 * Lets a user set a nickname, email and password for their account. The form is pre-filled from
 * the cached user. Tapping the login button validates every field, shows a loading state and sends
 * a bind request through UserProvider. On a 200 result a success toast is shown and the host
 * activity closes. Validation errors are raised as BaseException and their messages appear in a
 * toast.
 */
package com.galvivo.user

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.galvivo.base.BaseFragment
import com.galvivo.exception.BaseException
import com.galvivo.net.BaseResult
import com.galvivo.net.OnHttpListener
import com.galvivo.user.net.UserModel
import com.galvivo.utils.utils.StringUtils
import com.galvivo.views.StatefulLayout
import com.galvivo.views.widgets.CommonToast

class UserBindFragment : BaseFragment(), View.OnClickListener {

    override fun getLayoutId(): Int =
        R.layout.user_bind_fragment

    /**
     * Filled from the edit fields by checkInput and then passed to the bind request, so they hold
     * the last submitted values rather than live input.
     */
    private var mNick: String? = null
    private var mEmail: String? = null
    private var mPass: String? = null
    private var mRepass: String? = null

    // Records whether to remember the password
    private var mRememberPwd = false

    /**
     * Read once in initView and used only to pre-fill the nickname and email fields.
     */
    private var mUserCache: UserModel? = null

    override fun initView() {
        //first read the cached user
        mUserCache = UserProvider.getInstance().read()

        //Set the click listener
        val tvLogin = view?.findViewById<TextView>(R.id.tv_btn_login)
        tvLogin?.setOnClickListener(this)

        val editNick = view?.findViewById<EditText>(R.id.edit_nick)
        // Left blank when no user is cached or the cached user has no nickname.
        editNick?.setText(mUserCache?.user?.nickname ?: "")

        // edit_name holds the email, and checkInput reads it into mEmail.
        val editName = view?.findViewById<EditText>(R.id.edit_name)
        editName?.setText(mUserCache?.user?.email ?: "")
    }

    /**
     * Bind account
     */
    private fun doBindAction() {
        try {
            // Must run first, because it fills mEmail, mPass and mNick and throws on the first
            // invalid field, so bad input triggers neither the loading state nor a request.
            checkInput()
            val layoutState = view?.findViewById<StatefulLayout>(R.id.layout_state)
            layoutState?.showLoading()

            UserProvider.getInstance().requestBindPassword(mEmail, mPass, mNick,
                object : OnHttpListener<BaseResult<UserModel>>() {
                    @Throws(Exception::class)
                    override fun onSuccess(result: BaseResult<UserModel>?) {
                        // Looked up again inside the callback, and showContent is skipped when
                        // view is null.
                        val layoutState = view?.findViewById<StatefulLayout>(R.id.layout_state)
                        layoutState?.showContent()

                        // Only code 200 counts as success. A null result or any other code throws
                        // with the server message, or with a fixed default when there is no
                        // message.
                        if (result != null && result.code == 200) {
                            CommonToast.getInstance().showSuccess("设置成功！")
                            activity?.finish()
                            return
                        }
                        throw Exception(result?.message ?: "设置失败，请稍后再试！")
                    }

                    override fun onFailure(e: Throwable): Boolean {
                        CommonToast.getInstance().showError(e.message)
                        // Restores the content state so the form can be used again after an error.
                        val layoutState = view?.findViewById<StatefulLayout>(R.id.layout_state)
                        layoutState?.showContent()
                        return true
                    }
                })
        } catch (e: BaseException) {
            // Only BaseException from validation is caught here, and the message shown comes from
            // the first check that failed.
            CommonToast.showToast(e.message)
        }
    }

    @Throws(BaseException::class)
    private fun checkInput() {
        // Every field is re-read from its EditText on each submit.
        mNick = view?.findViewById<EditText>(R.id.edit_nick)?.text.toString()
        mEmail = view?.findViewById<EditText>(R.id.edit_name)?.text.toString()
        mPass = view?.findViewById<EditText>(R.id.edit_pass)?.text.toString()
        mRepass = view?.findViewById<EditText>(R.id.edit_repass)?.text.toString()

        val repassNull = "确认密码不能为空"
        // Checks run in the order nickname, email, password, confirmation, and stop at the first
        // failure. For example, nickname "abc", a valid email and password "12345" fail on the
        // 6-character minimum before the confirmation is examined.
        if (TextUtils.isEmpty(mNick)) {
            throw BaseException("昵称不能为空")
        } else if (mNick!!.length > 10) {
            throw BaseException("昵称不能超过10个字符！")
        }

        // The email must be 1 to 50 characters long and pass StringUtils.isValidEmail.
        if (TextUtils.isEmpty(mEmail)) {
            throw BaseException("邮箱不能为空")
        } else if (mEmail!!.length > 50) {
            throw BaseException("邮箱不能超过50位")
        } else if (!StringUtils.isValidEmail(mEmail)) {
            throw BaseException("邮箱不合法!")
        }

        // Password length must be 6 to 12 characters inclusive: lengths 6 and 12 pass, while 5 and
        // 13 fail.
        if (TextUtils.isEmpty(mPass)) {
            throw BaseException("密码不能为空")
        } else if (mPass!!.length < 6) {
            throw BaseException("密码不能小于6位")
        } else if (mPass!!.length > 12) {
            throw BaseException("密码不能大于12位")
        }

        if (TextUtils.isEmpty(mRepass)) {
            throw BaseException(repassNull)
        } else if (!TextUtils.equals(mPass, mRepass)) {
            throw BaseException("密码不一致！")
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_btn_login -> doBindAction()
            else -> {}
        }
    }
}
