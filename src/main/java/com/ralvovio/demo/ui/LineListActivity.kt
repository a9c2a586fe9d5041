/*
 * Lists connection lines, lets the user choose one as the current line, and runs speed and delay
 * measurements for each line. At start the screen shows the lines already held by
 * UnifiedVpnManager; if there are none, it asks LineListViewModel for them and gets the result in
 * onLinesResource, which passes it to showLines to mark and scroll to the current line. Tests are
 * driven by each line's state fields: a click or menu action sets a state to Request and causes a
 * rebind, and bind then starts the measurement, moves the state to Running and later shows the
 * result. Picking a row stores it in UnifiedVpnManager, posts a bus event and closes the screen.
 */
package com.ralvovio.demo.ui

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider

import com.hwangjr.rxbus.RxBus
import com.ralvovio.common.widget.recyclerview.LinearLayoutManagerWrapper
import com.ralvovio.common.widget.recyclerview.adapter.AdapterPlus
import com.ralvovio.connect.Line
import com.ralvovio.demo.ArrayUtils
import com.ralvovio.demo.BaseViewHolder
import com.ralvovio.demo.BusLifecycle
import com.ralvovio.demo.ColorIds
import com.ralvovio.demo.DimenRes
import com.ralvovio.demo.DrawableRes
import com.ralvovio.demo.ImageLoader
import com.ralvovio.demo.LayoutIds
import com.ralvovio.demo.LineFormatter
import com.ralvovio.demo.LineListBinding
import com.ralvovio.demo.ListUtils
import com.ralvovio.demo.LoadType
import com.ralvovio.demo.Logger
import com.ralvovio.demo.MathUtil
import com.ralvovio.demo.MenuRes
import com.ralvovio.demo.PingUtils
import com.ralvovio.demo.PriceFormatter
import com.ralvovio.demo.ResourceIds
import com.ralvovio.demo.SpaceItemDecoration
import com.ralvovio.demo.StringIds2
import com.ralvovio.demo.UnifiedVpnManager
import com.ralvovio.demo.ViewFinder
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.LineListViewModel
import rx.Observable

/**
 * Bus registration follows the lifecycle: it is registered at the end of initView, paused and
 * resumed in onPause and onResume, and unregistered in onDestroy.
 */
class LineListActivity : ParentActivity() {

    /**
     * Assigned in initView, so loadLines must not run before initView or it throws.
     */
    private lateinit var linesViewModel: LineListViewModel
    /**
     * Stays null until initView creates it, so the earlier ?. calls on it do nothing.
     */
    private var adapter: LineAdapter? = null
    private val binding: LineListBinding by lazy(ContentViewBinder(this))

    companion object {
        private val colorBlue: Int = Color.parseColor("#197DBF")
        private val colorPink: Int = Color.parseColor("#BF197D")

        private val colorSky = Color.parseColor("#409ed7")
    }

    /**
     * Returns null for a null line. Otherwise it re-emits each value from PingUtils.measureDelay
     * unchanged, through flatMap into a single-value observable.
     */
    private fun delayObservable(line: Line?): Observable<Int>? {
        return if (line != null) {
            val toDelay: (Int) -> Observable<Int> = { ms -> Observable.just(ms) }
            PingUtils.measureDelay(line.host, line.port).flatMap {
                toDelay(it)
            }
        } else {
            null
        }
    }

    /**
     * Pull-to-refresh passes true and gets the Refresh indicator; the first load and error retry
     * pass false and get the Get indicator. The result arrives later through the observer
     * registered in initView.
     */
    private fun loadLines(refresh: Boolean = false) {
        linesViewModel.list()
        binding.loadingView.setLoadingType(if (refresh) LoadType.Refresh else LoadType.Get)
    }

    /**
     * A success clears the adapter and shows the new list, a failure shows the error view, and any
     * other resource is only logged.
     */
    private fun onLinesResource(resource: Resource<*>) {
        if (resource is Resource.Success<*>) {
            adapter?.clear()
            // An unchecked cast. Null data leaves the adapter cleared without calling showLines.
            val data = resource.data as List<Line>?
            if (data != null) {
                showLines(data)
            }

            // Logger printing
            (resource.data as List<Line>?)?.forEach {
                Logger.log(it.name + " " + it.host + " " + it.port)
            }
        } else if (resource is Resource.Failure<*>) {
            binding.loadingView.showError()
        } else {
            Logger.log("when - else empty")
        }
    }

    /**
     * Appends items to the adapter, then selects the manager's current line. If there is no
     * current line, or it is not in the list, the first item is selected and becomes the current
     * line.
     */
    private fun showLines(items: List<Line>) {
        if (ListUtils.isEmpty(items)) {
            binding.loadingView.showEmpty()
        } else {
            binding.loadingView.showContent()
        }

        adapter?.appendItems(items, false)
        val instance = UnifiedVpnManager
        // indexOf gives -1 when the current line is missing, and the clamp on the next line turns
        // that into 0.
        var index = if (instance.currentLine != null) items.indexOf(instance.currentLine) else 0
        index = MathUtil.maxInt(index, 0)
        if (items.isNotEmpty()) {
            // An empty list selects nothing, so selectedId and the manager's current line stay as
            // they were.
            if (items.size > index) {
                adapter?.selectedId = items[index].id
                instance.setCurrentLine(items[index])
            }
        }
        // Scrolls to two rows above the selection so rows before it stay visible: index 5 scrolls
        // to 3, and index 1 clamps to 0.
        binding.loadingView.recycler.scrollToPosition(MathUtil.maxInt(0, index - 2))
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        binding.loadingView.setLayoutManager(LinearLayoutManagerWrapper(this))
        binding.loadingView.setLoadMoreEnabled(false)
        binding.loadingView.setOnRefreshListener {
            loadLines(true)
        }
        binding.loadingView.setOnErrorListener {
            loadLines(false)
        }

        // The adapter must exist before the view model observer and showLines write into it.
        adapter = LineAdapter(this)
        binding.loadingView.setAdapter(adapter)

        val space = self().resources.getDimensionPixelOffset(DimenRes.sizeMarginSmall2)
        binding.loadingView.recycler.addItemDecoration(
            SpaceItemDecoration(space, space, space)
        )

        // A change duration of 0 lets the frequent updateItem calls during tests redraw rows
        // without a change animation.
        val itemAnimator = binding.loadingView.recycler.itemAnimator
        if (itemAnimator != null) {
            itemAnimator.changeDuration = 0
        }

        val defaultViewModelProviderFactory = ViewModelProvider(this)
        linesViewModel = defaultViewModelProviderFactory.get(LineListViewModel::class.java)
        // Every resource the view model publishes goes through onLinesResource.
        linesViewModel.observerData(this) { resource -> onLinesResource(resource) }

        // Uses the manager's cached lines when there are any and skips the network request.
        // Otherwise it loads, which shows the Get indicator.
        val lineList = UnifiedVpnManager.lineList
        if (lineList != null && lineList.isNotEmpty()) {
            showLines(ArrayUtils.toList(lineList));
        } else {
            loadLines()
        }
        BusLifecycle.register(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading binding forces its lazy initialization here, before initToolbar runs.
        binding
        initToolbar()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(MenuRes.menu_line_list, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        BusLifecycle.unregister(this)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Marks every listed line's speed state (ping false) or ping state (ping true) as Request
        // and rebinds all rows, so bind starts one test per row. A null adapter counts as not
        // empty, but the forEach then does nothing.
        val requestTest: (Boolean) -> Unit = { ping ->
            val isAdapterEmpty = adapter?.items?.isEmpty() ?: false

            if (!isAdapterEmpty) {
                // While the service is connected no test is started; only a toast is shown.
                if (UnifiedVpnManager.isServiceConnected) {
                    showToast(StringIds2.connect_line_delay_connected)
                } else {
                    adapter?.items?.forEach { line ->
                        if (ping) {
                            line.pingState = Line.LineCompanion.TestState.Request
                        } else {
                            line.speedState = Line.LineCompanion.TestState.Request
                        }
                    }
                    adapter?.notifyDataSetChanged()
                }
            }
        }

        val itemId = item.itemId
        if (itemId == ResourceIds.actionSpeed) {
            requestTest(false)
        } else if (itemId == ResourceIds.actionPing) {
            requestTest(true)
        }
        // The super result is returned even when a test action was handled.
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        BusLifecycle.pause(this)
    }

    override fun onResume() {
        super.onResume()
        BusLifecycle.resume(this)
    }


    /**
     * Rows use view type 1 when their id equals selectedId and 0 otherwise. createViewHolder uses
     * that number as an index into the two layouts, so 0 gives item_line_new and 1 gives
     * item_line_new_selected.
     */
    inner class LineAdapter(context: Context) : AdapterPlus<Line>(context) {

        /**
         * -1 means no row is selected. Changing it alone does not redraw existing rows.
         */
        var selectedId: Long = -1

        override fun getItemViewType(position: Int): Int {
            return if (items[position].id == selectedId) 1 else 0
        }

        override fun createViewHolder(parent: ViewGroup?, viewType: Int, inflater: LayoutInflater?): BaseViewHolder<Line> {
            val itemView = createItemView(ArrayUtils.asList(LayoutIds.item_line_new, LayoutIds.item_line_new_selected)[viewType], parent)
            return LineViewHolder(itemView)
        }

        inner class LineViewHolder(itemView: View) : BaseViewHolder<Line>(itemView) {

            /**
             * Indexed by the delay buckets computed in bind. The fifth entry is used for a delay
             * of -1.
             */
            private val pingColors = intArrayOf(
                    Color.parseColor("#29b6f6"),  // 0~100
                    Color.parseColor("#43A047"),  // 100~200
                    Color.parseColor("#FFAB40"),  // 200~500
                    Color.parseColor("#ff5237"),   // 500~
                    Color.parseColor("#66000000")
            )

            init {
                // The button and the text of each test share one listener, so tapping either
                // requests that test.
                val speedTestListener = View.OnClickListener {
                    onSpeedClick(this@LineAdapter, it)
                }

                ViewFinder.findView(itemView, ResourceIds.btnSpeed)?.setOnClickListener(speedTestListener)

                ViewFinder.findView(itemView, ResourceIds.textSpeed)?.setOnClickListener(speedTestListener)

                val pingTestListener = View.OnClickListener {
                    onPingClick(this@LineAdapter, it)
                }

                ViewFinder.findView(itemView, ResourceIds.btnPing)?.setOnClickListener(pingTestListener)

                ViewFinder.findView(itemView, ResourceIds.textPing)?.setOnClickListener(pingTestListener)

                // A tap anywhere else on the row selects the line.
                itemView.setOnClickListener {
                    onSelectClick(this@LineAdapter, this@LineListActivity, it)
                }
            }

            /**
             * Ignored while a speed test is running. Otherwise it sets Request, and the rebind
             * makes bind start the test, even when a result is already shown.
             */
            private fun onSpeedClick(adapter: LineAdapter, view: View) {
                val line = item
                if (line.speedState == Line.LineCompanion.TestState.Running) {
                    return
                }
                line.speedState = Line.LineCompanion.TestState.Request
                // Posting runs the rebind on a later pass of the current thread's message loop,
                // not inside the click callback.
                Handler().post {
                    adapter.updateItem(line)
                }
            }

            /**
             * Sets selectedId, makes the line current in UnifiedVpnManager, and posts a
             * "line_changed" event with an empty payload to bus subscribers before closing the
             * screen.
             */
            private fun onSelectClick(adapter: LineAdapter, activity: LineListActivity, view: View) {
                val line = item
                adapter.selectedId = line.id
                UnifiedVpnManager.setCurrentLine(item)
                RxBus.get().post("line_changed", "")
                activity.finish()
            }

            /**
             * Same flow as onSpeedClick, for the ping state.
             */
            private fun onPingClick(adapter: LineAdapter, view: View) {
                val line = item
                if (line.pingState == Line.LineCompanion.TestState.Running) {
                    return
                }
                line.pingState = Line.LineCompanion.TestState.Request
                Handler().post {
                    adapter.updateItem(line)
                }
            }

            /**
             * The state is set to Running before anything else, so the posted rebind shows
             * progress and does not start a second test.
             */
            private fun startSpeed(line: Line) {
                line.speedState = Line.LineCompanion.TestState.Running
                Handler().post { this@LineAdapter.updateItem(line) }

                // When the observable is null, no measurement is subscribed.
                val lineSpeedObservable = UnifiedVpnManager.measureLine(line)
                lineSpeedObservable?.let {
                    val speedCallback = SpeedCallback(line, this@LineAdapter)
                    val forwarder = LongForwarder(speedCallback)
                    // Each speed value goes through the forwarder to the shared callback, and an
                    // error reports -1 to the callback directly.
                    it.subscribe({ speed ->
                        forwarder(speed)
                    }, {
                        speedCallback(-1L)
                    })
                }
            }

            /**
             * Same pattern as startSpeed, using the observable from delayObservable. A delay error
             * reports -1 to the ping callback.
             */
            private fun startPing(line: Line) {
                line.pingState = Line.LineCompanion.TestState.Running
                Handler().post { this@LineAdapter.updateItem(line) }

                val lineDelayObservable = delayObservable(line)
                lineDelayObservable?.let {
                    val pingCallback = PingCallback(line, this@LineAdapter)
                    val forwarder = IntToLongForwarder(pingCallback)
                    it.subscribe({ ping ->
                        forwarder(ping)
                    }, {
                        pingCallback(-1L)
                    })
                }
            }

            /**
             * Binding has side effects: a line whose speed or ping state is Request starts its
             * test here, so any rebind of such a row starts a measurement.
             */
            override fun bind(position: Int, line: Line) {
                // Keeps the bound line on the row view as its tag.
                itemView.tag = line

                ViewFinder.findTextView(itemView, ResourceIds.textName)?.text = LineFormatter.name(line)

                ViewFinder.findTextView(itemView, ResourceIds.textLocation)?.text = LineFormatter.location(line)

                ImageLoader.load(context, ViewFinder.findImageView(itemView, ResourceIds.imageFlag), LineFormatter.flagUrl(line))

                // The selected row gets the light primary card color, and every other row gets the
                // normal card color.
                itemView.findViewById<CardView>(ResourceIds.contentPanel).setCardBackgroundColor(context.resources.getColor(if (selectedId == line.id) ColorIds.colorPrimaryLight else ColorIds.colorCardLine))

                // Codes 1 and 11 share one icon, 2 and 12 another, 3, 5, 13 and 15 a third, and 6
                // and 16 a fourth. Any other code shows a transparent image.
                ViewFinder.findImageView(itemView, ResourceIds.imageType)?.setImageResource(when (line.type) {
                    1 -> DrawableRes.draw_vector_line_ss
                    2 -> DrawableRes.draw_vector_line_ssr
                    5 -> DrawableRes.draw_vector_line_v2
                    6 -> DrawableRes.draw_vector_line_tj
                    15 -> DrawableRes.draw_vector_line_v2
                    16 -> DrawableRes.draw_vector_line_tj
                    3 -> DrawableRes.draw_vector_line_v2
                    11 -> DrawableRes.draw_vector_line_ss
                    12 -> DrawableRes.draw_vector_line_ssr
                    13 -> DrawableRes.draw_vector_line_v2
                    else -> {
                        DrawableRes.transparent
                    }
                })

                // None shows only the button, Running only the progress view, and Finish only the
                // formatted result. Any other state changes no view, so a recycled holder keeps
                // what it showed before.
                when (line.speedState) {
                    Line.LineCompanion.TestState.None -> {
                        ViewFinder.findTextView(itemView, ResourceIds.textSpeed)?.visibility = View.INVISIBLE

                        ViewFinder.findView(itemView, ResourceIds.progressSpeed)?.visibility = View.INVISIBLE

                        ViewFinder.findView(itemView, ResourceIds.btnSpeed)?.visibility = View.VISIBLE
                    }
                    Line.LineCompanion.TestState.Finish -> {
                        ViewFinder.findTextView(itemView, ResourceIds.textSpeed)?.visibility = View.VISIBLE

                        ViewFinder.findView(itemView, ResourceIds.progressSpeed)?.visibility = View.INVISIBLE

                        ViewFinder.findView(itemView, ResourceIds.btnSpeed)?.visibility = View.INVISIBLE

                        ViewFinder.findTextView(itemView, ResourceIds.textSpeed)?.text = with(PriceFormatter) { line.speed.formatMillis() }
                    }
                    // Starts the test. startSpeed switches the state to Running and posts a rebind
                    // that shows the progress view.
                    Line.LineCompanion.TestState.Request -> {
                        startSpeed(line)
                    }
                    Line.LineCompanion.TestState.Running -> {
                        ViewFinder.findTextView(itemView, ResourceIds.textSpeed)?.visibility = View.INVISIBLE

                        ViewFinder.findView(itemView, ResourceIds.progressSpeed)?.visibility = View.VISIBLE

                        ViewFinder.findView(itemView, ResourceIds.btnSpeed)?.visibility = View.INVISIBLE
                    }
                    else -> {
                    }
                }

                when (line.pingState) {
                    Line.LineCompanion.TestState.None -> {
                        ViewFinder.findTextView(itemView, ResourceIds.textPing)?.visibility = View.INVISIBLE

                        ViewFinder.findView(itemView, ResourceIds.progressPing)?.visibility = View.INVISIBLE

                        ViewFinder.findView(itemView, ResourceIds.btnPing)?.visibility = View.VISIBLE
                    }
                    Line.LineCompanion.TestState.Finish -> {
                        ViewFinder.findTextView(itemView, ResourceIds.textPing)?.visibility = View.VISIBLE

                        ViewFinder.findView(itemView, ResourceIds.progressPing)?.visibility = View.INVISIBLE

                        ViewFinder.findView(itemView, ResourceIds.btnPing)?.visibility = View.INVISIBLE

                        val pingText = ViewFinder.findTextView(itemView, ResourceIds.textPing)
                        pingText?.text = with(PriceFormatter) { line.ping.formatMillis() }

                        // For example, 100 gives 0, 150 gives 1, 500 gives 2, 501 gives 3 and -1
                        // gives 4.
                        val colorIndex = if (line.ping == -1L) 4 else if (line.ping <= 100) 0 else if (line.ping <= 200) 1 else if (line.ping <= 500) 2 else 3
                        pingText?.setTextColor(pingColors[colorIndex])
                    }
                    Line.LineCompanion.TestState.Request -> {
                        startPing(line)
                    }
                    Line.LineCompanion.TestState.Running -> {
                        ViewFinder.findTextView(itemView, ResourceIds.textPing)?.visibility = View.INVISIBLE

                        ViewFinder.findView(itemView, ResourceIds.progressPing)?.visibility = View.VISIBLE

                        ViewFinder.findView(itemView, ResourceIds.btnPing)?.visibility = View.INVISIBLE
                    }
                    else -> {
                    }
                }

                // Runs after the ping state is handled and hides all three ping views in every
                // state. A Request state still starts a ping test above, but its views stay gone.
                ViewFinder.findTextView(itemView, ResourceIds.textPing)?.visibility = View.GONE
                ViewFinder.findView(itemView, ResourceIds.progressPing)?.visibility = View.GONE
                ViewFinder.findView(itemView, ResourceIds.btnPing)?.visibility = View.GONE
            }
        }
    }
}
