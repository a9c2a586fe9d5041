/*
 * Hosts the three main tabs in a ViewPager driven by a bottom navigation bar. The adapter creates
 * each tab fragment on demand and caches it in a SparseArray by position. That same cache serves
 * getCurrentFragment and the page-change listener, which checks the matching menu item and calls
 * display on the selected fragment and hide on the others. The view binding is created lazily, and
 * its first read also sets the activity's content view, so onCreate reads it to make sure the
 * layout is in place. RxBus registration spans onCreate to onDestroy, so tagged sign-in events
 * reach the inherited handlers.
 */
package com.ralvovio.demo.ui

import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import androidx.activity.ComponentActivity
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.ralvovio.demo.MainNavBinding
import com.ralvovio.demo.ResourceHelper
import com.ralvovio.demo.ResourceIds
import com.ralvovio.demo.SignStatusEvent
import androidx.viewbinding.ViewBinding

class MainNewActivity : MainBaseActivity() {

    companion object

    /**
     * lazy runs BindingInitializer once, on the first read; getBinding casts that result to
     * MainNavBinding.
     */
    private val binding: ViewBinding by lazy(BindingInitializer(this))

    private fun getBinding(): MainNavBinding {
        return binding as MainNavBinding
    }

    /**
     * Cache keyed by page position (0 connect, 1 store, 2 mine), filled only by the adapter's
     * getItem.
     */
    private val fragments = SparseArray<ParentFragment>()

    private val pagerAdapter = object : FragmentStatePagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            // A fragment is rebuilt when its slot is empty or the cached one is detached; the new
            // instance replaces the entry, so getCurrentFragment and the listener see it.
            if (fragments[position] == null || fragments[position].isDetached) {
                fragments.put(
                    position, when (position) {
                        // Positions past 2 fall back to a new connect fragment, although getCount
                        // limits the pager to positions 0 to 2.
                        0 -> MainConnectFragment.newInstance()
                        1 -> MainStorePageFragment.createFragment()
                        2 -> MainMineFragment.create()
                        else -> MainConnectFragment.newInstance()
                    }
                )
            }
            return fragments[position]
        }

        override fun getCount(): Int {
            return 3
        }

        // Returning null means the adapter hands the pager no saved fragment state to restore.
        override fun saveState(): Parcelable? {
            return null
        }
    }

    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            // Relies on the menu item order matching the page order: page n checks menu item n.
            getBinding().bottomNavigation.menu.getItem(position).isChecked = true
            val count = pagerAdapter.count
            for (i in 0 until count) {
                // getItem is called for every position, so selecting any page creates whichever of
                // the three fragments is not yet cached; each must be a ParentFragment for the
                // cast.
                val item = pagerAdapter.getItem(i) as ParentFragment
                if (i == position) {
                    item.display()
                } else {
                    item.hide()
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        
        // 初始化 ViewPager
        getBinding().viewPager.offscreenPageLimit = 3
        // With offscreenPageLimit 3 and only three pages, the pager keeps every page's fragment
        // attached whichever page is shown.
        getBinding().viewPager.adapter = pagerAdapter
        getBinding().viewPager.addOnPageChangeListener(pageChangeListener)
        
        // 初始化底部导航
        getBinding().bottomNavigation.setOnNavigationItemSelectedListener { item ->
            when(item.itemId) {
                // Returning true marks the tapped item as selected; ids not listed here return
                // false and leave the selection unchanged.
                ResourceIds.actionConnect -> {
                    selectPage(0)
                    true
                }
                ResourceIds.actionDiscover -> {
                    // On the "v2b" channel, the switch to page 1 runs from the block given to
                    // observeUser; other channels switch at once.
                    if (ResourceHelper.get().channel() == "v2b") {
                        observeUser { navigateToDiscover(this) }
                    } else {
                        selectPage(1)
                    }
                    true
                }
                ResourceIds.actionAbout -> {
                    selectPage(2)
                    true
                }
                else -> false
            }
        }
    }

    private fun selectPage(position: Int) {
        getBinding().viewPager.currentItem = position
    }
    
    /**
     * Reads the cache, so it returns null for a page the adapter has not created yet.
     */
    override fun getCurrentFragment(): ParentFragment? {
        return fragments[getBinding().viewPager.currentItem]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading the binding here runs the lazy initializer, which inflates the layout and sets
        // the content view before initToolbar and bus registration.
        getBinding()
        initToolbar()
        RxBus.get().register(this)
    }

    private fun navigateToDiscover(activity: MainNewActivity) {
        selectPage(1)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
    }

    /**
     * The annotations bind the tag and the main thread; like the one below, this override only
     * forwards to the base class.
     */
    @Subscribe(
        thread = EventThread.MAIN_THREAD,
        tags = [Tag("sign_in_status_changed")]
    )
    override fun onSignStatusChanged(event: SignStatusEvent) {
        super.onSignStatusChanged(event)
    }

    @Subscribe(
        thread = EventThread.MAIN_THREAD,
        tags = [Tag("sign_in_request")]
    )
    override fun onSignRequest(requestId: String) {
        super.onSignRequest(requestId)
    }

    /**
     * Used as the lazy initializer: it inflates MainNavBinding and makes its root the content
     * view. For data-binding results it also sets the activity as lifecycle owner, so LiveData
     * bindings follow the activity's lifecycle.
     */
    private class BindingInitializer(private val activity: ComponentActivity) : () -> ViewBinding {
        override fun invoke(): ViewBinding {
            val binding: ViewBinding = MainNavBinding.inflate(activity.layoutInflater)
            activity.setContentView(binding.root)
            if (binding is ViewDataBinding) {
                binding.setLifecycleOwner(activity)
            }
            return binding
        }
    }
}
