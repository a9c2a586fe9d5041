/*
 * Shows the store's plans in a pull-to-refresh loading view, and tapping a row opens OrderActivity
 * with that plan and its id. onViewCreated wires the adapter, spacing and listeners, creates and
 * observes PlanListViewModel, then calls loadPlans. Refresh, error-retry and a sign-in bus event
 * all call list() again, and every result reaches the list only through the observer. The fragment
 * registers with RxBus in onCreate and unregisters in onDestroy, so the bus handler can fire for
 * as long as the fragment exists, not only while its view does.
 */
package com.ralvovio.demo.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.ralvovio.common.widget.recyclerview.LinearLayoutManagerWrapper
import com.ralvovio.common.widget.recyclerview.adapter.AdapterPlus
import com.ralvovio.demo.ActivityNavigator
import com.ralvovio.demo.BaseViewHolder
import com.ralvovio.demo.BuildConfigFlags
import com.ralvovio.demo.DimenRes
import com.ralvovio.demo.FragmentMainStoreV2bBinding
import com.ralvovio.demo.ItemStorePlanBinding
import com.ralvovio.demo.LayoutIds
import com.ralvovio.demo.LoadType
import com.ralvovio.demo.PriceFormatter
import com.ralvovio.demo.SignStatusEvent
import com.ralvovio.demo.SpaceItemDecoration
import com.ralvovio.demo.logD
import com.ralvovio.demo.viewBinding
import com.ralvovio.presentation.bean.Plan
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.pay.PlanListViewModel

class MainStorePageFragment :
    ParentFragment(LayoutIds.fragment_main_store_v2b) {
    /**
     * Builds the fragment with an empty arguments bundle, so there are no creation parameters to
     * read back.
     */
    companion object Factory {
        fun createFragment(): MainStorePageFragment {
            val bundle = Bundle()
            return MainStorePageFragment().apply {
                arguments = bundle
            }
        }
    }

    private lateinit var planListViewModel: PlanListViewModel
    private val binding by viewBinding(FragmentMainStoreV2bBinding::bind)

    lateinit var adapter: ItemAdapter
    class ItemAdapter(context: Context) : AdapterPlus<Plan>(context) {
        class PlanViewHolder(view: View) : BaseViewHolder<Plan>(view) {
            private val binding = ItemStorePlanBinding.bind(view)

            init {
                binding.container.setOnClickListener {
                    // item is read when the click happens, not when the listener is attached, so
                    // the click uses whatever plan the holder holds at that moment.
                    ActivityNavigator.startActivity(
                        context,
                        OrderActivity::class.java,
                        "data" to item,
                        "id" to item.id
                    )
                }
            }

            @SuppressLint("SetTextI18n")
            override fun bindData(position: Int, data: Plan?) {
                binding.name.text = data?.name
                data?.payCycle?.apply {
                    // Inside apply, price and name resolve to payCycle's members, not the plan's
                    // name. If payCycle is null, the price view is not updated.
                    binding.price.text = "￥$price / $name"
                }
                binding.content.text = PriceFormatter.fromHtml(data?.content)
                // The content is rendered from HTML, and LinkMovementMethod makes any links in it
                // respond to taps.
                binding.content.movementMethod = LinkMovementMethod.getInstance()
            }
        }

        override fun createViewHolder(
            parent: ViewGroup?,
            viewType: Int,
            inflater: LayoutInflater?
        ): BaseViewHolder<Plan> {
            return PlanViewHolder(createItemView(LayoutIds.item_store_plan, parent))
        }
    }

    private fun loadPlans() {
        binding.loadingView.setLoadingType(LoadType.Get)
        planListViewModel.list()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RxBus.get().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
    }

    @Subscribe(
        thread = EventThread.MAIN_THREAD,
        tags = [Tag("sign_in_status_changed")]
    )
    /**
     * Reads planListViewModel, which is only assigned in onViewCreated. Only the User status
     * triggers a reload, and it does so without changing the loading type.
     */
    fun onSignStatusChanged(status: SignStatusEvent) {
        if (status == SignStatusEvent.User) {
            planListViewModel.list()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.loadingView.setLayoutManager(LinearLayoutManagerWrapper(context))
        binding.loadingView.setLoadMoreEnabled(false)
        adapter = ItemAdapter(requireContext())
        binding.loadingView.setAdapter(adapter)
        binding.loadingView.setOnRefreshListener {
            // Sets the Refresh loading type before requesting, whereas the first load and
            // error-retry use Get.
            binding.loadingView.setLoadingType(LoadType.Refresh)
            planListViewModel.list()
        }
        binding.loadingView.setOnErrorListener {
            binding.loadingView.setLoadingType(LoadType.Get)
            planListViewModel.list()
        }
        // If context is null, nothing is added. When FLAG_A equals FLAG_B, the top spacing is just
        // the margin; otherwise the status-bar margin is added, e.g. a 16px margin plus 24px gives
        // 40px.
        context?.resources?.getDimensionPixelOffset(DimenRes.sizeMargin)?.let {
            SpaceItemDecoration(
                space = it,
                statusSpace = if (BuildConfigFlags.FLAG_A == BuildConfigFlags.FLAG_B) it else requireContext().resources.getDimensionPixelOffset(
                    DimenRes.sizeMarginStatusBar
                ) + it,
                bottomSpace = it
            )
        }?.let {
            binding.loadingView.recycler.addItemDecoration(it)
        }
        planListViewModel = ViewModelProviders.of(this).get(PlanListViewModel::class.java)
        planListViewModel.observerData(this) { result ->
            when (result) {
                is Resource.Success -> {
                    // A null or empty list shows the empty state without clearing the adapter.
                    if (result.data.isNullOrEmpty()) {
                        binding.loadingView.showEmpty()
                    } else {
                        binding.loadingView.showContent()
                        // Clearing before appending makes each successful result replace the list
                        // instead of adding to it.
                        adapter.clear()
                        adapter.appendItems(result.data, false)
                    }
                }
                is Resource.Failure -> binding.loadingView.showError()
                else -> logD("when - else empty")
            }
        }
        loadPlans()
    }
}
