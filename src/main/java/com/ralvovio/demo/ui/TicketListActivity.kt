/*
 * Shows the user's tickets in a pull-to-refresh list, lets them open or close each one, and uses
 * the options menu to open ticket creation. initView wires the recycler, the adapter and two view
 * models, then starts the first load. Every load goes through loadTickets, and the list observer
 * replaces the adapter contents and switches between empty, content and error states. A successful
 * close from the close view model triggers a reload, and so does onRestart.
 */
package com.ralvovio.demo.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvovio.common.widget.plus.df.PlusDefaultRecyclerView
import com.ralvovio.common.widget.recyclerview.adapter.AdapterPlus
import com.ralvovio.demo.ActivityNavigator
import com.ralvovio.demo.BaseViewHolder
import com.ralvovio.demo.DimenRes
import com.ralvovio.demo.IntentExtras
import com.ralvovio.demo.ItemTicketBinding
import com.ralvovio.demo.LayoutIds
import com.ralvovio.demo.LoadType
import com.ralvovio.demo.Logger
import com.ralvovio.demo.MenuRes
import com.ralvovio.demo.PriceFormatter
import com.ralvovio.demo.ResourceIds
import com.ralvovio.demo.SpaceItemDecoration
import com.ralvovio.demo.TicketStatusFormatter
import com.ralvovio.presentation.bean.Ticket
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.TicketCloseViewModel
import com.ralvovio.presentation.vm.user.TicketListViewModel

class TicketListActivity : ParentActivity() {

    /**
     * Resolved lazily, so its first access must come after setContentView in onCreate or the
     * lookup finds no view.
     */
    private val recyclerView: PlusDefaultRecyclerView by lazy { findViewById(ResourceIds.recycler) }
    private lateinit var listViewModel: TicketListViewModel
    private lateinit var closeViewModel: TicketCloseViewModel
    /**
     * Set in initView, so the observer reaches it through safe calls.
     */
    private var adapter: TicketAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_ticket_list)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(MenuRes.menu_ticket, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Every selected menu item opens TicketCreateActivity, whichever item it was.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        ActivityNavigator.navigate(this, TicketCreateActivity::class.java)
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reloads with the refresh style each time the activity restarts after being stopped.
     */
    override fun onRestart() {
        super.onRestart()
        loadTickets(true)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        recyclerView.recycler.layoutManager = LinearLayoutManager(self())
        val margin = self().resources.getDimensionPixelOffset(DimenRes.sizeMarginSmall2)
        recyclerView.recycler.addItemDecoration(SpaceItemDecoration(margin, margin, margin))
        // The whole list comes back in one response and each success replaces it, so paging is
        // turned off.
        recyclerView.setLoadMoreEnabled(false)
        recyclerView.setOnRefreshListener { loadTickets(true) }
        // A retry after an error uses the Get style instead of the refresh style.
        recyclerView.setOnErrorListener { loadTickets(false) }
        adapter = TicketAdapter(self())
        recyclerView.setAdapter(adapter)
        listViewModel = ViewModelProvider(this).get(TicketListViewModel::class.java)
        listViewModel.observerData(this){ resource ->
            when (resource) {
                is Resource.Success -> {
                    // The old rows are cleared first so a reload never duplicates tickets.
                    adapter?.clear()
                    adapter?.appendItems(resource.data, false)
                    // Null data fails this check and takes the content branch, with the adapter
                    // left empty.
                    if (resource.data?.isEmpty() == true) {
                        recyclerView.showEmpty()
                    } else {
                        recyclerView.showContent()
                    }
                }
                is Resource.Failure -> recyclerView.showError()
                else -> Logger.log("when - else empty")
            }
        }
        closeViewModel = ViewModelProvider(this).get(TicketCloseViewModel::class.java)
        closeViewModel.setView(this)
        // A successful close reloads the list with the Get style, so the closed ticket's new state
        // is shown.
        closeViewModel.observerData(this){ resource ->
            when (resource) {
                is Resource.Success -> loadTickets(false)
                else -> Logger.log("when - else empty")
            }
        }
        loadTickets(false)
    }

    /**
     * refresh=true selects LoadType.Refresh and false selects LoadType.Get. listViewModel is
     * lateinit, so this call must come after initView assigns it.
     */
    private fun loadTickets(refresh: Boolean) {
        recyclerView.setLoadingType(if (refresh) LoadType.Refresh else LoadType.Get)
        listViewModel.list()
    }

    inner class TicketAdapter(context: android.content.Context) : AdapterPlus<Ticket>(context) {
        override fun createViewHolder(group: android.view.ViewGroup?, viewType: Int, inflater: android.view.LayoutInflater?): BaseViewHolder<Ticket> {
            return TicketViewHolder(createItemView(LayoutIds.item_ticket, group))
        }

        /**
         * Declared inner so its click handler can reach the activity's closeViewModel.
         */
        inner class TicketViewHolder(view: android.view.View) : BaseViewHolder<Ticket>(view) {
            private val itemBinding = ItemTicketBinding.bind(view)

            init {
                // item is read when the click happens, so the ticket currently bound to this
                // holder is sent under the key "data".
                itemBinding.ticketCard.setOnClickListener {
                    ActivityNavigator.startActivity(
                        context,
                        TicketActivity::class.java,
                        IntentExtras.create("data", item)
                    )
                }
                itemBinding.closeButton.setOnClickListener {
                    closeViewModel.close(item.id)
                }
            }

            @SuppressLint("SetTextI18n")
            override fun bindItem(position: Int, ticket: Ticket?) {
                // A null ticket renders as "#null - null".
                itemBinding.titleText.text = "#${ticket?.id} - ${ticket?.title}"
                // The time value is divided by 1000 before formatting, so 5000 is passed as 5. A
                // null ticket or date passes null.
                itemBinding.dateText.text = PriceFormatter.formatDate(ticket?.createDate?.time?.div(1000))
                itemBinding.statusText.text = ticket?.let { TicketStatusFormatter.format(it) }
                // The close button is hidden only when isClosed is true. A null ticket shows it.
                itemBinding.closeButton.visibility = if (ticket?.isClosed == true) android.view.View.GONE else android.view.View.VISIBLE
            }
        }
    }
}
