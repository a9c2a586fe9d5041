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

class ForgetActivity : ParentActivity(), View.OnClickListener {

    private val binding by lazy {
        ForgetBinding.inflate(layoutInflater).apply {
            setContentView(root)
            if (this is ViewDataBinding) setLifecycleOwner(this@ForgetActivity)
        }
    }
    private lateinit var resetPwdViewModel: UserResetPwdViewModel
    private lateinit var codeViewModel: UserCodeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding
        initToolbar()
        binding.tvWelcome.text = getString(StringIds2.user_sign_in_welcome, getString(StringIds2.app_name))
        binding.btnPasswordDisplay.setOnClickListener(this)
        binding.btnSendCode.setOnClickListener(this)
        binding.btnSubmit.setOnClickListener(this)
        resetPwdViewModel = ViewModelProvider(this).get(UserResetPwdViewModel::class.java)
        resetPwdViewModel.setView(this)
        resetPwdViewModel.observerData(this) { onResetResult(it) }
        codeViewModel = ViewModelProvider(this).get(UserCodeViewModel::class.java)
        codeViewModel.setView(this)
        codeViewModel.observerData(this) { onCodeResult(it) }
    }

    override fun onClick(v: View) {
        when (v.id) {
            ResourceIds.btnPasswordDisplay -> {
                v.isSelected = !v.isSelected
                binding.etPassword.inputType =
                    (if (v.isSelected) InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else InputType.TYPE_TEXT_VARIATION_PASSWORD) or InputType.TYPE_CLASS_TEXT
                binding.etPassword.setSelection(binding.etPassword.text.length)
            }
            ResourceIds.btnSendCode ->
                sendVerificationCode()
            ResourceIds.btnSubmit -> {
                val params = UserEditor().apply {
                    email = binding.etEmail.text.toString()
                    code = binding.etCode.text.toString()
                    password = binding.etPassword.text.toString()
                }
                resetPwdViewModel.reset(params)
            }
        }
    }

    private fun sendVerificationCode() {
        hideKeyboardIfNeeded()
        codeViewModel.code(binding.etEmail.text.toString())
    }

    private fun disableSendButton() {
        binding.btnSendCode.setEnabled(false)
    }

    private fun resetSendButton() {
        binding.btnSendCode.setEnabled(true)
        binding.btnSendCode.setText(StringIds2.user_verify_code_send)
    }

    private fun setCountdownText(integer: Int?) {
        binding.btnSendCode.text = String.format("%ds", integer)
    }

    private fun onResetResult(it: Resource<*>) {
        if (it is Resource.Success) {
            showToast(StringIds2.success_reset_pwd)
            SavedCredentials.getInstance().saveEmail(binding.etEmail.text.toString())
            SavedCredentials.getInstance().savePassword(binding.etPassword.text.toString())
            finish()
        } else if (it is Resource.Failure) {
            it.throwable.message?.let { showToast(it) }
        } else {
            Logger.log("when - else empty")
        }
    }

    private fun onCodeResult(it: Resource<*>) {
        if (it is Resource.Success<*>) {
            binding.etCode.requestFocus()
            CountdownTimer.create(60)
                .onStart { disableSendButton() }
                .onFinish { resetSendButton() }
                .observe { setCountdownText(it) }
        } else if (it is Resource.Failure) {
            it.throwable.message?.let { showToast(it) }
        } else {
            Logger.log("when - else empty")
        }
    }
}
