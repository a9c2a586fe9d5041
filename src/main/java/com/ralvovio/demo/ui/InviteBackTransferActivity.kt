/*
 * Sends a transfer request for an amount the user enters, with an Invite read from the intent
 * extra "data" supplying the displayed total. The all button copies that total into the input, and
 * confirm converts the input to cents for the view model. A loading indicator covers the request
 * until onTransferResult hides it. A success then shows a toast and closes the screen, while a
 * failure shows the error message.
 */
package com.ralvovio.demo.ui

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.ralvovio.demo.LayoutIds
import com.ralvovio.demo.Logger
import com.ralvovio.demo.ResourceIds
import com.ralvovio.demo.StringIds2
import com.ralvovio.presentation.bean.Invite
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.UserInviteBackTransferViewModel

class InviteBackTransferActivity : ParentActivity() {
    private lateinit var inviteBackTransferViewModel: UserInviteBackTransferViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_invite_transfer)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val data: Invite? = intent.getParcelableExtra("data")
        // A missing extra leaves data null, so the total shows empty.
        findViewById<TextView>(ResourceIds.textTotal)?.text = data?.backCurr
        findViewById<View>(ResourceIds.btnAll)?.setOnClickListener { fillMaxAmount(data, it) }
        findViewById<View>(ResourceIds.btnConfirm)?.setOnClickListener { onConfirmTransfer(it) }
        inviteBackTransferViewModel = ViewModelProvider(this).get(UserInviteBackTransferViewModel::class.java)
        inviteBackTransferViewModel.observerData(this) { onTransferResult(it) }
    }

    private fun fillMaxAmount(data: Invite?, view: View) {
        findViewById<EditText>(ResourceIds.input)?.setText(data?.backCurr ?: "0.00")
    }

    private fun onConfirmTransfer(view: View) {
        // Empty or non-numeric input becomes 0, e.g. "abc" gives 0f.
        val number = (findViewById<EditText>(ResourceIds.input)?.text?.toString() ?: "0").toFloatOrNull() ?: 0f
        // Converts to whole cents, e.g. "12.5" gives 1250 and is sent as "1250"; toInt drops any
        // remaining fraction.
        val amountInCent = (number * 100).toInt().toString()
        inviteBackTransferViewModel.transfer(amountInCent)
        showLoading()
    }

    private fun onTransferResult(resource: Resource<*>) {
        dismissLoading()
        when (resource) {
            is Resource.Success<*> -> {
                showToast(StringIds2.success_operate)
                finish()
            }
            is Resource.Failure -> showToast(resource.throwable.message ?: "")
            else -> Logger.log("when - else empty")
        }
    }
}
