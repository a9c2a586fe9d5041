/*
 * Shows one order's details and drives its payment. initView wires a pay type list and four view
 * models, whose observers handle pay type loading, payment requests, payment status queries and
 * cancellation. updateOrderViews picks which view groups are visible from the order status and
 * fills in amounts through formatCents. An unfinished payment opens a web view. When the user
 * comes back, onRestart queries the payment status, and a confirmed payment refreshes user info,
 * posts an RxBus event and closes the screen. The pay button sends the order number with the pay
 * type chosen in PayTypeAdapter.
 */
package com.ralvovio.demo.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.hwangjr.rxbus.RxBus
import com.ralvovio.common.widget.recyclerview.LinearLayoutManagerWrapper
import com.ralvovio.common.widget.recyclerview.adapter.AdapterPlus
import com.ralvovio.demo.BaseViewHolder
import com.ralvovio.demo.ColorIds
import com.ralvovio.demo.DimenRes
import com.ralvovio.demo.DrawableRes
import com.ralvovio.demo.ItemPayMethodBinding
import com.ralvovio.demo.LayoutIds
import com.ralvovio.demo.Logger
import com.ralvovio.demo.Navigator
import com.ralvovio.demo.OrderInfoBinding
import com.ralvovio.demo.PriceFormatter.formatCents
import com.ralvovio.demo.PriceFormatter.formatDateTime
import com.ralvovio.demo.SpaceItemDecoration
import com.ralvovio.demo.StringIds2
import com.ralvovio.presentation.bean.Order
import com.ralvovio.presentation.bean.PayRequestEditor
import com.ralvovio.presentation.bean.PayType
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.pay.OrderCancelViewModel
import com.ralvovio.presentation.vm.pay.OrderDetailViewModel
import com.ralvovio.presentation.vm.pay.PayQueryViewModel
import com.ralvovio.presentation.vm.pay.PayRequestViewModel
import com.ralvovio.presentation.vm.pay.PayTypeViewModel
import com.ralvovio.presentation.vm.user.UserInfoViewModel

/**
 * The order comes from DataActivity's data. All view models are created in initView, so any code
 * that touches them must run after it.
 */
class OrderDescActivity :DataActivity<Order, OrderDetailViewModel>(){
    /**
     * The first access inflates the layout and makes it the content view. Setting lifecycleOwner,
     * done only when the binding is a ViewDataBinding, lets LiveData-bound expressions in the
     * layout update with this activity's lifecycle.
     */
    private val binding: OrderInfoBinding by lazy {
        OrderInfoBinding.inflate(layoutInflater).apply {
            setContentView(root)
            (this as? ViewDataBinding)?.lifecycleOwner=this@OrderDescActivity
        }
    }
    /**
     * Null until initView creates it, which is why the pay button reads the selection through a
     * safe call.
     */
    private var payTypeAdapter:PayTypeAdapter?=null
    private lateinit var payTypeViewModel: PayTypeViewModel
    private lateinit var orderCancelViewModel: OrderCancelViewModel
    private lateinit var payQueryViewModel: PayQueryViewModel
    private lateinit var payRequestViewModel: PayRequestViewModel
    private lateinit var userInfoViewModel: UserInfoViewModel
    /**
     * Cleared whenever a pay request result arrives, and set only from a payment status query
     * result.
     */
    private var isPaid :Boolean=false
    /**
     * Throws if data is still null, so every use of order, including in click handlers, assumes
     * the order has been loaded.
     */
    private val order: Order get() = data!!


    /**
     * Observers are all registered before payTypeViewModel.get() at the end, so the first pay type
     * result is not missed.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.btnPay.setOnClickListener {
            // The request carries the current order number and the highlighted pay type. The pay
            // type is null when the list is empty or the selected index is out of range.
            val pRequest = PayRequestEditor().apply {
                orderNo = order?.no
                payType=payTypeAdapter?.selectedPayType
            }
            payRequestViewModel.get(pRequest)
        }
        binding.btnClose.setOnClickListener {
            // The observer below closes the screen when cancellation succeeds.
            orderCancelViewModel.done(order?.no)
        }
        //RecyclerView
        val padding = resources.getDimensionPixelOffset(DimenRes.sizeMarginSmall2)
        // The same pixel size is used for all three spacing arguments of the decoration.
        binding.recyclerCycle.addItemDecoration(SpaceItemDecoration(padding, padding,padding))
        binding.recyclerCycle.layoutManager=LinearLayoutManagerWrapper(this)

        payTypeAdapter = PayTypeAdapter(self())
        binding.recyclerCycle.adapter=payTypeAdapter
        payTypeViewModel = ViewModelProvider(this).get(PayTypeViewModel::class.java)
        // A success replaces the whole list. Other states are ignored, and null data on success
        // throws at the !! assertion.
        payTypeViewModel.observerData(this) { resource ->
            when (resource) {
                is Resource.Success -> {
                    payTypeAdapter?.apply {
                        clear()
                        appendItems(resource.data!!, false)
                    }
                }
                else -> Unit
            }
        }

        payQueryViewModel =  ViewModelProviders.of(self()).get(PayQueryViewModel::class.java)
        payQueryViewModel.setView(this)
        payQueryViewModel.observerData(self()) { sResource ->
            when (sResource) {
                is Resource.Success -> {
                    // Only an explicit true counts as paid, so null data is shown as a failed
                    // payment and keeps the screen open.
                    isPaid=sResource.data==true

                    showToast(if (isPaid) StringIds2.pay_status_success else StringIds2.pay_status_error)
                    if (isPaid) {
                        refreshUserInfoAndFinish()
                    }
                }
                is Resource.Failure -> {
                    showErrorMessage(sResource.throwable.message ?: "")
                }
                else -> {
                    Logger.log( "when - else "+"empty")
                }
            }
        }


        payRequestViewModel = ViewModelProviders.of(self()).get(PayRequestViewModel::class.java)
        payRequestViewModel.setView(this)
        payRequestViewModel.observerData(self()) { sResource ->
            isPaid=false
            // isPaid is reset above, before the result is checked, so a new request always starts
            // from "not paid".
            when (sResource) {
                is Resource.Success -> {

                    val payment =sResource.data
                    payment?.apply {
                      // A finished payment needs no web page and closes right away. Otherwise the
                      // payment page opens, and its result is checked by the status query in
                      // onRestart.
                      if (finished){
                          showToast(StringIds2.pay_status_success)
                          refreshUserInfoAndFinish()
                      }else {
                          // A missing url is passed on as an empty string.
                          Navigator.openWebView(self(), self().getString(StringIds2.order_purchase),payment.url?:"")
                      }
                    }
                }
                is Resource.Failure -> {
                    showErrorMessage(sResource.throwable.message ?: "")
                }
                else -> {
                    Logger.log( "when - else "+"empty")
                }
            }
        }

        orderCancelViewModel = ViewModelProviders.of(self()).get(OrderCancelViewModel::class.java)
        orderCancelViewModel.setView(this)
        orderCancelViewModel.observerData(self(), Observer { sResource->
            when (sResource) {
                is Resource.Success -> {
                    // Any successful cancel closes the order screen, whatever data the result
                    // carries.
                    finish()
                }
                is Resource.Failure -> {
                    showErrorMessage(sResource.throwable.message ?: "")
                }
                else -> {
                    Logger.log( "when - else "+"empty")
                }
            }
        })


        userInfoViewModel =  ViewModelProviders.of(self()).get(UserInfoViewModel::class.java)
        payTypeViewModel.get()

    }


    @SuppressLint("SetTextI18n")
    override fun updateOrderViews() {
        // The cycle is looked up in payCycles followed by resetPayCycle, and the first one whose
        // value equals order.cycle wins. If nothing matches, the cycle name is null and the unit
        // price falls back to 0.
        val payCycle = (order.plan.payCycles + order.plan.resetPayCycle).find { it.value == order.cycle }
        // Status 0 shows the pay section and the close button. Statuses 1, 3 and 4 show the
        // success texts, and 2 shows the cancel texts. Any other value leaves these views as they
        // were.
        when(order.status.toInt()){
            0->{
                binding.groupStatus.visibility=View.GONE
                binding.groupPayType.visibility=View.VISIBLE
                binding.groupPurchase.visibility=View.VISIBLE
                binding.btnClose.visibility=View.VISIBLE

                binding.text25.visibility=View.GONE
                binding.textPayAmount.visibility=View.GONE

                binding.textNameDesc.text = order.plan?.name + " x " + payCycle?.name
                binding.textPriceAmount.text = (order.totalAmount).formatCents()
                binding.textPriceDesc.text = (payCycle?.priceValue ?:0 ).formatCents()

            }
            1,3,4->{

                binding.groupStatus.visibility=View.VISIBLE
                binding.imageStatus.setImageResource(DrawableRes.ic_baseline_check_circle_24)
                binding.groupPayType.visibility=View.GONE
                binding.groupPurchase.visibility=View.GONE
                binding.btnClose.visibility=View.GONE
                binding.textStatus.text=getString(StringIds2.order_status_success)
                binding.textStatusMore.text=getString(StringIds2.order_status_success_tips)

                binding.text25.visibility=View.VISIBLE
                binding.textPayAmount.visibility=View.VISIBLE
                binding.textPayAmount.text = (order.totalAmount).formatCents()
            }
            2->{
                binding.groupStatus.visibility=View.VISIBLE
                binding.imageStatus.setImageResource(DrawableRes.ic_baseline_error_24)

                binding.groupPayType.visibility=View.GONE
                binding.groupPurchase.visibility=View.GONE
                binding.btnClose.visibility=View.GONE
                binding.textStatus.text=getString(StringIds2.order_status_cancel)
                binding.textStatusMore.text=getString(StringIds2.order_status_cancel_tips)

                binding.text25.visibility=View.VISIBLE
                binding.textPayAmount.visibility=View.VISIBLE
                binding.textPayAmount.text = (order.totalAmount).formatCents()
            }
        }
        binding.textName.text = order.plan.name

        binding.textNo.text=order.no
        binding.textCycle.text=payCycle?.name
        // transferEnable is printed as-is, followed by " G".
        binding.textTraffic.text="${order.plan.transferEnable} G"

        binding.textDate.text = order.createTime.formatDateTime()




        // Each optional amount row (discount, surplus, balance) appears only when its value is
        // above zero. For example, a discountAmount of 0 hides both the label text22 and its
        // value.
        if (order.discountAmount>0){
            binding.text22.visibility=View.VISIBLE
            binding.textDiscount.visibility=View.VISIBLE
            binding.textDiscount.text = (order.discountAmount).formatCents()
        }else{
            binding.text22.visibility=View.GONE
            binding.textDiscount.visibility=View.GONE
        }
        if (order.surplusAmount>0){
            binding.text23.visibility=View.VISIBLE
            binding.textSurPlus.visibility=View.VISIBLE
            binding.textSurPlus.text = (order.surplusAmount).formatCents()
        }else{
            binding.text23.visibility=View.GONE
            binding.textSurPlus.visibility=View.GONE
        }
        if (order.balanceAmount>0){
            binding.text24.visibility=View.VISIBLE
            binding.textBalance.visibility=View.VISIBLE
            binding.textBalance.text = (order.balanceAmount).formatCents()
        }else{
            binding.text24.visibility=View.GONE
            binding.textBalance.visibility=View.GONE
        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading binding here runs the lazy initializer, so the layout is set before initToolbar
        // looks for views.
        binding
        initToolbar()
    }

    override fun onRestart() {
        super.onRestart()
        // onRestart can run before initView has created the view model, and the guard skips the
        // query in that case. Returning from the payment web view lands here and refreshes the
        // payment status.
        if (::payQueryViewModel.isInitialized) {
            payQueryViewModel.get(order?.no)
        }
    }

    /**
     * Called from both success paths: a finished pay request or a status query that returns true.
     */
    private fun refreshUserInfoAndFinish() {

        userInfoViewModel.info(true)
        // Other subscribers listen on the "user_plan_purchased" tag. The payload string is passed
        // as-is.
        RxBus.get().post("user_plan_purchased", "aa")
        finish()

    }
    override fun hasBackButton(): Boolean = true
    /**
     * An inner class, so its view holders can reach the activity's resources for colours.
     */
    inner class PayTypeAdapter(context: Context): AdapterPlus<PayType>(context){
        /**
         * Starts at 0, so the first pay type is preselected. Clearing the list does not reset it,
         * so if a new list is shorter, selectedPayType becomes null.
         */
        private var selectedIndex:Int=0
        val selectedPayType:PayType?
            get() = getItems().getOrNull(selectedIndex)

        override fun createViewHolder(
            group: ViewGroup?,
            type: Int,
            inflater: LayoutInflater?
        ): BaseViewHolder<PayType> =
            PayTypeViewHolder(createItemView(LayoutIds.item_pay_method, group))

        inner class PayTypeViewHolder(view: View):BaseViewHolder<PayType>(view){
            private val binding= ItemPayMethodBinding.bind(view)
            init {
                itemView.setOnClickListener {
                    // notifyDataSetChanged rebinds every row, so the previously selected row loses
                    // its highlight, not just the tapped one gaining it.
                    selectedIndex =position
                    notifyDataSetChanged()
                }
            }
            override fun bind(i: Int, t: PayType) {
                binding.textName.text = t.name

                // The row at selectedIndex gets the primary colour, the primary border and a
                // checked radio button, and every other row gets the grey styles.
                binding.textName.setTextColor(resources.getColor(if (selectedIndex  ==i) ColorIds.colorPrimary else ColorIds.colorTextGreyNeutral))
                itemView.setBackgroundResource(if (selectedIndex  ==i) DrawableRes.draw_shape_rect_arc_primary_border_press else DrawableRes.draw_shape_rect_arc_gray_light_border_press)
                binding.radioButton.isChecked = selectedIndex ==i
            }
        }
    }
}
