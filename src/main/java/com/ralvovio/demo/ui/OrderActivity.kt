/*
 * Shows a plan with its selectable pay cycles, applies a promo code to the price, and creates an
 * order for the chosen cycle. refreshData fills the plan texts and the cycle list from the loaded
 * Plan, then recomputes prices. Promo checks and order creation go through two view models, and
 * their observers turn each Resource into loading, toast or UI updates. A successful promo is
 * stored and reprices the views. A successful order opens OrderDescActivity with the returned id.
 */
package com.ralvovio.demo.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProviders
import com.google.android.flexbox.FlexboxLayoutManager
import com.ralvovio.common.widget.recyclerview.adapter.AdapterPlus
import com.ralvovio.demo.OrderBinding
import com.ralvovio.demo.ActivityNavigator
import com.ralvovio.demo.BaseViewHolder
import com.ralvovio.demo.IntentExtras
import com.ralvovio.demo.ItemOrderCycleBinding
import com.ralvovio.demo.LayoutIds
import com.ralvovio.demo.Logger
import com.ralvovio.demo.PriceFormatter
import com.ralvovio.demo.PriceFormatter.formatCents
import com.ralvovio.presentation.bean.PayCycle
import com.ralvovio.presentation.bean.Plan
import com.ralvovio.presentation.bean.Promo
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.pay.OrderCreateViewModel
import com.ralvovio.presentation.vm.pay.PlanViewModel
import com.ralvovio.presentation.vm.pay.PromoViewModel
import com.ralvovio.presentation.vm.user.UserInfoViewModel

/**
 * @description 下单页
 */
class OrderActivity : DataActivity<Plan, PlanViewModel>() {
    private lateinit var orderCreateViewModel: OrderCreateViewModel
    private lateinit var promoViewModel: PromoViewModel
    private lateinit var userInfoViewModel: UserInfoViewModel

    /**
     * Inflation happens on first access, which also sets the layout as the content view and gives
     * a data binding this activity as its lifecycle owner.
     */
    private val binding by lazy {
        OrderBinding.inflate(layoutInflater).apply {
            setContentView(root)
            if (this is ViewDataBinding) lifecycleOwner = this@OrderActivity
        }
    }

    private var promo: Promo? = null
    private var payCycle: PayCycle? = null

    private var orderId: String? = null
    /**
     * The plan comes from the base class's loaded data, so it stays null until that data arrives.
     */
    private val plan: Plan? get() = data

    private lateinit var purchaseDialog: PurchaseDialog
    private var cycleAdapter: CycleAdapter? = null

    private fun submitOrder() {
        showLoading()
        hideKeyboardIfNeeded()
        // Missing selections are passed as nulls rather than blocking the request; the cycle is
        // the one captured when submit was clicked.
        orderCreateViewModel.create(payCycle?.value, plan?.id, promo?.code)
    }

    private fun checkPromo() {
        showLoading()
        hideKeyboardIfNeeded()
        // The raw input text is sent together with the current plan id, and the result comes back
        // through the promo observer.
        promoViewModel.check(binding.promoInput.text.toString(), plan?.id)
    }

    /**
     * 价格文本更新
     */
    @SuppressLint("SetTextI18n")
    private fun updatePriceViews() {
        // This local shadows the payCycle field, so prices follow the list's current selection
        // rather than the cycle captured at submit.
        val payCycle = cycleAdapter?.selectedCycle
        binding.planTitle.text = "${plan?.name}&${payCycle?.name}"

        binding.promoLayout.visibility = if (promo == null) View.GONE else View.VISIBLE

        //原价数据显示
        binding.priceText.text = "￥${cycleAdapter?.selectedCycle?.price}"
        // The total starts as the undiscounted price text and is replaced only when a promo is
        // present.
        binding.totalText.text = binding.priceText.text

        //折扣数据
        promo?.let {
            // 优惠后价格实时显示
            val discount = when (it.type) {
                1 -> it.value
                // Type 2 is a percentage of priceValue with integer truncation, e.g. 9900 × 20 /
                // 100 = 1980, giving a total of 7920; type 1 subtracts value directly, e.g. 500
                // from 9900 leaves 9400.
                2 -> (payCycle?.priceValue ?: 0) * it.value / 100
                else -> 0
            }
            binding.discountText.text = "-" + discount.formatCents()
            binding.totalText.text = ((payCycle?.priceValue ?: 0) - discount).formatCents()
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        cycleAdapter = CycleAdapter(this)
        binding.cycleList.adapter = cycleAdapter
        binding.cycleList.layoutManager = FlexboxLayoutManager(this)

        super.initViews(savedInstanceState)

        purchaseDialog = PurchaseDialog(this)
        binding.submitButton.setOnClickListener {
            // The selected cycle is captured into the field only at submit time.
            payCycle = cycleAdapter?.selectedCycle
            submitOrder()
        }

        binding.applyPromoButton.setOnClickListener {
            checkPromo()
        }
        purchaseDialog.setCancelUnpaidOnDismiss(true)
        purchaseDialog.setPurchaseListener(object : PurchaseDialog.OnPurchaseListener {
            // A completed purchase closes both the dialog and this page.
            override fun onPurchased() {
                purchaseDialog.dismiss()
                finish()
            }
        })

        orderCreateViewModel =
            ViewModelProviders.of(this).get(OrderCreateViewModel::class.java)
        orderCreateViewModel.observerData(this) {
            hideLoading()
            when (it) {
                is Resource.Success -> {
                    // orderId is only ever set here, and navigation needs a non-null id.
                    this.orderId = it.data
                    this.orderId?.let { id ->
                        ActivityNavigator.navigate(
                            this,
                            OrderDescActivity::class.java,
                            IntentExtras.create("id", id)
                        )
                    }
                }
                is Resource.Failure -> showToast(it.throwable.message ?: "")
                else->{
                    Logger.log("when - else empty")
                }
            }
        }
        promoViewModel = ViewModelProviders.of(this).get(
            PromoViewModel::class.java
        )
        promoViewModel.observerData(this) {
            hideLoading()
            when (it) {
                is Resource.Success -> {
                    // A null payload leaves any previously applied promo in place.
                    it.data?.let { result ->
                        this.promo = result
                        updatePriceViews()
                    }
                }
                is Resource.Failure -> showToast(it.throwable.message ?: "")
                else->{
                    Logger.log("when - else empty")
                }
            }
        }

        userInfoViewModel =
            ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
    }

    override fun refreshData() {
        binding.planName.text = plan?.name
        binding.planDesc.text = PriceFormatter.fromHtml(plan?.content ?: "")
        // The list is cleared before appending so repeated refreshes do not duplicate cycles.
        cycleAdapter?.clear()
        cycleAdapter?.appendItems(plan?.payCycles, false)
        updatePriceViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Touching the lazy binding forces the layout to inflate and be set before data loading
        // starts.
        binding
        loadData()
    }

    inner class CycleAdapter(context: Context) :
        AdapterPlus<PayCycle>(context) {
        /**
         * Index 0 preselects the first cycle; selectedCycle is null while the list is empty,
         * because getOrNull returns null for an out-of-range index.
         */
        var selectedIndex: Int = 0

        val selectedCycle: PayCycle?
            get() = items.getOrNull(selectedIndex)

        override fun createViewHolder(
            parent: ViewGroup?,
            viewType: Int,
            inflater: LayoutInflater?
        ): BaseViewHolder<PayCycle> {
            return CycleViewHolder(createItemView(LayoutIds.item_order_cycle, parent))
        }

        inner class CycleViewHolder(view: View?) : BaseViewHolder<PayCycle>(view) {
            private val binding = ItemOrderCycleBinding.bind(view!!)

            init {
                binding.container.setOnClickListener {
                    // The tapped row becomes the selection; a full rebind then clears the old
                    // checkbox and checks the new one.
                    selectedIndex = position
                    notifyDataSetChanged()
                    // Prices are recomputed for the new cycle while keeping any applied promo.
                    updatePriceViews()
                }
            }

            override fun bind(position: Int, item: PayCycle?) {
                binding.nameText.text = item?.name
                // Exactly one row is checked, the one whose position equals selectedIndex.
                binding.checkBox.isChecked = position == selectedIndex
            }
        }
    }
}
