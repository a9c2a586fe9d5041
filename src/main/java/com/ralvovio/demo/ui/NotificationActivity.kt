/*
 * Shows the user's notifications in a refreshable list. The layout becomes the content view when
 * the lazy binding is first touched, which onCreate does before initToolbar. initView sets up the
 * list and spacing, creates NoticesViewModel, observes it and requests the first load. Every
 * Success replaces the adapter's contents and Failure shows the error state.
 */
package com.ralvovio.demo.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.ralvovio.common.widget.recyclerview.LinearLayoutManagerWrapper
import com.ralvovio.common.widget.recyclerview.adapter.AdapterPlus
import com.ralvovio.demo.ActivityNotificationBinding
import com.ralvovio.demo.BaseViewHolder
import com.ralvovio.demo.DimenRes
import com.ralvovio.demo.ItemNotificationBinding
import com.ralvovio.demo.LayoutIds
import com.ralvovio.demo.Logger
import com.ralvovio.demo.PriceFormatter
import com.ralvovio.demo.SpaceItemDecoration
import com.ralvovio.presentation.bean.Notification
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.NoticesViewModel

class NotificationActivity : ParentActivity() {
    private val binding by lazy {
        ActivityNotificationBinding.inflate(layoutInflater).apply {
            // Because setContentView runs inside the lazy initializer, the first access to binding
            // installs the layout. Any earlier access to binding also triggers it.
            setContentView(root)
            (this as? ViewDataBinding)?.lifecycleOwner = this@NotificationActivity
        }
    }
    private lateinit var noticesViewModel: NoticesViewModel
    /**
     * Stays null until initView creates it, so the observer's calls through ?. do nothing before
     * then.
     */
    private var adapter: NotificationAdapter? = null

    inner class NotificationAdapter(context: Context) : AdapterPlus<Notification>(context) {

        inner class NotificationViewHolder(view: View) : BaseViewHolder<Notification>(view) {
            private val binding = ItemNotificationBinding.bind(view)
            override fun bindData(position: Int, data: Notification?) {
                binding.title.text = data?.title
                binding.content.text = PriceFormatter.fromHtml(data?.content)
                binding.time.text = data?.time
            }
        }

        override fun createViewHolder(
            parent: ViewGroup?,
            viewType: Int,
            inflater: LayoutInflater?
        ): BaseViewHolder<Notification> {
            return NotificationViewHolder(createItemView(LayoutIds.item_notification, parent))
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.loadingView.setLayoutManager(LinearLayoutManagerWrapper(this))
        binding.loadingView.setLoadMoreEnabled(false)
        // Refresh re-requests directly, without setting a loading type first.
        binding.loadingView.setOnRefreshListener { noticesViewModel.get() }
        adapter = NotificationAdapter(this)
        binding.loadingView.setAdapter(adapter)
        self().resources.getDimensionPixelOffset(DimenRes.sizeMarginSmall2).let {
            SpaceItemDecoration(
                space = it,
                statusSpace = it,
                bottomSpace = it
            )
        }.let {
            binding.loadingView.recycler.addItemDecoration(it)
        }
        // A zero change duration makes item-change animations finish immediately instead of
        // fading.
        binding.loadingView.recycler.itemAnimator?.changeDuration = 0L
        noticesViewModel = ViewModelProvider(this).get(NoticesViewModel::class.java)
        noticesViewModel.observerData(this) { result ->
            when (result) {
                is Resource.Success -> {
                    // Clearing first makes each successful result replace the list, and an empty
                    // result still shows the content state.
                    adapter?.clear()
                    adapter?.prependItems(result.data)
                    binding.loadingView.showContent()
                }
                is Resource.Failure -> {
                    binding.loadingView.showError()
                }
                else -> Logger.log("when - else empty")
            }
        }
        noticesViewModel.get()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bare access forces the lazy binding, so the content view exists before initToolbar
        // runs.
        binding
        initToolbar()
    }
}
