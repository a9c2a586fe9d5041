/*
 * Shows the user's traffic usage records in a refreshable list that starts with a fixed header
 * row. The binding is inflated lazily, and forcing it in onCreate installs the layout before the
 * toolbar is set up. initView then configures the recycler, creates the adapter and view model,
 * and starts the first fetch. Each successful result replaces all rows and shows the content, and
 * any other result is only logged.
 */
package com.ralvovio.demo.ui

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvovio.common.widget.recyclerview.adapter.HeaderAdapter
import com.ralvovio.demo.BaseViewHolder
import com.ralvovio.demo.ItemTrafficLogBinding
import com.ralvovio.demo.LayoutIds
import com.ralvovio.demo.LoadType
import com.ralvovio.demo.Logger
import com.ralvovio.demo.PriceFormatter
import com.ralvovio.demo.TrafficLogsBinding
import com.ralvovio.presentation.bean.Traffic
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.UserTrafficLogsViewModel

class TrafficLogsActivity : ParentActivity() {

    /**
     * The first access inflates the layout and sets it as the content view. Later accesses reuse
     * the same views.
     */
    private val binding: TrafficLogsBinding by lazy {
        TrafficLogsBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
    }
    private lateinit var viewModel: UserTrafficLogsViewModel
    private var adapter: ItemAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This bare reference forces the lazy binding so the content view exists before
        // initToolbar runs.
        binding
        initToolbar()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(self()))
        binding.recyclerView.setLoadMoreEnabled(false)
        // A pull-to-refresh switches to the Refresh loading style before fetching again.
        binding.recyclerView.setOnRefreshListener {
            binding.recyclerView.setLoadingType(LoadType.Refresh)
            viewModel.get()
        }
        // A retry after an error fetches again without changing the loading style.
        binding.recyclerView.setOnErrorListener {
            viewModel.get()
        }
        adapter = ItemAdapter(self())
        binding.recyclerView.setAdapter(adapter)
        viewModel = ViewModelProviders.of(this).get(UserTrafficLogsViewModel::class.java)
        viewModel.observerData(this){ resource ->
            when (resource) {
                is Resource.Success -> {
                    // Clearing first means each result fully replaces the previous rows.
                    adapter?.clear()
                    adapter?.appendItems(resource.data, false)
                    binding.recyclerView.showContent()
                }
                else -> Logger.log("when - else empty")
            }
        }
        // The first fetch is shown with the Get loading style.
        viewModel.get()
        binding.recyclerView.setLoadingType(LoadType.Get)
    }

    /**
     * Nested rather than inner, so it holds no reference to the activity.
     */
    class ItemAdapter(context: android.content.Context) : HeaderAdapter<Traffic>(context) {
        /**
         * Returning true makes the adapter build a header row with createHeaderViewHolder before
         * the data rows.
         */
        override fun hasHeader(): Boolean = true

        override fun createHeaderViewHolder(group: android.view.ViewGroup?, inflater: android.view.LayoutInflater?): BaseViewHolder<Traffic> {
            return TrafficHeaderViewHolder(createItemView(LayoutIds.header_traffic_log, group))
        }

        override fun createDataViewHolder(group: android.view.ViewGroup?, i: Int, inflater: android.view.LayoutInflater?): BaseViewHolder<Traffic> {
            return TrafficItemViewHolder(createItemView(LayoutIds.item_traffic_log, group))
        }

        class TrafficHeaderViewHolder(view: android.view.View) : BaseViewHolder<Traffic>(view) {
            /**
             * The header layout is static, so nothing is bound.
             */
            override fun bindItem(position: Int, traffic: Traffic?) {}
        }

        class TrafficItemViewHolder(view: android.view.View) : BaseViewHolder<Traffic>(view) {
            private val itemBinding = ItemTrafficLogBinding.bind(view)

            override fun bindItem(position: Int, traffic: Traffic?) {
                // A null record binds nothing, and a reused view keeps the text from its previous
                // record.
                traffic?.let {
                    // Only the text before the first space is shown, so "A B" shows "A". Text
                    // without a space is shown whole.
                    val dateParts = PriceFormatter.formatDate(it.record).split(" ")
                    itemBinding.timeText.text = dateParts[0]
                    // Raw counts are divided by 1024 before formatting, so u=2048 and d=1024
                    // format 2 and 1, and the total formats (2048+1024)/1024 = 3.
                    itemBinding.uploadText.text = with(PriceFormatter) { (it.u / 1024).formatFileSize() }
                    itemBinding.downloadText.text = with(PriceFormatter) { (it.d / 1024).formatFileSize() }
                    itemBinding.totalText.text = with(PriceFormatter) { ((it.u + it.d) / 1024).formatFileSize() }
                    // The rate string is shown as it comes.
                    itemBinding.rateText.text = it.rate
                }
            }
        }
    }
}
