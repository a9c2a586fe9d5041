/*
 * Shows the signed-in user's orders in a refreshable list and lets the user cancel an order or
 * open its details. Setup runs in initView, which the parent activity posts after onCreate. The
 * view models' results come back through handleOrderResult and handleCancelResult. A successful
 * cancel reloads the whole list, so the list is only ever filled from a fresh list() result. The
 * row holder chooses the status text, colour tint and button visibility from the order's status
 * code.
 */
package com.ralvovio.demo.ui

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.ralvovio.common.widget.recyclerview.adapter.AdapterPlus
import com.ralvovio.demo.ActivityNavigator
import com.ralvovio.demo.BaseViewHolder
import com.ralvovio.demo.ColorIds
import com.ralvovio.demo.DimenRes
import com.ralvovio.demo.LayoutIds
import com.ralvovio.demo.LoadType
import com.ralvovio.demo.Logger
import com.ralvovio.demo.OrderListBinding
import com.ralvovio.demo.PriceFormatter
import com.ralvovio.demo.PriceFormatter.formatCents
import com.ralvovio.demo.ResourceHelper
import com.ralvovio.demo.ResourceIds
import com.ralvovio.demo.SpaceItemDecoration
import com.ralvovio.demo.StringIds2
import com.ralvovio.presentation.bean.Order
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.order.OrderListViewModel
import com.ralvovio.presentation.vm.pay.OrderCancelViewModel
import com.ralvovio.presentation.vm.user.UserInfoViewModel

class OrderListActivity : ParentActivity() {
    /**
     * The first access inflates the layout, makes it the content view and, when the binding is a
     * ViewDataBinding, gives it this activity as lifecycle owner.
     */
    private val binding by lazy { OrderListBinding.inflate(layoutInflater).apply {
        setContentView(root)
        (this as Any as? ViewDataBinding)?.lifecycleOwner = this@OrderListActivity
    } }

    private lateinit var userInfoViewModel: UserInfoViewModel
    private var adapter: AdapterPlus<Order>? = null
    private lateinit var listViewModel: OrderListViewModel
    private lateinit var orderCancelViewModel: OrderCancelViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the lazy property forces inflation here, so the content view exists before
        // initToolbar and before the posted initView.
        binding
        initToolbar()
    }

    /**
     * Called once by ParentActivity after onCreate, and skipped if the activity is already
     * finishing or destroyed.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        binding.recyclerView.apply {
            setLayoutManager(LinearLayoutManager(self()))
            setLoadMoreEnabled(false)
            setOnRefreshListener { refreshOrders() }
            setOnErrorListener { retryLoad() }

            // Adds vertical spacing between rows, using the small margin size for both spacing
            // values.
            recycler.addItemDecoration(
                SpaceItemDecoration(
                    0,
                    SpaceItemDecoration.Orientation.Vertical,
                    self().resources.getDimensionPixelOffset(DimenRes.sizeMarginSmall),
                    self().resources.getDimensionPixelOffset(DimenRes.sizeMarginSmall)
                )
            )
            // The adapter is kept in the nullable field so that handleOrderResult, which is
            // static, can clear and refill it.
            this@OrderListActivity.adapter = OrderAdapter(self()).also {
                setAdapter(it)
            }
        }

        // The view models are fetched and observed before loadOrders, so the first result has a
        // handler to land in.
        listViewModel = ViewModelProviders.of(this).get(OrderListViewModel::class.java).apply {
            observerData(this@OrderListActivity) { handleOrderResult(this@OrderListActivity, it) }
        }

        orderCancelViewModel = ViewModelProviders.of(this).get(OrderCancelViewModel::class.java).apply {
            observerData(this@OrderListActivity) { handleCancelResult(this@OrderListActivity, it) }
        }

        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)

        loadOrders()
    }

    /**
     * LoadType.Get is the initial-load state; it is also used by retry and after a successful
     * cancel.
     */
    private fun loadOrders() {
        binding.recyclerView.setLoadingType(LoadType.Get)
        listViewModel.list()
    }

    /**
     * Same request as loadOrders, but tagged as a pull-to-refresh so the list widget shows its
     * refresh state.
     */
    private fun refreshOrders() {
        binding.recyclerView.setLoadingType(LoadType.Refresh)
        listViewModel.list()
    }

    private fun retryLoad() { loadOrders() }

    /**
     * Inner class, so its holders can reach the activity's resources and doCancelOrder.
     */
    inner class OrderAdapter(context: Context) : AdapterPlus<Order>(context) {
        override fun createViewHolder(parent: ViewGroup?, viewType: Int, inflater: LayoutInflater?): BaseViewHolder<Order> {
            val itemView = createItemView(LayoutIds.item_order_simple, parent)
            return OrderViewHolder(itemView)
        }

        /**
         * Click listeners are attached once per holder, when it is created. They read the holder's
         * current item when clicked, so recycled rows act on the order they currently show.
         */
        inner class OrderViewHolder(itemView: View) : BaseViewHolder<Order>(itemView) {

            init {
                // 设置点击监听器
                itemView.setOnClickListener { onItemClick(it) }
                itemView.findViewById<View>(ResourceIds.btnCancel).setOnClickListener { onCancelClick(it) }
                itemView.findViewById<View>(ResourceIds.btnPay).setOnClickListener { onPayClick(it) }
            }

            private fun onItemClick(view: View) {
                // 点击整个项跳转到订单详情页
                openDetail()
            }

            /**
             * Passes the whole order under "data" and its number under "id" to the detail screen.
             */
            private fun openDetail() {
                ActivityNavigator.start(
                    context, OrderDescActivity::class.java,
                    arrayOf(
                        "data" to item,
                        "id" to item.no
                    )
                )
            }

            /**
             * Only reachable while the cancel button is visible, which bind allows for status 0
             * alone.
             */
            private fun onCancelClick(view: View) {
                doCancelOrder(item.no)
            }

            private fun onPayClick(view: View) {
                // 跳转到订单详情页
                openDetail()
            }

            /**
             * Maps a status code to a label. Codes 1 and 3 share the success label, and any
             * unknown code gives an empty string. For example, status 4 gives the surplus label.
             */
            private fun getStatusText(): String {
                return when (item.status) {
                    1 -> ResourceHelper.getInstance().getString(StringIds2.order_status_success) // 支付成功
                    0 -> ResourceHelper.getInstance().getString(StringIds2.order_status_paying)  // 待支付
                    2 -> ResourceHelper.getInstance().getString(StringIds2.order_status_cancel)   // 已取消
                    3 -> ResourceHelper.getInstance().getString(StringIds2.order_status_success)
                    4 -> ResourceHelper.getInstance().getString(StringIds2.order_status_surplus)
                    else -> ""
                }
            }

            /**
             * Name, date and price come from the data argument, with a null order showing a
             * creation time of 0 and an amount of 0. Status text, tint and buttons come from
             * item.status.
             */
            override fun bind(position: Int, data: Order?) {
                itemView.findViewById<TextView>(ResourceIds.textName).text = data?.plan?.name

                itemView.findViewById<TextView>(ResourceIds.textDate).text = PriceFormatter.formatDate(data?.createTime ?: 0L)

                itemView.findViewById<TextView>(ResourceIds.textPrice).text = (data?.totalAmount ?:0 ).formatCents()

                itemView.findViewById<TextView>(ResourceIds.textStatus).text = getStatusText()

                // Status 0 is tinted red, 1 and 3 green, and everything else, including 2, 4 and
                // unknown codes, neutral grey.
                itemView.findViewById<View>(ResourceIds.textStatusColor).backgroundTintList =
                    when (item.status) {
                    0 -> ColorStateList.valueOf(this@OrderListActivity.resources.getColor(ColorIds.material_red))
                    1, 3 -> ColorStateList.valueOf(this@OrderListActivity.resources.getColor(ColorIds.material_green))
                    else -> ColorStateList.valueOf(this@OrderListActivity.resources.getColor(ColorIds.colorTextGreyNeutral))
                }

                // Both buttons show only for status 0 (awaiting payment). Every other status hides
                // them.
                when (item.status) {
                    0 -> {
                        itemView.findViewById<View>(ResourceIds.btnPay).visibility = View.VISIBLE
                        itemView.findViewById<View>(ResourceIds.btnCancel).visibility = View.VISIBLE
                    }
                    1, 3 -> {
                        itemView.findViewById<View>(ResourceIds.btnPay).visibility = View.GONE
                        itemView.findViewById<View>(ResourceIds.btnCancel).visibility = View.GONE
                    }
                    else -> {
                        itemView.findViewById<View>(ResourceIds.btnPay).visibility = View.GONE
                        itemView.findViewById<View>(ResourceIds.btnCancel).visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * The loading overlay stays up until handleCancelResult dismisses it.
     */
    private fun doCancelOrder(no: String) {
        showLoading()
        orderCancelViewModel.done(no)
    }

    /**
     * Any cancel result dismisses the loading overlay. Success reloads the list from the server,
     * and failure toasts the error message, or an empty string if there is none.
     */
    private fun handleCancelResult(activity: OrderListActivity, it: Resource<*>) {
        activity.dismissLoading()
        when (it) {
            is Resource.Success -> activity.loadOrders()
            is Resource.Failure -> { activity.showToast(it.throwable.message ?: "") }
            else -> { Logger.log("when - else empty") }
        }
    }

    companion object {
        /**
         * Kept static and handed the activity, so it reaches adapter and binding through that
         * reference.
         */
        private fun handleOrderResult(activity: OrderListActivity, it: Resource<*>) {
            when (it) {
                is Resource.Success -> {
                    // The old rows are cleared before any check, so an empty result leaves no
                    // stale orders behind.
                    activity.adapter?.clear()
                    // Only a non-null empty list shows the empty state. A null data value fails
                    // this check and carries on to appendItems and showContent.
                    if ((it.data as List<Order>?)?.isEmpty() == true){
                        activity.binding.recyclerView.showEmpty()
                        return
                    }

                    activity.adapter?.appendItems(it.data as List<Order>?, false)
                    activity.binding.recyclerView.showContent()
                }
                is Resource.Failure -> { activity.binding.recyclerView.showError() }
                else -> { Logger.log("when - else empty") }
            }
        }
    }
}
