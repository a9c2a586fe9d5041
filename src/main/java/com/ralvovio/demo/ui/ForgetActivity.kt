/*
 * Resets a forgotten password: the user enters an email, requests a verification code, then
 * submits the email, code and new password. Button taps go through onClick by view id to two view
 * models scoped to this activity, whose results come back through onCodeResult and onResetResult.
 * A sent code starts a countdown created with 60 that disables the send button and shows the
 * remaining count until it re-enables the button. A successful reset stores the email and password
 * before closing the screen.
 */
package com.ralvovio.demo.ui

import android.os.Bundle
import android.text.InputType
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.ralvovio.demo.CountdownTimer
import com.ralvovio.demo.ForgetBinding
import com.ralvovio.demo.Logger
import com.ralvovio.demo.ResourceIds
import com.ralvovio.demo.SavedCredentials
import com.ralvovio.demo.StringIds2
import com.ralvovio.presentation.bean.UserEditor
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.UserCodeViewModel
import com.ralvovio.presentation.vm.user.UserResetPwdViewModel
import rx.Subscription

class ForgetActivity : ParentActivity(), View.OnClickListener {

    private val binding by lazy {
        ForgetBinding.inflate(layoutInflater).apply {
            setContentView(root)
            if (this is ViewDataBinding) setLifecycleOwner(this@ForgetActivity)
        }
    }
    private lateinit var resetPwdViewModel: UserResetPwdViewModel
    private lateinit var codeViewModel: UserCodeViewModel
    /**
     * Kept so that onDestroy can stop the countdown, which keeps its callbacks from touching the
     * views afterwards.
     */
    private var countdown: Subscription? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Touching the lazy binding inflates and sets the layout here, before any view is read.
        binding
        initToolbar()
        binding.text1.text = getString(StringIds2.user_sign_in_welcome, getString(StringIds2.app_name))
        binding.passwordDisplay.setOnClickListener(this)
        binding.sendCode.setOnClickListener(this)
        binding.submit.setOnClickListener(this)
        resetPwdViewModel = ViewModelProvider(this).get(UserResetPwdViewModel::class.java)
        resetPwdViewModel.setView(this)
        resetPwdViewModel.observerData(this) { onResetResult(it) }
        codeViewModel = ViewModelProvider(this).get(UserCodeViewModel::class.java)
        codeViewModel.setView(this)
        codeViewModel.observerData(this) { onCodeResult(it) }
    }

    /**
     * Buttons are told apart by ResourceIds values, so these ids must match the ids of the views
     * given this listener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            ResourceIds.btnPasswordDisplay -> {
                // The selected state records whether the password is shown; each tap flips it.
                v.isSelected = !v.isSelected
                binding.inputPassword.inputType =
                    (if (v.isSelected) InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_TEXT_VARIATION_PASSWORD) or InputType.TYPE_CLASS_TEXT
                // Puts the cursor back at the end of the text after the input type changes.
                binding.inputPassword.setSelection(binding.inputPassword.text.length)
            }
            ResourceIds.btnSendCode ->
                sendVerificationCode()
            ResourceIds.btnSubmit -> {
                val params = UserEditor().apply {
                    email = binding.inputUsername.text.toString()
                    code = binding.inputCode.text.toString()
                    password = binding.inputPassword.text.toString()
                }
                resetPwdViewModel.reset(params)
            }
        }
    }

    private fun sendVerificationCode() {
        hideKeyboardIfNeeded()
        codeViewModel.code(binding.inputUsername.text.toString())
    }

    private fun disableSendButton() {
        binding.sendCode.setEnabled(false)
    }

    private fun resetSendButton() {
        binding.sendCode.setEnabled(true)
        binding.sendCode.setText(StringIds2.user_verify_code_send)
    }

    private fun setCountdownText(integer: Int?) {
        // Formats the remaining count with an s suffix, e.g. 42 becomes "42s".
        binding.sendCode.text = String.format("%ds", integer)
    }

    private fun onResetResult(it: Resource<*>) {
        if (it is Resource.Success) {
            showToast(StringIds2.success_reset_pwd)
            // Only a successful reset saves the email and new password typed on this screen.
            SavedCredentials.instance.saveEmail(binding.inputUsername.text.toString())
            SavedCredentials.instance.savePassword(binding.inputPassword.text.toString())
            finish()
        } else if (it is Resource.Failure) {
            it.throwable.message?.let { showToast(it) }
        } else {
            Logger.log("when - else empty")
        }
    }

    private fun onCodeResult(it: Resource<*>) {
        if (it is Resource.Success<*>) {
            binding.inputCode.requestFocus()
            // Each successful code request starts a timer created with 60; the empty error handler
            // ignores errors from the timer.
            countdown = CountdownTimer.create(60)
                .doOnStart { disableSendButton() }
                .doOnFinish { resetSendButton() }
                .subscribe({ setCountdownText(it) }, {})
        } else if (it is Resource.Failure) {
            it.throwable.message?.let { showToast(it) }
        } else {
            Logger.log("when - else empty")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        countdown?.unsubscribe()
    }
}
