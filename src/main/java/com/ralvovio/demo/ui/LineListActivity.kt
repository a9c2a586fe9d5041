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

class LineListActivity : ParentActivity() {

    private lateinit var linesViewModel: LineListViewModel
    private var adapter: LineAdapter? = null
    private val binding: LineListBinding by lazy(ContentViewBinder(this))

    companion object {
        private val colorBlue: Int = Color.parseColor("#197DBF")
        private val colorPink: Int = Color.parseColor("#BF197D")

        private val colorSky = Color.parseColor("#409ed7")
    }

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

    private fun loadLines(refresh: Boolean = false) {
        linesViewModel.list()
        binding.loadingView.setLoadingType(if (refresh) LoadType.Refresh else LoadType.Get)
    }

    private fun onLinesResource(resource: Resource<*>) {
        if (resource is Resource.Success<*>) {
            adapter?.clear()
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

    private fun showLines(items: List<Line>) {
        if (ListUtils.isEmpty(items)) {
            binding.loadingView.showEmpty()
        } else {
            binding.loadingView.showContent()
        }

        adapter?.appendItems(items, false)
        val instance = UnifiedVpnManager
        var index = if (instance.currentLine != null) items.indexOf(instance.currentLine) else 0
        index = MathUtil.maxInt(index, 0)
        if (items.isNotEmpty()) {
            if (items.size > index) {
                adapter?.selectedId = items[index].id
                instance.setCurrentLine(items[index])
            }
        }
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

        adapter = LineAdapter(this)
        binding.loadingView.setAdapter(adapter)

        val space = self().resources.getDimensionPixelOffset(DimenRes.sizeMarginSmall2)
        binding.loadingView.recycler.addItemDecoration(
            SpaceItemDecoration(space, space, space)
        )

        val itemAnimator = binding.loadingView.recycler.itemAnimator
        if (itemAnimator != null) {
            itemAnimator.changeDuration = 0
        }

        val defaultViewModelProviderFactory = ViewModelProvider(this)
        linesViewModel = defaultViewModelProviderFactory.get(LineListViewModel::class.java)
        linesViewModel.observerData(this) { resource -> onLinesResource(resource) }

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
        val requestTest: (Boolean) -> Unit = { ping ->
            val isAdapterEmpty = adapter?.items?.isEmpty() ?: false

            if (!isAdapterEmpty) {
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


    inner class LineAdapter(context: Context) : AdapterPlus<Line>(context) {

        var selectedId: Long = -1

        override fun getItemViewType(position: Int): Int {
            return if (items[position].id == selectedId) 1 else 0
        }

        override fun createViewHolder(parent: ViewGroup?, viewType: Int, inflater: LayoutInflater?): BaseViewHolder<Line> {
            val itemView = createItemView(ArrayUtils.asList(LayoutIds.item_line_new, LayoutIds.item_line_new_selected)[viewType], parent)
            return LineViewHolder(itemView)
        }

        inner class LineViewHolder(itemView: View) : BaseViewHolder<Line>(itemView) {

            private val pingColors = intArrayOf(
                    Color.parseColor("#29b6f6"),  // 0~100
                    Color.parseColor("#43A047"),  // 100~200
                    Color.parseColor("#FFAB40"),  // 200~500
                    Color.parseColor("#ff5237"),   // 500~
                    Color.parseColor("#66000000")
            )

            init {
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

                itemView.setOnClickListener {
                    onSelectClick(this@LineAdapter, this@LineListActivity, it)
                }
            }

            private fun onSpeedClick(adapter: LineAdapter, view: View) {
                val line = item
                if (line.speedState == Line.LineCompanion.TestState.Running) {
                    return
                }
                line.speedState = Line.LineCompanion.TestState.Request
                Handler().post {
                    adapter.updateItem(line)
                }
            }

            private fun onSelectClick(adapter: LineAdapter, activity: LineListActivity, view: View) {
                val line = item
                adapter.selectedId = line.id
                UnifiedVpnManager.setCurrentLine(item)
                RxBus.get().post("line_changed", "")
                activity.finish()
            }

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

            private fun startSpeed(line: Line) {
                line.speedState = Line.LineCompanion.TestState.Running
                Handler().post { this@LineAdapter.updateItem(line) }

                val lineSpeedObservable = UnifiedVpnManager.measureLine(line)
                lineSpeedObservable?.let {
                    val speedCallback = SpeedCallback(line, this@LineAdapter)
                    val forwarder = LongForwarder(speedCallback)
                    it.subscribe({ speed ->
                        forwarder(speed)
                    }, {
                        speedCallback(-1L)
                    })
                }
            }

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

            override fun bind(position: Int, line: Line) {
                itemView.tag = line

                val tmpItemView1 = ViewFinder.findTextView(itemView, ResourceIds.textName)
                tmpItemView1?.text = LineFormatter.name(line)

                val tmpItemView2 = ViewFinder.findTextView(itemView, ResourceIds.textLocation)
                tmpItemView2?.text = LineFormatter.location(line)

                val tmpItemView3 = ViewFinder.findImageView(itemView, ResourceIds.imageFlag)
                ImageLoader.load(context, tmpItemView3, LineFormatter.flagUrl(line))

                val tmpItemView4 = itemView.findViewById<CardView>(ResourceIds.contentPanel)
                tmpItemView4.setCardBackgroundColor(context.resources.getColor(if (selectedId == line.id) ColorIds.colorPrimaryLight else ColorIds.colorCardLine))

                val tmpItemView5 = ViewFinder.findImageView(itemView, ResourceIds.imageType)
                tmpItemView5?.setImageResource(when (line.type) {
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

                when (line.speedState) {
                    Line.LineCompanion.TestState.None -> {
                        val tmpItemView6 = ViewFinder.findTextView(itemView, ResourceIds.textSpeed)
                        tmpItemView6?.visibility = View.INVISIBLE

                        val tmpItemView7 = ViewFinder.findView(itemView, ResourceIds.progressSpeed)
                        tmpItemView7?.visibility = View.INVISIBLE

                        val tmpItemView8 = ViewFinder.findView(itemView, ResourceIds.btnSpeed)
                        tmpItemView8?.setVisibility(View.VISIBLE)
                    }
                    Line.LineCompanion.TestState.Finish -> {
                        val tmpItemView9 = ViewFinder.findTextView(itemView, ResourceIds.textSpeed)
                        tmpItemView9?.visibility = View.VISIBLE

                        val tmpItemView10 = ViewFinder.findView(itemView, ResourceIds.progressSpeed)
                        tmpItemView10?.visibility = View.INVISIBLE

                        val tmpItemView11 = ViewFinder.findView(itemView, ResourceIds.btnSpeed)
                        tmpItemView11?.setVisibility(View.INVISIBLE)

                        val tmpItemView12 = ViewFinder.findTextView(itemView, ResourceIds.textSpeed)
                        tmpItemView12?.text = with(PriceFormatter) { line.speed.formatMillis() }
                    }
                    Line.LineCompanion.TestState.Request -> {
                        startSpeed(line)
                    }
                    Line.LineCompanion.TestState.Running -> {
                        val tmpItemView13 = ViewFinder.findTextView(itemView, ResourceIds.textSpeed)
                        tmpItemView13?.visibility = View.INVISIBLE

                        val tmpItemView14 = ViewFinder.findView(itemView, ResourceIds.progressSpeed)
                        tmpItemView14?.visibility = View.VISIBLE

                        val tmpItemView15 = ViewFinder.findView(itemView, ResourceIds.btnSpeed)
                        tmpItemView15?.setVisibility(View.INVISIBLE)
                    }
                    else -> {
                    }
                }

                when (line.pingState) {
                    Line.LineCompanion.TestState.None -> {
                        val tmpItemView16 = ViewFinder.findTextView(itemView, ResourceIds.textPing)
                        tmpItemView16?.visibility = View.INVISIBLE

                        val tmpItemView17 = ViewFinder.findView(itemView, ResourceIds.progressPing)
                        tmpItemView17?.visibility = View.INVISIBLE

                        val tmpItemView18 = ViewFinder.findView(itemView, ResourceIds.btnPing)
                        tmpItemView18?.setVisibility(View.VISIBLE)
                    }
                    Line.LineCompanion.TestState.Finish -> {
                        val tmpItemView19 = ViewFinder.findTextView(itemView, ResourceIds.textPing)
                        tmpItemView19?.visibility = View.VISIBLE

                        val tmpItemView20 = ViewFinder.findView(itemView, ResourceIds.progressPing)
                        tmpItemView20?.visibility = View.INVISIBLE

                        val tmpItemView21 = ViewFinder.findView(itemView, ResourceIds.btnPing)
                        tmpItemView21?.setVisibility(View.INVISIBLE)

                        val tmpItemView22 = ViewFinder.findTextView(itemView, ResourceIds.textPing)
                        tmpItemView22?.text = with(PriceFormatter) { line.ping.formatMillis() }

                        val colorIndex = if (line.ping == -1L) 4 else if (line.ping <= 100) 0 else if (line.ping <= 200) 1 else if (line.ping <= 500) 2 else 3
                        tmpItemView22?.setTextColor(pingColors[colorIndex])
                    }
                    Line.LineCompanion.TestState.Request -> {
                        startPing(line)
                    }
                    Line.LineCompanion.TestState.Running -> {
                        val tmpItemView23 = ViewFinder.findTextView(itemView, ResourceIds.textPing)
                        tmpItemView23?.visibility = View.INVISIBLE

                        val tmpItemView24 = ViewFinder.findView(itemView, ResourceIds.progressPing)
                        tmpItemView24?.visibility = View.VISIBLE

                        val tmpItemView25 = ViewFinder.findView(itemView, ResourceIds.btnPing)
                        tmpItemView25?.setVisibility(View.INVISIBLE)
                    }
                    else -> {
                    }
                }

                val tmpItemView26 = ViewFinder.findTextView(itemView, ResourceIds.textPing)
                tmpItemView26?.visibility = View.GONE
                val tmpItemView27 = ViewFinder.findView(itemView, ResourceIds.progressPing)
                tmpItemView27?.visibility = View.GONE
                val tmpItemView28 = ViewFinder.findView(itemView, ResourceIds.btnPing)
                tmpItemView28?.visibility = View.GONE
            }
        }
    }
}
