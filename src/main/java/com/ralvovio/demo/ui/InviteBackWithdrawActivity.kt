/*
 * Shows the rebate balance passed in under the "data" extra, loads the withdrawal methods into a
 * single-choice list and submits a withdrawal. initView wires the list and the confirm button,
 * then subscribes to the config view model, calls get() and shows loading. A config success either
 * fills the method list or closes the screen, and a config failure also closes it. Confirm sends
 * the amount in hundredths plus the selected method string. A withdraw success closes the screen,
 * while a withdraw failure only shows a toast, so the user can retry.
 */
package com.ralvovio.demo.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.ralvovio.common.widget.recyclerview.adapter.AdapterPlus
import com.ralvovio.demo.BaseViewHolder
import com.ralvovio.demo.Logger
import com.ralvovio.presentation.bean.Invite
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.UserInviteBackConfigViewModel
import com.ralvovio.presentation.vm.user.UserInviteBackWithdrawViewModel
import com.ralvovio.ui.R

class InviteBackWithdrawActivity : ParentActivity() {

    private lateinit var inviteBackConfigViewModel: UserInviteBackConfigViewModel
    private lateinit var inviteBackWithDrawViewModel: UserInviteBackWithdrawViewModel

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        val inviteBack = self().intent.getParcelableExtra<Invite>("data")

        // The balance text comes from the Invite extra; if the extra is missing the field is set
        // to null.
        findViewById<TextView>(R.id.textTotal)?.text = inviteBack?.backCurr

        val groupWithdrawMethod = findViewById<RecyclerView>(R.id.groupWithdrawMethod)
        val withdrawMethodAdapter = WithdrawMethodAdapter(self())
        groupWithdrawMethod?.adapter = withdrawMethodAdapter
        groupWithdrawMethod?.layoutManager = FlexboxLayoutManager(self())

        findViewById<View>(R.id.btnConfirm).setOnClickListener {
            with(findViewById<EditText>(R.id.input)) {
                // A missing field gives "0" and unparsable text becomes 0f, so "abc" sends "0"
                // while "12.5" sends "1250"; toInt drops any fraction beyond the hundredths.
                val price = this?.text?.toString() ?: "0"
                // The entered amount is sent in hundredths
                val cent = ((price.toFloatOrNull() ?: 0f) * 100).toInt().toString()
                // getOrNull yields null when the list is empty or the index is out of range, so
                // withdraw can receive a null method. The index starts at 0, so the first method
                // counts as chosen until a row is tapped.
                inviteBackWithDrawViewModel.withdraw(cent, withdrawMethodAdapter.items.getOrNull(withdrawMethodAdapter.selectedPosition))
                // Loading is hidden again by the first emission of the withdraw observer.
                showLoading()
            }
        }

        inviteBackConfigViewModel = ViewModelProviders.of(this)[UserInviteBackConfigViewModel::class.java]
        inviteBackConfigViewModel.observerData(this) {
            dismissLoading()
            when (it) {
                is Resource.Success -> {
                    // Local helper shared by both early-exit cases below.
                    fun close() {
                        showToast(R.string.invite_amount_withdraw_closed)
                        finish()
                    }

                    // Null data returns without closing, which leaves the screen open with
                    // whatever the list already held.
                    val data = it.data ?: return@observerData
                    // The screen closes when withdrawClosed is non-zero or the method list is
                    // present but empty. A null list does not close the screen and goes on to
                    // appendItems.
                    if (data.withdrawClosed != 0 || data.withdrawMethod?.isEmpty() == true) {
                        return@observerData close()
                    }

                    // Clearing first makes each success replace the methods rather than add
                    // duplicates; selectedPosition is left as it was.
                    withdrawMethodAdapter.clear()
                    withdrawMethodAdapter.appendItems(data.withdrawMethod, false)
                }

                is Resource.Failure -> {
                    showToast(it.throwable.message ?: "")
                    // A config failure leaves nothing to withdraw against, so the screen is
                    // finished, unlike the withdraw failure branch below.
                    finish()
                }

                else -> {
                    Logger.log("when - else empty")
                }
            }

        }
        // The withdraw view model is assigned just after this request. It is only read from the
        // confirm click, which runs after initView returns.
        inviteBackConfigViewModel.get()
        showLoading()

        inviteBackWithDrawViewModel = ViewModelProviders.of(this)[UserInviteBackWithdrawViewModel::class.java]
        inviteBackWithDrawViewModel.observerData(this) {
            dismissLoading()
            when (it) {
                is Resource.Success -> {
                    showToast(R.string.success_operate)
                    finish()
                }

                is Resource.Failure -> {
                    showToast(it.throwable.message ?: "")
                }

                else -> {
                    Logger.log("when - else empty")
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invite_withdraw)
    }

    /**
     * Single-choice list of method names, where selectedPosition is the chosen row index.
     */
    private class WithdrawMethodAdapter(context: Context) : AdapterPlus<String>(context) {
        var selectedPosition = 0

        override fun createViewHolder(parent: ViewGroup?, viewType: Int, inflater: LayoutInflater?): BaseViewHolder<String> {
            return ItemHolder(createItemView(R.layout.item_order_cycle, parent))
        }

        @SuppressLint("NotifyDataSetChanged")
        inner class ItemHolder(itemView: View) : BaseViewHolder<String>(itemView) {
            init {
                itemView.findViewById<View>(R.id.layout).setOnClickListener {
                    // Every row is rebound so the previously checked box is cleared and only the
                    // tapped one is checked.
                    selectedPosition = position
                    notifyDataSetChanged()
                }
            }

            override fun bind(position: Int, data: String?) {
                // The label comes from the holder's item, not from the data parameter.
                itemView.findViewById<TextView>(R.id.textName)?.text = this.item
                itemView.findViewById<CheckBox>(R.id.radio).isChecked = position == selectedPosition
            }
        }
    }
}
