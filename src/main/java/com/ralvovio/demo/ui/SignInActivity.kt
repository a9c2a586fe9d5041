/*
 * Runs the sign-in screen: a lazily created binding supplies the views, saved credentials prefill
 * the inputs, and a UserSignInViewModel performs the sign-in. A success result from the model
 * opens home and finishes this activity, while a failure shows the error message. Any options menu
 * item starts a sign-in screen for a result; an OK result for that request, with a user now signed
 * in, also opens home.
 */
package com.ralvovio.demo.ui

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProviders
import com.ralvovio.demo.Logger
import com.ralvovio.demo.MenuRes
import com.ralvovio.demo.Navigator
import com.ralvovio.demo.ResourceIds
import com.ralvovio.demo.SavedCredentials
import com.ralvovio.demo.SignInBinding
import com.ralvovio.demo.StringIds2
import com.ralvovio.demo.UserManager
import com.ralvovio.presentation.bean.UserEditor
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.UserSignInViewModel

class SignInActivity : ParentActivity(), View.OnClickListener {
    companion object {
        /**
         * This code is matched in onActivityResult to pick out the result of the request made from
         * the options menu.
         */
        private var signInRequestCode = 11111
    }

    /**
     * The first access inflates the layout, sets it as the content view and, for data binding,
     * ties it to this activity's lifecycle.
     */
    private val binding: SignInBinding by lazy {
        SignInBinding.inflate(layoutInflater).apply {
            setContentView(root)
            if (this is ViewDataBinding) setLifecycleOwner(this@SignInActivity)
        }
    }
    private lateinit var signInViewModel: UserSignInViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading binding here forces the inflation before initToolbar runs, so the layout is in
        // place.
        binding
        initToolbar()
        binding.text1.text =
            getString(StringIds2.user_sign_in_welcome, getString(StringIds2.app_name))
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.btnPasswordDisplay.setOnClickListener(this@SignInActivity)
        binding.btnSubmit.setOnClickListener(this@SignInActivity)
        binding.btnForget.setOnClickListener(this@SignInActivity)
        // Each setSelection puts the cursor after the prefilled text.
        if (SavedCredentials.instance.hasCredentials()) {
            binding.inputUsername.setText(SavedCredentials.instance.username)
            binding.inputUsername.setSelection(binding.inputUsername.text.length)
            binding.inputPassword.setText(SavedCredentials.instance.password)
            binding.inputPassword.setSelection(binding.inputPassword.text.length)
        }
        // ViewModelProviders scopes the model to this activity, so the same instance is returned
        // across configuration changes.
        signInViewModel = UserSignInViewModel::class.java.let { ViewModelProviders.of(this).get(it) }
        signInViewModel.setView(this)
        // A failure with a null message shows nothing; any other resource state is only logged.
        signInViewModel.observerData(this@SignInActivity, { resource: Resource<*> ->
            if (resource is Resource.Success<*>) {
                Navigator.toHome(this, true)
                finish()
            } else if (resource is Resource.Failure) {
                val message = resource.throwable.message
                if (message != null) {
                    showToast(message)
                }
            } else {
                Logger.log("when - else empty")
            }
        })
    }

    /**
     * Refills the inputs on return to this screen, so the latest saved credentials are shown.
     */
    override fun onRestart() {
        super.onRestart()
        if (SavedCredentials.instance.hasCredentials()) {
            binding.inputUsername.setText(SavedCredentials.instance.username)
            binding.inputUsername.setSelection(binding.inputUsername.text.length)
            binding.inputPassword.setText(SavedCredentials.instance.password)
            binding.inputPassword.setSelection(binding.inputPassword.text.length)
        }
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == ResourceIds.btnPasswordDisplay) {
            // The button's selected state drives visibility: selected shows the password as plain
            // text, unselected masks it; the selection call then moves the cursor back to the end.
            v.isSelected = !v.isSelected
            binding.inputPassword.inputType = if (v.isSelected) {
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
            } else {
                InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
            }
            binding.inputPassword.setSelection(binding.inputPassword.text.length)
        } else if (id == ResourceIds.btnSubmit) {
            val editor = UserEditor()
            // The username input is sent as the editor's email, together with the password and
            // code inputs.
            editor.email = binding.inputUsername.text.toString()
            editor.password = binding.inputPassword.text.toString()
            editor.code = binding.inputCode.text.toString()
            signInViewModel.signIn(editor)
        } else if (id == ResourceIds.btnForget) {
            Navigator.openForgetPassword(self())
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(MenuRes.menu_sign_in, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The item's id is not checked, so every menu item starts the same sign-in request.
        Navigator.openSignInForResult(this, signInRequestCode)
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and RESULT_OK must match, and the user must also be signed in,
        // before home is opened.
        if (requestCode == signInRequestCode && resultCode == RESULT_OK) {
            if (UserManager.getInstance().isSignedIn()) {
                Navigator.toHome(this, true)
                finish()
            }
        }
    }
}
