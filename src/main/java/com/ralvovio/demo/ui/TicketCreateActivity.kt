/*
 * Collects a title and content and asks TicketCreateViewModel to create a ticket, closing the
 * screen on success. Each confirm tap builds a new TicketEditor from the two inputs and shows a
 * loading indicator; the observer hides it on every result, finishes on success and toasts the
 * error message on failure.
 */
package com.ralvovio.demo.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.ralvovio.demo.LayoutIds
import com.ralvovio.demo.Logger
import com.ralvovio.demo.ResourceIds
import com.ralvovio.presentation.bean.TicketEditor
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.TicketCreateViewModel

class TicketCreateActivity : ParentActivity() {

    private lateinit var ticketCreateViewModel: TicketCreateViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_ticket_create)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The listener is attached before the view model is assigned, which works because it reads
        // ticketCreateViewModel only when tapped.
        findViewById<View>(ResourceIds.btnConfirm).setOnClickListener {
            val editor = TicketEditor().apply {
                title = findViewById<TextView>(ResourceIds.inputTitle).text.toString()
                content = findViewById<TextView>(ResourceIds.inputContent).text.toString()
            }
            ticketCreateViewModel.create(editor)
            showLoading()
        }

        ticketCreateViewModel = ViewModelProvider(this).get(TicketCreateViewModel::class.java)
        ticketCreateViewModel.observerData(this) { result ->
            dismissLoading()
            when (result) {
                is Resource.Success -> finish()
                is Resource.Failure -> showToast(result.throwable.message ?: "")
                else -> Logger.log("when - else empty")
            }
        }
    }
}
