/*
 * Shows the invite screen: a header with rebate rate, total, invite codes and transfer/withdraw
 * buttons, followed by one row per rebate record. InviteViewModel.get() runs in onViewCreated and
 * again on each onResume once the view model exists. Each success stores the Invite in the invite
 * field, replaces the records and rebinds the header. Header and code holders read that field when
 * they bind or are clicked, so they always use the latest loaded data. The two buttons forward it
 * under "data" to the transfer and withdraw activities.
 */
package com.ralvovio.demo.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvovio.common.widget.recyclerview.adapter.AdapterPlus
import com.ralvovio.common.widget.recyclerview.adapter.HeaderAdapter
import com.ralvovio.demo.ActivityNavigator
import com.ralvovio.demo.BaseViewHolder
import com.ralvovio.demo.ListUtils
import com.ralvovio.demo.PriceFormatter.copyToClipboard
import com.ralvovio.demo.RemoteConfigRepository
import com.ralvovio.demo.track
import com.ralvovio.demo.viewBinding
import com.ralvovio.presentation.bean.Invite
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.InviteViewModel
import com.ralvovio.ui.R
import com.ralvovio.ui.databinding.FragmentInviteBinding
import com.ralvovio.ui.databinding.HeaderInviteBinding
import com.ralvovio.ui.databinding.ItemInviteBackBinding
import com.ralvovio.ui.databinding.ItemInviteCodeBinding

class InviteFragment : ParentFragment(R.layout.fragment_invite) {

    companion object {

    }

    private val binding by viewBinding(FragmentInviteBinding::bind)
    lateinit var inviteViewModel: InviteViewModel
    private var adapter: InviteAdapter? = null
    /**
     * Holds the latest successful result. It is null until the first success, and holders read it
     * lazily rather than receiving it through bind.
     */
    var invite: Invite? = null
        private set

    override fun onResume() {
        super.onResume()
        // The guard is needed because onResume can run before onViewCreated has assigned the
        // lateinit view model, and touching it then would throw.
        if (::inviteViewModel.isInitialized)
            inviteViewModel.get()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = InviteAdapter(requireContext())
        binding.recyclerView.adapter = adapter

        inviteViewModel = ViewModelProviders.of(this)[InviteViewModel::class.java]
        inviteViewModel.setView(this)
        // Failures and other states are ignored, so the previous content stays on screen.
        inviteViewModel.observerData(this) {
            when (it) {
                is Resource.Success -> {
                    invite = it.data
                    // Clear then prepend replaces the records, and refreshHeader rebinds the
                    // header so it picks up the new invite field.
                    adapter?.clear()
                    adapter?.prependItems(invite?.backList)
                    adapter?.refreshHeader()
                }

                is Resource.Failure -> {

                }

                else -> {
                }
            }
        }
        inviteViewModel.get()
    }

    inner class InviteAdapter(context: Context) : HeaderAdapter<Invite.Item>(context) {
        override fun hasHeader(): Boolean {
            return true
        }

        override fun createDataViewHolder(parent: ViewGroup?, viewType: Int, inflater: LayoutInflater?): BaseViewHolder<Invite.Item> {
            return InviteItemHolder(createItemView(R.layout.item_invite_back, parent))
        }

        override fun createHeaderViewHolder(parent: ViewGroup?, inflater: LayoutInflater?): BaseViewHolder<Invite.Item> {
            return InviteHeaderHolder(createItemView(R.layout.header_invite, parent))
        }

        inner class InviteHeaderHolder(itemView: View) :
                BaseViewHolder<Invite.Item>(itemView) {
            private val binding = HeaderInviteBinding.bind(itemView)
            private val codeAdapter = BackCodeAdapter(context)

            init {
                binding.codeList.layoutManager = LinearLayoutManager(context)
                binding.codeList.adapter = codeAdapter
                binding.btnTransfer.setOnClickListener {
                    // The invite is read at click time and may still be null before the first
                    // success.
                    ActivityNavigator.navigate(requireActivity(), InviteBackTransferActivity::class.java, "data" to invite)
                }
                binding.btnWithdraw.setOnClickListener {
                    ActivityNavigator.navigate(requireActivity(), InviteBackWithdrawActivity::class.java, "data" to invite)
                }
            }

            @SuppressLint("SetTextI18n")
            override fun bind(position: Int, data: Invite.Item?) {
                // A missing rate shows as "0%". For example, backRate "5" is shown as "5%".
                binding.textRate.text = "${invite?.backRate ?: "0"}%"
                binding.textSum.text = invite?.backSum ?: "0"
                codeAdapter.clear()
                // Clearing before appending makes each header bind replace the code list instead
                // of growing it.
                codeAdapter.appendItems(invite?.code, false)

                // The callback passed to track requests the invite data again.
                track(itemView, invite) {
                    inviteViewModel.get()
                }
            }

            inner class BackCodeAdapter(context: Context?) : AdapterPlus<String>(context) {
                override fun createViewHolder(parent: ViewGroup?, viewType: Int, inflater: LayoutInflater?): BaseViewHolder<String> {
                    return CodeHolder(createItemView(R.layout.item_invite_code, parent))
                }

                inner class CodeHolder(itemView: View) : BaseViewHolder<String>(itemView) {
                    private val binding = ItemInviteCodeBinding.bind(itemView)

                    init {
                        binding.btnCopyCode.setOnClickListener {
                            // Copies the code bound to this row, which is the holder's item.
                            context.copyToClipboard(item)
                            showToast(R.string.copy_success)
                        }

                        binding.btnCopyLink.setOnClickListener {
                            // Drops one trailing slash from the root before appending the path, so
                            // root "p/" with "/auth/register?code=AB" gives
                            // "p/auth/register?code=AB". A root ending in two slashes keeps one of
                            // them.
                            fun joinLink(linkRoot: String, code: String): String {
                                val root = if (linkRoot.endsWith("/")) linkRoot.subSequence(0, linkRoot.length - 1) else linkRoot
                                return "$root$code"
                            }

                            // Target 1 uses the hash-route register path, and any other value,
                            // including null, uses "/auth/register". Both build the root the same
                            // way from the remote prefix, the invite host and the remote suffix.
                            val link = when (RemoteConfigRepository.getTargetOrNull()) {
                                1 ->
                                    joinLink(ListUtils.join(RemoteConfigRepository.urlPrefix(), invite?.host, RemoteConfigRepository.urlSuffix()), "/#/register?code=$item")

                                else ->
                                    joinLink(ListUtils.join(RemoteConfigRepository.urlPrefix(), invite?.host, RemoteConfigRepository.urlSuffix()), "/auth/register?code=$item")
                            }
                            context.copyToClipboard(link)
                            showToast(R.string.copy_success)
                        }
                    }

                    override fun bind(position: Int, data: String?) {
                        // Unlike the copy handlers, the label uses the bind parameter rather than
                        // the holder's item.
                        binding.textCode.text = data
                    }
                }
            }
        }

        inner class InviteItemHolder(itemView: View) :
                BaseViewHolder<Invite.Item>(itemView) {
            private val binding = ItemInviteBackBinding.bind(itemView)

            override fun bind(position: Int, data: Invite.Item?) {
                // Fields are shown as received, and a null record clears all three texts.
                binding.textId.text = data?.id
                binding.textBack.text = data?.back
                binding.textTime.text = data?.time
            }

        }
    }
}
