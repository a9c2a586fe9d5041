/*
 * Runs a bottom-sheet checkout for one order. showOrder stores the order number and loads its
 * details into the price rows, and the pay types fetched at construction fill a list. Tapping a
 * pay type records it and requests a payment for the stored order; a finished payment succeeds at
 * once, otherwise its URL is opened and the confirm button later queries the status. Six
 * activity-scoped view models carry the requests, each posting a Resource back to a companion
 * handler that receives the dialog. Dismissal destroys the view models and, when enabled, cancels
 * an order not confirmed as paid.
 */
package com.ralvovio.demo.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.hwangjr.rxbus.RxBus
import com.ralvovio.common.widget.dialog.BottomSheetDialog
import com.ralvovio.common.widget.recyclerview.LinearLayoutManagerWrapper
import com.ralvovio.common.widget.recyclerview.adapter.AdapterPlus
import com.ralvovio.demo.BaseViewHolder
import com.ralvovio.demo.LayoutIds
import com.ralvovio.demo.Logger
import com.ralvovio.demo.Navigator
import com.ralvovio.demo.PriceFormatter.formatCents
import com.ralvovio.demo.ResourceIds
import com.ralvovio.demo.StringIds
import com.ralvovio.presentation.bean.Order
import com.ralvovio.presentation.bean.PayCycle
import com.ralvovio.presentation.bean.PayRequestEditor
import com.ralvovio.presentation.bean.PayType
import com.ralvovio.presentation.bean.Payment
import com.ralvovio.presentation.bean.Plan
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.pay.OrderCancelViewModel
import com.ralvovio.presentation.vm.pay.OrderDetailViewModel
import com.ralvovio.presentation.vm.pay.PayQueryViewModel
import com.ralvovio.presentation.vm.pay.PayRequestViewModel
import com.ralvovio.presentation.vm.pay.PayTypeViewModel
import com.ralvovio.presentation.vm.user.UserInfoViewModel

/**
 * Suppresses lint for the text built by concatenation in showPlan and onOrderDetailLoaded, and for
 * the same ids being looked up repeatedly, as in the visibility mirroring of the price rows.
 */
@SuppressLint("SetTextI18n", "CutPasteId")
class PurchaseDialog constructor(context: Context) : BottomSheetDialog(context) {
    /**
     * Always assigned in init before any use; the nullable type is why showPayTypes goes through
     * let.
     */
    private var adapter: PayTypeAdapter?
    private var selectedPayType: PayType? = null
    /**
     * Set only by showOrder, and sent by every detail load, payment request, status query and
     * cancel, so showOrder must run before a pay type is tapped or confirm is pressed.
     */
    private var orderNo: String? = null
    /**
     * Told last in onPaymentSuccess, after the dialog is dismissed and user info refresh is
     * requested.
     */
    private var purchaseListener: OnPurchaseListener? = null
    /**
     * Becomes true only when a status query returns exactly true; read on dismiss to decide
     * whether to cancel.
     */
    private var paid = false
    /**
     * False by default, so dismissing leaves the order alone unless the caller opts in.
     */
    private var cancelUnpaidOnDismiss = false

    //vms
    private val payTypeViewModel: PayTypeViewModel
    /**
     * Each comes from ViewModelProviders.of(activity), so it is the activity-scoped instance
     * shared with anything else in that activity asking for the same class.
     */
    private val payQueryViewModel: PayQueryViewModel
    private val payRequestViewModel: PayRequestViewModel
    private val orderDetailViewModel: OrderDetailViewModel
    private val orderCancelViewModel: OrderCancelViewModel
    private val userInfoViewModel: UserInfoViewModel
    /**
     * Property initializers run in declaration order, so this is set before init uses it; the cast
     * throws ClassCastException for any other context, and init also casts the same context to
     * FragmentActivity and LifecycleOwner.
     */
    private val parentActivity = context as ParentActivity
    /**
     * The loading indicator shown here is dismissed by onPaymentCreated when the result arrives;
     * the request pairs the stored order number with the tapped pay type.
     */
    private fun requestPayment() {
        parentActivity.showLoading()
        val editor = PayRequestEditor()
        editor.orderNo = orderNo
        editor.payType = selectedPayType
        payRequestViewModel.get(editor)

    }

    /**
     * The loading indicator shown here is hidden again in onOrderCancelResult.
     */
    private fun cancelOrder() {
        parentActivity.showLoading()
        orderCancelViewModel.done(orderNo)
    }

    /**
     * Shared ending for both success paths, an immediately finished payment and a status query
     * returning true; the RxBus post goes to subscribers of the user_plan_purchased tag before the
     * listener is told.
     */
    private fun onPaymentSuccess() {
        dismiss()
        refreshUserInfo()
        RxBus.get().post("user_plan_purchased", "aa")
        purchaseListener?.onPurchased()
    }

    //界面逻辑
    private fun loadOrderDetail() {
        // The spinner stays visible until onOrderDetailLoaded hides it, whatever the outcome.
        findViewById<View>(ResourceIds.progressbar)?.visibility = View.VISIBLE
        orderDetailViewModel.detail(orderNo)
    }

    private fun queryPayStatus() {
        parentActivity.showLoading()
        payQueryViewModel.get(orderNo)
    }

    /**
     * Replaces the whole list: clearing and then prepending leaves exactly the given pay types, in
     * their order.
     */
    private fun showPayTypes(list: List<PayType>) {
        adapter?.let { adapter ->
            adapter.clear()
            adapter.prependItems(list)
        }
    }

    private fun refreshUserInfo() {
        userInfoViewModel.info(true)
    }

    //设置外部参数
    fun releaseViewModels() {
        // Called from the dismiss listener on every dismissal, before the unpaid-order check.
        payTypeViewModel.destroy()
        payQueryViewModel.destroy()
        payRequestViewModel.destroy()
        orderDetailViewModel.destroy()
        orderCancelViewModel.destroy()
        userInfoViewModel.destroy()
    }

    fun setCancelUnpaidOnDismiss(cancelUnpaidOnDismiss: Boolean) {
        this.cancelUnpaidOnDismiss = cancelUnpaidOnDismiss
    }

    fun setPurchaseListener(purchaseListener: OnPurchaseListener?) {
        this.purchaseListener = purchaseListener
    }

    /**
     * Fills the header from a caller-supplied plan without loading an order; a null cycle makes
     * both templates print the word null.
     */
    fun showPlan(plan: Plan, cycle: PayCycle?) {
        findViewById<TextView>(ResourceIds.textName)?.text = "${plan.name} x ${cycle?.name}"
        findViewById<TextView>(ResourceIds.textPrice)?.text = "￥${cycle?.price}"
    }

    /**
     * Entry point for an existing order: stores the number used by all later requests and starts
     * the detail load.
     */
    fun showOrder(orderNumber: String?) {
        orderNo = orderNumber
        loadOrderDetail()
    }

    //内部类
    inner class PayTypeAdapter(context: Context) :
        AdapterPlus<PayType?>(context) {
        override fun createViewHolder(
            group: ViewGroup?,
            viewType: Int,
            inflater: LayoutInflater?
        ): BaseViewHolder<PayType?> {
            // One row layout serves every pay type, so viewType is not consulted.
            return PayTypeHolder(createItemView(LayoutIds.item_pay, group))
        }

        inner class PayTypeHolder(view: View) : BaseViewHolder<PayType?>(
            view
        ) {
            init {
                // Attached once per holder and reads holder.item at click time, so a recycled
                // holder pays with the type it currently shows.
                itemView.setOnClickListener { view -> onItemClicked(this, view) }
            }

            private fun onItemClicked(holder: PayTypeHolder, view: View?) {
                // The selection must be stored first because requestPayment reads selectedPayType
                // into the request.
                setSelectedPayType(this@PurchaseDialog, holder.item)
                startPayment(this@PurchaseDialog)
            }

            override fun onBindViewHolder(position: Int, type: PayType?) {
                // A null item sets null text, which TextView shows as empty.
                itemView.findViewById<TextView>(ResourceIds.btn)?.text = type?.name
            }
        }
    }

    interface OnPurchaseListener {
        fun onPurchased()
    }

    companion object {
        /**
         * Companion helpers take the dialog as an argument; being inside the same class they can
         * reach its private members.
         */
        private fun startPayment(dialog: PurchaseDialog) {
            dialog.requestPayment()
        }

        private fun setSelectedPayType(dialog: PurchaseDialog, type: PayType?) {
            dialog.selectedPayType = type
        }


        //监控
        private fun cancelIfUnpaid(dialog: PurchaseDialog, di: DialogInterface) {
            // Cancels only when no status query has confirmed payment and the caller enabled
            // cancel-on-dismiss.
            if (!dialog.paid && dialog.cancelUnpaidOnDismiss) {
                dialog.cancelOrder()
            }
        }

        private fun onOrderDetailLoaded(
            dialog: PurchaseDialog,
            context: Context,
            resource: Resource<*>
        ) {
            dialog.findViewById<View>(ResourceIds.progressbar)?.visibility = View.GONE
            when (resource) {
                is Resource.Success<*> -> resource.data?.let { o ->
                    val order = o as Order
                    val plan: Plan? = order.plan
                    // A reset order uses the plan's reset cycle; otherwise the first cycle whose
                    // value equals order.cycle, e.g. order.cycle 12 picks the cycle with value 12.
                    // No match gives null, which the templates below print as null.
                    val payCycle: PayCycle? =
                        if (order.isReset) plan?.resetPayCycle else plan?.payCycles?.find { it.value == order.cycle }
                    dialog.findViewById<TextView>(ResourceIds.textName)?.text =
                        "${plan?.name} x ${payCycle?.name}"
                    dialog.findViewById<TextView>(ResourceIds.textPrice)?.text =
                        "￥${payCycle?.price}"
                    // Each amount row pairs a label with a value view: the label shows only for a
                    // positive amount, and the value copies the label's visibility, falling back
                    // to GONE if the label is absent. With discountAmount 0 both hide; with 150
                    // both show, reading a minus sign followed by formatCents(150).
                    dialog.findViewById<View>(ResourceIds.text3)?.visibility = if (order.discountAmount > 0) View.VISIBLE else View.GONE
                    dialog.findViewById<View>(ResourceIds.textPromo)?.visibility =
                        dialog.findViewById<View>(ResourceIds.text3)?.visibility?:View.GONE
                    // Text is set even when the row is hidden.
                    dialog.findViewById<TextView>(ResourceIds.textPromo)?.text = "-${order.discountAmount.formatCents()}"
                    dialog.findViewById<View>(ResourceIds.text32)?.visibility = if (order.surplusAmount > 0) View.VISIBLE else View.GONE
                    dialog.findViewById<View>(ResourceIds.textSurPlus)?.visibility =
                        dialog.findViewById<View>(ResourceIds.text32)?.visibility?:View.GONE
                    dialog.findViewById<TextView>(ResourceIds.textSurPlus)?.text = "-${order.surplusAmount.formatCents()}"
                    dialog.findViewById<View>(ResourceIds.text4)?.visibility = if (order.balanceAmount > 0) View.VISIBLE else View.GONE
                    dialog.findViewById<View>(ResourceIds.textBalance)?.visibility =
                        dialog.findViewById<View>(ResourceIds.text4)?.visibility?:View.GONE
                    dialog.findViewById<TextView>(ResourceIds.textBalance)?.text = "-${order.balanceAmount.formatCents()}"
                    // The total is shown without a minus sign and regardless of which deduction
                    // rows are visible.
                    dialog.findViewById<TextView>(ResourceIds.textAmount)?.text = order.totalAmount.formatCents()
                }
                else -> if (resource is Resource.Failure<*>) {
                    (context as ParentActivity).showToast(resource.throwable.message ?: "")
                } else {
                    Logger.log("when - else empty")
                }
            }
        }

        private fun onPaymentCreated(
            context: Context,
            dialog: PurchaseDialog,
            resource: Resource<*>
        ) {
            (context as ParentActivity).dismissLoading()
            // Cleared on every creation result; only onPayStatusResult can set it to true.
            dialog.paid = false
            when (resource) {
                is Resource.Success<*> -> resource.data?.let { o ->
                    val payment = o as Payment
                    // A finished payment counts as success right away; otherwise the user is sent
                    // to its URL and afterwards presses confirm, which queries the status.
                    if (payment.finished) {
                        context.showToast(StringIds.pay_status_success)
                        dialog.onPaymentSuccess()
                    } else {
                        // The page title comes from order_purchase; a null url is passed as an
                        // empty string.
                        Navigator.openUrl(
                            context,
                            context.getString(StringIds.order_purchase),
                            payment.url ?: ""
                        )
                    }
                }
                is Resource.Failure<*> -> context.showToast(resource.throwable.message ?: "")
                else -> {
                    Logger.log("when - else empty")
                }
            }
        }

        private fun onDismissReleased(dialog: PurchaseDialog, di: DialogInterface) {
            dialog.releaseViewModels()
        }

        private fun onCloseClicked(dialog: PurchaseDialog, view: View) {
            // The only close action offered to the user, since init disables the back key and
            // outside taps.
            dialog.dismiss()
        }

        private fun onConfirmClicked(dialog: PurchaseDialog, view: View) {
            // Checks the stored order after the user returns from the payment page.
            dialog.queryPayStatus()
        }

        private fun onPayTypesLoaded(dialog: PurchaseDialog, resource: Resource<*>) {
            when (resource) {
                is Resource.Success<*> -> dialog.showPayTypes(resource.data as List<PayType>)
                else -> Logger.log("when - else empty")
            }
        }

        private fun onPayStatusResult(
            context: Context,
            dialog: PurchaseDialog,
            resource: Resource<*>
        ) {
            (context as ParentActivity).dismissLoading()
            when (resource) {
                is Resource.Success<*> -> {
                    // Only a Boolean true counts as paid; false, null or any other payload, such
                    // as the string "true", leaves it unpaid.
                    dialog.paid = resource.data == true
                    // Both outcomes show a toast; only success also closes the dialog.
                    context.showToast(if (dialog.paid) StringIds.pay_status_success else StringIds.pay_status_error)
                    if (dialog.paid) {
                        dialog.onPaymentSuccess()
                    }
                }
                is Resource.Failure<*> -> context.showToast(resource.throwable.message ?: "")
                else -> {
                    Logger.log("when - else empty")
                }
            }
        }

        private fun onOrderCancelResult(context: Context, resource: Resource<*>) {
            (context as ParentActivity).dismissLoading()
            // A successful cancel shows nothing beyond hiding the loader.
            if (resource is Resource.Failure<*>) {
                context.showToast(resource.throwable.message ?: "")
            } else {
                Logger.log("when - else empty")
            }
        }

    }

    init {
        setContentView(LayoutIds.dialog_order_purchase)
        // The back key no longer dismisses; together with the next call, closing happens only
        // through dismiss calls in code.
        setCancelable(false)
        //使得点击对话框外部不消失对话框
        setCanceledOnTouchOutside(false)

        // Created once here; the list stays empty until pay types load.
        adapter = PayTypeAdapter(context)
        val recyclerView = findViewById<RecyclerView>(ResourceIds.recycler)
        // A layout without the recycler is tolerated; pay types still load but have nowhere to
        // show.
        if (recyclerView != null) {
            recyclerView.adapter = adapter
            recyclerView.layoutManager = LinearLayoutManagerWrapper(context)
        }


        findViewById<View>(ResourceIds.btnClose)?.setOnClickListener { v -> onCloseClicked(this, v) }
        findViewById<View>(ResourceIds.btnConfirm)?.setOnClickListener { v ->
            onConfirmClicked(
                this,
                v
            )
        }

        //初始化vm
        payTypeViewModel = ViewModelProviders.of(parentActivity).get(PayTypeViewModel::class.java)
        // Observers use the activity as lifecycle owner, so they follow the activity's lifecycle
        // rather than the dialog's.
        payTypeViewModel.observerData(context as LifecycleOwner) { resource ->
            onPayTypesLoaded(this, resource)
        }
        // Pay types load immediately, independent of showOrder.
        payTypeViewModel.get()

        payQueryViewModel = ViewModelProviders.of(context as FragmentActivity)
            .get(PayQueryViewModel::class.java)
        payQueryViewModel.observerData(context as LifecycleOwner) { resource ->
            onPayStatusResult(context, this, resource)
        }
        payRequestViewModel = ViewModelProviders.of(context as FragmentActivity)
            .get(PayRequestViewModel::class.java)
        payRequestViewModel.observerData(context as LifecycleOwner) { resource ->
            onPaymentCreated(context, this, resource)
        }
        orderDetailViewModel = ViewModelProviders.of(context as FragmentActivity)
            .get(OrderDetailViewModel::class.java)
        orderDetailViewModel.observerData(context as LifecycleOwner) { resource ->
            onOrderDetailLoaded(this, context, resource)
        }

        orderCancelViewModel = ViewModelProviders.of(context as FragmentActivity)
            .get(OrderCancelViewModel::class.java)
        orderCancelViewModel.observerData(context as LifecycleOwner) { resource ->
            onOrderCancelResult(context, resource)
        }
        // Not observed here; used only to request the refresh after payment.
        userInfoViewModel = ViewModelProviders.of(context as FragmentActivity)
            .get(UserInfoViewModel::class.java)
        // Runs on every dismissal: destroys the view models first, then checks whether to cancel
        // an unpaid order.
        setOnDismissListener { di ->
            onDismissReleased(this, di)
            cancelIfUnpaid(this, di)
        }
    }
}
