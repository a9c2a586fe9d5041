/*
 * Runs the sign-up screen. It inflates the view binding, handles clicks on the password toggle,
 * send-code and submit buttons, and drives two view models. Send-code passes the username field to
 * UserCodeViewModel. Its success result focuses the code field and starts a countdown that
 * disables the button and shows the remaining count until the button is re-enabled. Submit gathers
 * the form fields into a UserEditor for UserSignUpViewModel, whose success result shows a toast,
 * returns RESULT_OK and closes the activity. Failures from either model with a message appear as
 * toasts, and the countdown subscription is released in onDestroy.
 */
package com.ralvovio.demo.ui

import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProviders
import com.ralvovio.demo.SignUpBinding
import com.ralvovio.demo.CountdownTimer
import com.ralvovio.demo.Logger
import com.ralvovio.demo.RemoteConfigRepository
import com.ralvovio.demo.ResourceIds
import com.ralvovio.demo.StringIds2
import com.ralvovio.presentation.bean.UserEditor
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.UserCodeViewModel
import com.ralvovio.presentation.vm.user.UserSignUpViewModel
import rx.Subscription

class SignUpActivity : ParentActivity(), View.OnClickListener {

    // ViewModel
    private lateinit var signUpViewModel: UserSignUpViewModel
    private lateinit var codeViewModel: UserCodeViewModel
    /**
     * Holds the countdown started by a successful code request so onDestroy can unsubscribe it;
     * stays null until the first success.
     */
    private var countdown: Subscription? = null

    /**
     * Inflated on first access, which also sets it as the content view and, when it is a data
     * binding, ties it to this activity's lifecycle, so the layout is installed once whichever
     * method reaches it first.
     */
    private val mBinding by lazy {
        SignUpBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            if (it is ViewDataBinding) {
                it.lifecycleOwner = this@SignUpActivity
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // When remote config turns off code registration, the code field and its button are
        // hidden, but submit still reads the hidden code field.
        if (!RemoteConfigRepository.isCodeRegisterEnabled()) {
            mBinding.inputCode.visibility = View.GONE
            mBinding.sendCode.visibility = View.GONE
        }
        signUpViewModel =
            ViewModelProviders.of(this).get(UserSignUpViewModel::class.java)
        signUpViewModel.setView(this)
        // Success ends the flow with a toast, RESULT_OK for the caller and finish; a failure whose
        // throwable has no message shows nothing.
        signUpViewModel.observerData(this) { result: Resource<*> ->
            when (result) {
                is Resource.Success -> {
                    showToast(StringIds2.user_sign_up_success)
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                is Resource.Failure ->
                    result.throwable.message?.let { showToast(it) }
                else -> Logger.log("when - else empty")
            }
        }

        codeViewModel =
            ViewModelProviders.of(this).get(UserCodeViewModel::class.java)
        codeViewModel.setView(this)
        codeViewModel.observerData(this) { result: Resource<*> ->
            when (result) {
                is Resource.Success -> {
                    mBinding.inputCode.requestFocus()
                    // Each emitted value becomes the button label, so 42 gives "42s"; the button
                    // stays disabled from start to finish, when its original label is restored.
                    countdown = CountdownTimer.create(60)
                        .doOnStart { disableSendCodeButton() }
                        .doOnFinish { resetSendCodeButton() }
                        .subscribe({
                            mBinding.sendCode.text = String.format("%ds", it)
                        }, {})
                }
                is Resource.Failure -> result.throwable.message?.let { showToast(it) }
                else -> Logger.log("when - else empty")
            }
        }

    }

    override fun onClick(view: View) {
        when (view.id) {
            ResourceIds.btnPasswordDisplay -> {
                // The button's selected state records whether the password is visible: selected
                // switches to the visible-password type, unselected back to the masked type.
                view.isSelected = !view.isSelected
                mBinding.inputPassword.inputType =
                    if (view.isSelected) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                mBinding.inputPassword.setSelection(mBinding.inputPassword.text.length)
            }

            ResourceIds.btnSendCode -> sendCode()

            ResourceIds.btnSubmit -> {
                val user = UserEditor()
                user.name = mBinding.inputNickname.text.toString()
                user.email = mBinding.inputUsername.text.toString()
                user.code = mBinding.inputCode.text.toString()
                user.password = mBinding.inputPassword.text.toString()
                // Only send the WeChat id when it is not blank
                user.wechat = (mBinding.inputContact.text ?: "").toString().trim().run {
                    if (!TextUtils.isEmpty(this)) mBinding.inputContact.text.toString() else ""
                }
                // No checks run here; the view model receives the raw field values.
                signUpViewModel.signUp(user)
            }
        }
    }

    private fun sendCode() {
        hideKeyboardIfNeeded()
        // Uses the same username field that submit sends as the email, so the code request and the
        // sign-up carry the same value.
        codeViewModel.code(mBinding.inputUsername.text.toString())
    }

    private fun disableSendCodeButton() {
        mBinding.sendCode.isEnabled = false
    }

    private fun resetSendCodeButton() {
        mBinding.sendCode.isEnabled = true
        mBinding.sendCode.setText(StringIds2.user_verify_code_send)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the lazy binding inflates the layout and sets it as content before the listeners
        // below are attached.
        mBinding
        initToolbar()
        mBinding.passwordDisplay.setOnClickListener(this)
        mBinding.sendCode.setOnClickListener(this)
        mBinding.submit.setOnClickListener(this)
        // The welcome text is a format string filled with the app name.
        mBinding.text1.text = getString(
            StringIds2.user_sign_in_welcome,
            getString(StringIds2.app_name)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a countdown that is still running so its callbacks no longer touch the views of a
        // destroyed screen.
        countdown?.unsubscribe()
    }
}
