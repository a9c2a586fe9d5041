package com.ralvovio.demo.ui

import android.app.Activity
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProviders
import com.ralvovio.demo.ActivityBinding
import com.ralvovio.demo.CountdownTimer
import com.ralvovio.demo.Logger
import com.ralvovio.demo.RemoteConfigRepository
import com.ralvovio.demo.ResourceIds
import com.ralvovio.demo.StringIds2
import com.ralvovio.presentation.bean.UserEditor
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.UserCodeViewModel
import com.ralvovio.presentation.vm.user.UserSignUpViewModel

class SignUpActivity : ParentActivity(), View.OnClickListener {

    // ViewModel
    private lateinit var signUpViewModel: UserSignUpViewModel
    private lateinit var codeViewModel: UserCodeViewModel

    private val mBinding by lazy {
        ActivityBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            if (it is ViewDataBinding) {
                it.lifecycleOwner = this@SignUpActivity
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        if (!RemoteConfigRepository.isVerificationRequired()) {
            mBinding.codeInput.visibility = View.GONE
            mBinding.sendCodeButton.visibility = View.GONE
        }
        signUpViewModel =
            ViewModelProviders.of(this).get(UserSignUpViewModel::class.java)
        signUpViewModel.setView(this)
        signUpViewModel.observerData(this) { result: Resource ->
            when (result) {
                is Resource.Success -> {
                    showToast(StringIds2.user_sign_up_success)
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                is Resource.Failure ->
                    result.throwable.message?.let { showMessage(it) }
                else -> Logger.log("when - else empty")
            }
        }

        codeViewModel =
            ViewModelProviders.of(this).get(UserCodeViewModel::class.java)
        codeViewModel.setView(this)
        codeViewModel.observerData(this) { result: Resource ->
            when (result) {
                is Resource.Success -> {
                    mBinding.codeInput.requestFocus()
                    CountdownTimer.create(60)
                        .doOnStart { disableSendCodeButton() }
                        .doOnFinish { resetSendCodeButton() }
                        .subscribe {
                            mBinding.sendCodeButton.text = String.format("%ds", it)
                        }
                }
                is Resource.Failure -> result.throwable.message?.let { showMessage(it) }
                else -> Logger.log("when - else empty")
            }
        }

    }

    override fun onClick(view: View) {
        when (view.id) {
            ResourceIds.btnPasswordDisplay -> {
                view.isSelected = !view.isSelected
                mBinding.passwordInput.inputType =
                    if (view.isSelected) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                mBinding.passwordInput.setSelection(mBinding.passwordInput.text.length)
            }

            ResourceIds.btnSendCode -> sendCode()

            ResourceIds.btnSubmit -> {
                val user = UserEditor()
                user.name = mBinding.nameInput.text.toString()
                user.email = mBinding.emailInput.text.toString()
                user.code = mBinding.codeInput.text.toString()
                user.password = mBinding.passwordInput.text.toString()
                // Only send the WeChat id when it is not blank
                user.wechat = (mBinding.wechatInput.text ?: "").toString().trim().run {
                    if (!TextUtils.isEmpty(this)) mBinding.wechatInput.text.toString() else ""
                }
                signUpViewModel.signUp(user)
            }
        }
    }

    private fun sendCode() {
        hideKeyboardIfNeeded()
        codeViewModel.code(mBinding.emailInput.text.toString())
    }

    private fun disableSendCodeButton() {
        mBinding.sendCodeButton.isEnabled = false
    }

    private fun resetSendCodeButton() {
        mBinding.sendCodeButton.isEnabled = true
        mBinding.sendCodeButton.setText(StringIds2.user_verify_code_send)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding
        initToolbar()
        mBinding.passwordDisplayButton.setOnClickListener(this)
        mBinding.sendCodeButton.setOnClickListener(this)
        mBinding.submitButton.setOnClickListener(this)
        mBinding.welcomeText.text = getString(
            StringIds2.user_sign_in_welcome,
            getString(StringIds2.app_name)
        )
    }
}
