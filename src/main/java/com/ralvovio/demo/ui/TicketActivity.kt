/*
 * Shows one ticket with its reply thread and lets the user reply to it or close it. The ticket id
 * comes from the intent, and TicketDetailViewModel loads the ticket; each successful load replaces
 * the adapter's replies. ReplyAdapter puts a header describing the ticket at position 0 and the
 * replies after it, each drawn with a layout for the current user's replies or one for everyone
 * else's. Sending from ReplyDialog fills the shared editor and calls TicketReplyViewModel; on
 * success a Reply is built locally from that same editor and inserted under the header. Closing
 * goes through TicketCloseViewModel, which on success marks the local ticket closed and redraws
 * the header.
 */
package com.ralvovio.demo.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvovio.common.widget.dialog.BottomSheetDialog
import com.ralvovio.common.widget.recyclerview.adapter.HeaderAdapter
import com.ralvovio.demo.BaseViewHolder
import com.ralvovio.demo.DimenRes
import com.ralvovio.demo.HeaderTicketReplyBinding
import com.ralvovio.demo.ImageLoader
import com.ralvovio.demo.ItemTicketReplyUserBinding
import com.ralvovio.demo.LayoutIds
import com.ralvovio.demo.Logger
import com.ralvovio.demo.PriceFormatter
import com.ralvovio.demo.ResourceIds
import com.ralvovio.demo.SpaceItemDecoration
import com.ralvovio.demo.TicketStatusFormatter
import com.ralvovio.demo.UserManager
import com.ralvovio.presentation.bean.Reply
import com.ralvovio.presentation.bean.Ticket
import com.ralvovio.presentation.bean.TicketEditor
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.TicketCloseViewModel
import com.ralvovio.presentation.vm.user.TicketDetailViewModel
import com.ralvovio.presentation.vm.user.TicketReplyViewModel
import java.util.Date

class TicketActivity : ParentActivity() {

    /**
     * Set from the intent's "data" extra and replaced on each successful detail load; the header
     * reads it on every bind rather than taking it from its model.
     */
    var ticket: Ticket? = null
        private set

    /**
     * Read from the "id" extra, then overwritten by the parcelled ticket's id when one is present,
     * so the parcel wins if both extras are given; used for loading, replying and closing.
     */
    var ticketId: String? = null
        private set

    private lateinit var ticketViewModel: TicketDetailViewModel
    private lateinit var ticketReplyViewModel: TicketReplyViewModel
    private lateinit var ticketCloseViewModel: TicketCloseViewModel

    /**
     * Shared by ReplyDialog and the reply observer: the dialog writes id and content before
     * sending, and the observer reads content back later, so the inserted reply shows whatever the
     * editor holds when the result arrives.
     */
    val editor = TicketEditor()

    private var replyAdapter: ReplyAdapter? = null
    /**
     * Kept so the reply observer can dismiss it after a successful send.
     */
    var replyDialog: ReplyDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_ticket)
        ticket = intent?.getParcelableExtra("data")
        ticketId = intent?.getStringExtra("id")
        ticket?.let {
            ticketId = it.id
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        replyAdapter = ReplyAdapter(self())
        findViewById<RecyclerView>(ResourceIds.recycler)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = replyAdapter
            addItemDecoration(
                SpaceItemDecoration(
                    resources.getDimensionPixelOffset(DimenRes.sizeMarginSmall),
                    resources.getDimensionPixelOffset(DimenRes.sizeMarginSmall),
                    resources.getDimensionPixelOffset(DimenRes.sizeMarginSmall)
                )
            )
        }
        // With a parcelled ticket the header can show its data before the network load returns;
        // otherwise it waits for the detail result.
        if (ticket != null) replyAdapter?.refreshHeader()

        ticketViewModel = ViewModelProviders.of(this).get(TicketDetailViewModel::class.java)
        ticketViewModel.setView(this)
        ticketViewModel.observerData(this) { result ->
            when (result) {
                is Resource.Success -> {
                    result.data?.apply {
                        ticket = this
                        // Clearing first means a repeated success replaces the thread rather than
                        // adding the same replies again.
                        replyAdapter?.clear()
                        replyAdapter?.appendItems(this.replies, false)
                    }
                }
                else -> Logger.log("when - else empty")
            }
        }

        ticketReplyViewModel = ViewModelProviders.of(this).get(TicketReplyViewModel::class.java)
        ticketReplyViewModel.setView(this)
        ticketReplyViewModel.observerData(this) { result ->
            when (result) {
                is Resource.Success -> {
                    result.data?.apply {
                        // The reply is not taken from the result but rebuilt from the editor,
                        // tagged with the current user's id and stamped with the device clock.
                        val reply = Reply().apply {
                            content = editor.content
                            userId = UserManager.getInstance().getId()
                            createDate = Date()
                        }
                        // position 0 is the header
                        replyAdapter?.insertItem(1, reply)
                        replyDialog?.dismiss()
                    }
                }
                else -> Logger.log("when - else empty")
            }
        }

        ticketCloseViewModel = ViewModelProviders.of(this).get(TicketCloseViewModel::class.java)
        ticketCloseViewModel.setView(this)
        ticketCloseViewModel.observerData(this) { result ->
            when (result) {
                is Resource.Success -> {
                    // Only the local copy's status changes and nothing is reloaded, so refreshing
                    // the header is what hides the close and reply buttons.
                    ticket?.status = Ticket.State.Closed
                    replyAdapter?.refreshHeader()
                }
                else -> Logger.log("when - else empty")
            }
        }
        // Runs after all three observers are registered, with whatever id onCreate resolved, which
        // may be null.
        ticketViewModel.get(ticketId)
    }

    inner class ReplyAdapter(context: Context?) : HeaderAdapter<Reply>(context) {

        override fun hasHeader() = true

        override fun getDataViewType(position: Int): Int {
            // 0: reply of the current user, 1: any other reply
            return if (!items[position].isMine()) 1 else 0
        }

        override fun createHeaderViewHolder(parent: ViewGroup?, inflater: LayoutInflater?): BaseViewHolder<Reply> {
            return HeaderReplyHolder(createItemView(LayoutIds.header_ticket_reply, parent))
        }

        override fun createDataViewHolder(parent: ViewGroup?, viewType: Int, inflater: LayoutInflater?): BaseViewHolder<Reply> {
            // Type 1 gets the service layout; any other type falls through to the user layout.
            return if (viewType == 1) ServiceReplyHolder(createItemView(LayoutIds.item_ticket_reply_service, parent))
            else UserReplyHolder(createItemView(LayoutIds.item_ticket_reply_user, parent))
        }

        /**
         * Shared binding for both reply layouts: content is rendered from HTML, and the date is
         * turned from milliseconds into seconds before formatting, for example 5000 ms becomes 5.
         */
        open inner class ReplyHolder(itemView: View?) : BaseViewHolder<Reply>(itemView) {

            override fun bind(position: Int, model: Reply?) {
                itemView.findViewById<TextView>(ResourceIds.textContent).text = PriceFormatter.fromHtml(model?.content)
                itemView.findViewById<TextView>(ResourceIds.textDate).text = with(PriceFormatter) { model?.createDate?.time?.div(1000).formatDateTime() }
            }
        }

        inner class HeaderReplyHolder(itemView: View?) : BaseViewHolder<Reply>(itemView) {

            private val binding = HeaderTicketReplyBinding.bind(this.itemView)

            init {
                // Each tap creates a new dialog and overwrites replyDialog, so only the most
                // recently opened one is dismissed on success.
                binding.btnReply.setOnClickListener { view: View ->
                    replyDialog = ReplyDialog(context)
                    replyDialog?.show()
                }
                // Closes by ticketId; the header changes only once the close observer gets a
                // success.
                this.itemView.findViewById<TextView>(ResourceIds.btnClose).setOnClickListener { view: View? ->
                    ticketCloseViewModel.close(ticketId)
                }
            }

            /**
             * Position and model are ignored; everything comes from the activity's ticket, and
             * both action buttons are shown unless isClosed is true, which includes a null ticket.
             */
            @SuppressLint("SetTextI18n")
            override fun bind(position: Int, model: Reply?) {
                binding.textTitle.text = "#${ticket?.id} - ${ticket?.title}"
                binding.textStatus.text = ticket?.let { TicketStatusFormatter.format(it) }
                itemView.findViewById<TextView>(ResourceIds.textDate).text = with(PriceFormatter) { ticket?.createDate?.time?.div(1000).formatDateTime() }

                itemView.findViewById<TextView>(ResourceIds.btnClose).visibility = if (ticket?.isClosed == true)
                    View.GONE
                else View.VISIBLE

                binding.btnReply.visibility = if (ticket?.isClosed == true)
                    View.GONE
                else View.VISIBLE
            }
        }

        /**
         * Name and avatar come from UserManager rather than the Reply, since this holder is used
         * for view type 0, the current user's replies.
         */
        inner class UserReplyHolder(itemView: View?) : ReplyHolder(itemView) {

            private val binding = ItemTicketReplyUserBinding.bind(this.itemView)

            override fun bind(position: Int, model: Reply?) {
                super.bind(position, model)
                with(UserManager.getInstance()) {
                    binding.textName.text = getUsername()
                    ImageLoader.load(context, itemView.findViewById<ImageView>(ResourceIds.image), getAvatar())
                }
            }
        }

        /**
         * Adds nothing to the shared binding, so other senders' replies show content and date
         * only.
         */
        inner class ServiceReplyHolder(itemView: View?) : ReplyHolder(itemView)
    }

    /**
     * Writes ticketId and the typed text into the activity's editor before calling reply; the
     * dialog stays open until the reply observer dismisses it.
     */
    inner class ReplyDialog(context: Context?) : BottomSheetDialog(context) {

        init {
            setContentView(LayoutIds.dialog_ticket_reply)
            this.findViewById<View>(ResourceIds.btnSend)?.setOnClickListener {
                editor.id = ticketId
                editor.content = this.findViewById<TextView>(ResourceIds.input)?.text.toString()
                ticketReplyViewModel.reply(editor)
            }
        }
    }
}
