package com.ralvovio.common.widget.plus

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvovio.common.widget.recyclerview.adapter.AdapterPlus
import com.ralvovio.common.widget.recyclerview.adapter.HeaderAdapter
import com.ralvovio.demo.BaseViewHolder
import com.ralvovio.demo.LoadType
import com.ralvovio.demo.R
import com.ralvovio.demo.Screens
import com.ralvovio.demo.widget.plus.PlusDefaultRecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlusRecyclerListTest {
    @get:Rule
    val screens = Screens()

    private lateinit var activity: Activity
    private lateinit var list: PlusDefaultRecyclerView
    private lateinit var adapter: TextAdapter

    class TextAdapter(activity: Activity) : AdapterPlus<String>(activity) {
        override fun createViewHolder(parent: ViewGroup?, viewType: Int, inflater: LayoutInflater?): BaseViewHolder<String> {
            val text = TextView(parent!!.context).apply { layoutParams = ViewGroup.LayoutParams(-1, 48) }
            return object : BaseViewHolder<String>(text) {
                override fun bind(position: Int, data: String?) {
                    text.text = data
                }
            }
        }
    }

    /** A screen: a title over the list, which is built and finished the way the inflater does it. */
    @Before
    fun setUp() {
        activity = screens.open(Activity::class.java)
        activity.setTheme(R.style.AppTheme)
        list = PlusDefaultRecyclerView(activity, Robolectric.buildAttributeSet().build())
        View::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(list)
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(activity).apply { text = "Orders" }, -1, 56)
            addView(list, LinearLayout.LayoutParams(-1, 0, 1f))
        })
        adapter = TextAdapter(activity)
        list.setAdapter(adapter)
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    private fun fill(count: Int) {
        adapter.appendItems((1..count).map { "Order $it" }, false)
        list.showContent()
        idle()
    }

    private fun shot(name: String) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        File("target/screens/plus-list-$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun scrollTo(dy: Int) {
        list.recycler.scrollBy(0, dy)
        idle()
    }

    @Test
    fun showsLoadingContentEmptyAndErrorPages() {
        var retries = 0
        list.setOnErrorListener { retries++ }
        list.setLoadingType(LoadType.Get)
        idle()
        assertEquals(View.VISIBLE, list.loadingView.visibility)
        shot("loading")

        fill(3)
        assertEquals(View.GONE, list.loadingView.visibility)
        assertEquals(3, list.recycler.childCount)
        shot("content")

        list.setLoadingType(LoadType.Get)
        assertEquals(0, adapter.itemCount)
        list.showEmpty()
        idle()
        assertEquals(View.VISIBLE, list.emptyView.visibility)
        assertEquals(View.GONE, list.loadingView.visibility)
        shot("empty")

        list.setLoadingType(LoadType.Get)
        list.showError()
        idle()
        assertEquals(View.VISIBLE, list.errorView.visibility)
        assertEquals(View.GONE, list.emptyView.visibility)
        shot("error")
        list.errorView.findViewById<View>(R.id.btnRefresh).performClick()
        assertEquals(1, retries)
    }

    @Test
    fun dragPastTheHeaderRefreshesUntilFinished() {
        var refreshes = 0
        list.setOnRefreshListener { refreshes++ }
        fill(3)
        val time = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float) =
            list.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 100f, y, 0))
        touch(MotionEvent.ACTION_DOWN, 100f)
        for (step in 1..30) touch(MotionEvent.ACTION_MOVE, 100f + step * 10)
        shot("pulled")
        touch(MotionEvent.ACTION_UP, 400f)
        assertEquals(1, refreshes)
        assertFalse(list.canRefresh())

        list.showContent()
        idle()
        assertTrue(list.canRefresh())
    }

    @Test
    fun scrollingToTheEndLoadsMoreOnceUntilRearmed() {
        var loads = 0
        list.setOnLoadMoreListener { loads++ }
        fill(30)
        scrollTo(5000)
        scrollTo(-300)
        scrollTo(5000)
        assertEquals(1, loads)

        list.setLoadingType(LoadType.More)
        scrollTo(-300)
        scrollTo(5000)
        assertEquals(2, loads)
    }

    @Test
    fun failedMoreOrRefreshKeepsTheItemsShown() {
        fill(3)
        list.setLoadingType(LoadType.More)
        list.showError()
        assertEquals(View.GONE, list.errorView.visibility)
        val hint = list.findViewById<TextView>(R.id.plus_footer_hint)
        assertEquals(activity.getString(R.string.plus_refresh_footer_error), hint.text.toString())

        list.setLoadingType(LoadType.Refresh)
        list.showError()
        assertEquals(View.GONE, list.errorView.visibility)

        adapter.clear()
        list.setLoadingType(LoadType.Refresh)
        list.showError()
        assertEquals(View.VISIBLE, list.errorView.visibility)
    }

    @Test
    fun headerAdapterKeepsHeaderAndFooterAroundItems() {
        val headed = object : HeaderAdapter<String>(activity) {
            override fun hasHeader() = true
            override fun hasFooter() = true
            override fun createDataViewHolder(parent: ViewGroup?, viewType: Int, inflater: LayoutInflater?) =
                BaseViewHolder<String>(TextView(activity))
            override fun createHeaderViewHolder(parent: ViewGroup?, inflater: LayoutInflater?) =
                BaseViewHolder<String>(TextView(activity))
            override fun createFooterViewHolder(parent: ViewGroup?, inflater: LayoutInflater?) =
                BaseViewHolder<String>(TextView(activity))
        }
        list.setAdapter(headed)
        headed.appendItems(listOf("a", "b"), true)
        headed.appendItems(listOf("c"), true)
        idle()
        assertEquals(listOf(-1, 0, 0, 0, -2), (0 until headed.itemCount).map { headed.getItemViewType(it) })
        assertEquals(listOf("a", "b", "c"), headed.items)
        assertEquals(5, list.recycler.childCount)
    }
}
