/*
 * Shows a payment bottom sheet with a QR code for a payment link, an optional button that hands
 * the link to an external app, and cancel and confirm buttons. show fills the views and subscribes
 * to a PayQueryViewModel scoped to the host activity. Confirm asks that model about the order, and
 * its answer arrives in onPayResult, which hides the loading indicator, shows a toast, may notify
 * the ResultCallback and closes the dialog. The context passed in must be a ParentActivity,
 * because the cast on construction fails otherwise.
 */
package com.ralvovio.demo.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.ralvovio.common.widget.dialog.BottomSheetDialog
import com.ralvovio.demo.DialogPayQrcodeBinding
import com.ralvovio.demo.DimenRes
import com.ralvovio.demo.LayoutIds
import com.ralvovio.demo.Logger
import com.ralvovio.demo.QrCodeGenerator
import com.ralvovio.demo.StringIds2
import com.ralvovio.presentation.bean.PayType
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.pay.PayQueryViewModel

class CheckoutDialog(context: Context) : BottomSheetDialog(context) {
    private val activity = context as ParentActivity
    private lateinit var binding: DialogPayQrcodeBinding
    private var payQueryViewModel: PayQueryViewModel? = null
    private var resultCallback: ResultCallback? = null

    init {
        val view = LayoutInflater.from(activity).inflate(LayoutIds.dialog_pay_qrcode, null)
        setContentView(view)
        // Taps outside the sheet do not dismiss it.
        setCanceledOnTouchOutside(false)
        binding = DialogPayQrcodeBinding.bind(view)
    }

    fun show(url: String, payType: PayType?, orderNo: String, amount: String, currency: String) {
        binding.imageQrcode.setImageBitmap(QrCodeGenerator.generate(url, activity.resources.getDimensionPixelSize(DimenRes.size_250)))
        // A null payType, or any type other than 1, hides the external-app button.
        binding.btnAlipay.visibility = if (payType?.type == 1) View.VISIBLE else View.GONE
        // Currency and amount are joined with no separator, e.g. "$" and "9.90" give "$9.90".
        binding.tvAmount.text = currency + amount
        binding.btnAlipay.setOnClickListener { onAlipayClick(url, it) }
        binding.btnCancel.setOnClickListener { onCancel(it) }
        binding.btnConfirm.setOnClickListener { onConfirm(orderNo, amount, it) }
        payQueryViewModel = ViewModelProvider(activity).get(PayQueryViewModel::class.java)
        payQueryViewModel?.observerData(activity) { onPayResult(it) }
    }

    private fun onAlipayClick(url: String, view: View) {
        try {
            // The link is percent-encoded so that its own ? and & stay inside the qrcode parameter
            // instead of splitting the outer URI.
            val intentAlipay = Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startapp?saId=10000007&qrcode=${Uri.encode(url)}"))
            intentAlipay.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intentAlipay)
        } catch (e: Exception) {
            activity.showToast(StringIds2.pay_error_open_alipay)
        }
    }

    private fun onConfirm(orderNo: String, amount: String, view: View) {
        activity.showLoading()
        payQueryViewModel?.get(orderNo, amount)
    }

    private fun onCancel(view: View) {
        dismiss()
        resultCallback?.onResult(false)
    }

    private fun onPayResult(resource: Resource<Boolean>) {
        activity.dismissLoading()
        when (resource) {
            is Resource.Success -> {
                val isPaid = resource.data
                activity.showToast(if (isPaid == true) StringIds2.pay_status_success else StringIds2.pay_status_error)
                // A Success carrying false or null shows the error toast and closes the dialog
                // without calling the callback.
                if (isPaid == true) {
                    resultCallback?.onResult(true)
                }
            }
            is Resource.Failure -> {
                activity.showToast(resource.throwable.message ?: "")
                resultCallback?.onResult(false)
            }
            else -> Logger.log("when - else empty")
        }
        // Runs for every result, so the dialog closes after the first answer from the model.
        dismiss()
    }

    fun setResultCallback(resultCallback: ResultCallback?) {
        this.resultCallback = resultCallback
    }

    interface ResultCallback {
        fun onResult(success: Boolean)
    }
}
