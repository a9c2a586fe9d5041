/*
 * Lets the user enter an amount, pick a payment method and submit a recharge, then shows the
 * refreshed balance. Picking a type in the list calls submitPayRequest, which builds a
 * PayRequestEditor from that type and the typed amount and sends it to PayRequestViewModel.
 * onPaymentResult stores the payId and hands the Payment to PaymentHelper, whose callback reloads
 * user info. A successful user-info result then re-reads the balance from UserManager.
 */
package com.ralvovio.demo.ui

import android.os.Bundle
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvovio.demo.DimenRes
import com.ralvovio.demo.Logger
import com.ralvovio.demo.PaymentHelper
import com.ralvovio.demo.RechargeBinding
import com.ralvovio.demo.SpaceItemDecoration
import com.ralvovio.demo.UserManager
import com.ralvovio.presentation.bean.PayRequestEditor
import com.ralvovio.presentation.bean.PayType
import com.ralvovio.presentation.bean.Payment
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.pay.PayRequestViewModel
import com.ralvovio.presentation.vm.user.UserInfoViewModel

class PayRechargeActivity : ParentActivity() {

    private var payRequestViewModel: PayRequestViewModel? = null
    private var userInfoViewModel: UserInfoViewModel? = null
    private var payTypeAdapter: PayTypeAdapter? = null
    /**
     * Set from each successful payment result; it is empty until one arrives, or when the result
     * has no payId.
     */
    private var payId: String = ""

    /**
     * The first access inflates the layout, makes it the content view and, for a data binding,
     * ties it to this activity's lifecycle. Later accesses return the same instance.
     */
    private val binding: RechargeBinding by lazy {
        val binding = RechargeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (binding is ViewDataBinding) {
            binding.lifecycleOwner = this
        }
        binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Accessing the binding inflates the layout and sets the content view
        binding
        initToolbar()
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)

        showBalance()

        payTypeAdapter = PayTypeAdapter(self())
        binding.recyclerPayType
            .run {
                layoutManager = LinearLayoutManager(self())
                adapter = payTypeAdapter

                addItemDecoration(SpaceItemDecoration(self().resources.getDimensionPixelSize(DimenRes.sizeMarginSmall2)))
            }

        payTypeAdapter?.appendItems(PaymentHelper.providePaymentConfig(), false)
        // Tapping a row submits a request for that row's type at once; there is no separate
        // confirm step.
        payTypeAdapter?.listener = object : PayTypeAdapter.OnPayTypeSelectedListener {
            override fun onPayTypeSelected(type: PayType) {
                submitPayRequest(type)
            }
        }

        // Both observers send results to this activity's handlers. The user-info handler acts only
        // on success, by reloading the balance.
        payRequestViewModel = ViewModelProviders.of(this).get(PayRequestViewModel::class.java)
            ?.also {
                it.observerData(this) { resource -> onPaymentResult(resource) }
            }
        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
            ?.also {
                it.observerData(this) { resource -> onUserInfoResult(resource) }
            }
    }

    private fun submitPayRequest(type: PayType?) {
        showLoading()
        hideKeyboardIfNeeded()
        val request = PayRequestEditor().apply {
            planId = "0"
            promo = ""
            autoReset = false
            // A null type gives an empty payment string, and payType stays null.
            payment = type?.value ?: ""
            // The amount is sent as the raw text of the input field, with no parsing or check
            // here.
            price = binding.inputMoney.text.toString()
            payType = type
        }
        payRequestViewModel?.get(request)
    }

    private fun onPaymentResult(resource: Resource<Payment>?) {
        // The loading shown by submitPayRequest is dismissed for every result, including ones that
        // reach else.
        dismissLoading()
        when (resource) {
            is Resource.Success -> {
                payId = resource.data?.payId ?: ""

                // After the payment flow calls back, user info is reloaded, and onUserInfoResult
                // then refreshes the balance.
                PaymentHelper.showPayment(
                    self(),
                    resource.data,
                    binding.inputMoney.text.toString()
                ) { refreshUserInfo() }
            }
            is Resource.Failure -> showToast(resource.throwable.message ?: "Error")
            else -> Logger.log("when - else empty")
        }
    }

    private fun onUserInfoResult(resource: Resource<*>?) {
        when (resource) {
            is Resource.Success -> showBalance()
            else -> Logger.log("when - else empty")
        }
    }

    private fun refreshUserInfo() = userInfoViewModel?.info(false)

    private fun showBalance() {
        binding.textBalance.text = UserManager.getInstance().getMoney()
    }
}
