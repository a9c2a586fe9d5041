/*
 * Lets a signed-in user change their password and then signs them out. The binding is inflated
 * lazily and forced in onCreate before the toolbar and welcome text are set. Submit builds a
 * UserEditor from the two inputs and passes it to the view model. A successful result clears the
 * saved password, signs the user out and opens the sign-in screen.
 */
package com.ralvovio.demo.ui

import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProviders
import com.ralvovio.demo.ActivityNavigator
import com.ralvovio.demo.Logger
import com.ralvovio.demo.PasswordUpdateBinding
import com.ralvovio.demo.SavedCredentials
import com.ralvovio.demo.StringIds2
import com.ralvovio.demo.UserManager
import com.ralvovio.presentation.bean.UserEditor
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.UserUpdatePwdViewModel

class UpdatePasswordActivity : ParentActivity() {

    private val binding: PasswordUpdateBinding by lazy {
        PasswordUpdateBinding.inflate(layoutInflater).also {
            setContentView(it.root)
            // Data-binding layouts also get this activity as their lifecycle owner
            (it as Any as? ViewDataBinding)?.setLifecycleOwner(this)
        }
    }
    private lateinit var viewModel: UserUpdatePwdViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding
        initToolbar()
        // The welcome string is formatted with the app name as its argument.
        binding.text1.text = getString(StringIds2.user_sign_in_welcome, getString(StringIds2.app_name))
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.btnPasswordDisplay.setOnClickListener { view ->
            view.isSelected = !view.isSelected
            // The selected state flips on each tap, switching between visible text and masked
            // password input.
            binding.inputPassword.inputType = if (view.isSelected) EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD else EditorInfo.TYPE_CLASS_TEXT or EditorInfo.TYPE_TEXT_VARIATION_PASSWORD
            // Puts the cursor back at the end of the text after the input type changes.
            binding.inputPassword.setSelection(binding.inputPassword.text.length)
        }
        // viewModel is assigned further down in initView, so it is set before any click can run
        // this handler.
        binding.btnSubmit.setOnClickListener {
            val editor = UserEditor()
            editor.password = binding.inputPassword.text.toString()
            // oldPassword is read from inputUsername.
            editor.oldPassword = binding.inputUsername.text.toString()
            viewModel.update(editor)
        }
        viewModel = ViewModelProviders.of(this).get(UserUpdatePwdViewModel::class.java)
        viewModel.setView(this)
        viewModel.observerData(this){ resource ->
            when (resource) {
                is Resource.Success -> {
                    showToast(StringIds2.success_upload_password)
                    // The stored password is blanked before sign-out so it is not reused for the
                    // next sign-in.
                    SavedCredentials.instance.password = ""
                    UserManager.getInstance().signOut()
                    ActivityNavigator.navigate(this, SignInActivity::class.java)
                    // finish removes this screen so Back does not return to it once signed out.
                    finish()
                }
                else -> Logger.log("when - else empty")
            }
        }
    }
}
