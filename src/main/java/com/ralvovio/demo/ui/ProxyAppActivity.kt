/*
 * Lets the user pick which installed apps go through the per-app proxy. Installed apps load on an
 * IO thread, get their selected flag from the saved package list, are sorted and go into
 * ProxyAdapter, which keeps the full list in allItems and the rows on screen, narrowed by the
 * search box, as its own items. The adapter's selectedKeys set of package names is the shared
 * state: row clicks, the auto and reset menu actions and the filter all read or change it, and
 * saveSelection writes it back through UnifiedVpnManager. The adapter is assigned in initView, so
 * every other use of it depends on that having run.
 */
package com.ralvovio.demo.ui

import android.annotation.SuppressLint
import android.content.Context
import android.icu.text.Collator
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralvovio.common.widget.recyclerview.adapter.AdapterPlus
import com.ralvovio.demo.AppInfo
import com.ralvovio.demo.BaseViewHolder
import com.ralvovio.demo.ListUtils
import com.ralvovio.demo.PopupMenuHelper
import com.ralvovio.demo.ProxyAppBinding
import com.ralvovio.demo.ProxyItemBinding
import com.ralvovio.demo.R
import com.ralvovio.demo.RemoteConfigRepository
import com.ralvovio.demo.UnifiedVpnManager
import java.util.Comparator
import java.util.Locale
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ProxyAppActivity : ParentActivity() {
    /** First access inflates the layout and installs it as the content view. */
    private val binding: ProxyAppBinding by lazy {
        ProxyAppBinding.inflate(layoutInflater).also {
            setContentView(it.getRoot())
        }
    }
    /**
     * Reading this before initView assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var adapter: ProxyAdapter

    /**
     * Membership of the package name in selectedKeys decides selection; the AppInfo selected flag
     * is only a copy refreshed before sorting.
     */
    private fun isSelected(item: AppInfo): Boolean {
        return this.adapter.selectedKeys.contains(item.packageName)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        binding.switchProxy.isChecked = UnifiedVpnManager.isPerAppProxyEnabled
        // Every row is redrawn because bind uses the per-app flag both to enable rows and to show
        // checkmarks.
        binding.switchProxy.setOnCheckedChangeListener { _, isChecked ->
            UnifiedVpnManager.setPerAppProxyEnabled(isChecked)
            adapter.notifyDataSetChanged()
        }
        binding.recyclerView.setLayoutManager(LinearLayoutManager(self()))
        adapter = ProxyAdapter(self())
        binding.recyclerView.setAdapter(adapter)
        val rawSetting = UnifiedVpnManager.proxyApps
        // The saved setting holds one package name per line.
        adapter.selectedKeys.addAll(rawSetting.lines())
        showLoading()
        UnifiedVpnManager.getInstalledApps()
            .doOnNext { list ->
                adapter.allItems.clear()
                // allItems gets its own copy of the references before the sort in map, so it keeps
                // the order the apps arrived in.
                adapter.allItems.addAll(list)
            }
            .map { list ->
                for (item in list) {
                    item.setSelected(this.isSelected(item))
                }
                // Sort by label first, then by the item's own ordering
                list.sortWith(CollatorComparator())
                // The sorts are stable, so the second one keeps label order among items that
                // ItemComparator ranks equal.
                list.sortWith(ItemComparator())
                list
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                adapter.appendItems(list, false)
                dismissLoading()
            }, { e -> e.printStackTrace(); showErrorMessage(e.message) })
        binding.search.onActionViewCollapsed()
        binding.search.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(str: String): Boolean {
                return false
            }

            // Each keystroke refilters; Filter runs performFiltering off the main thread and
            // publishResults on it.
            override fun onQueryTextChange(str: String): Boolean {
                adapter.getFilter().filter(str)
                return true
            }
        })
        binding.actionMore.setOnClickListener { view ->
            this.showMenu(
                view
            )
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Reads the lazy binding only to force that setup before the login check runs.
        binding
        observeUser { }
    }

    private fun showMenu(view: View) {
        val popupMenuHelper = PopupMenuHelper(self(), view)
        popupMenuHelper.getMenuInflater().inflate(R.menu.menu_proxy_app, popupMenuHelper.getMenu())
        popupMenuHelper.show()
        popupMenuHelper.setOnItemClick(this::handleMenuItem)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun handleMenuItem(menuItem: MenuItem): Boolean {
        var handled = true
        // Auto clears all choices, turns per-app proxy on, clears the saved list, then selects the
        // rows whose package names appear in the fetched remote list.
        if (menuItem.getItemId() == R.id.actionAuto) {
            clearSelection()
            UnifiedVpnManager.setPerAppProxyEnabled(true)
            UnifiedVpnManager.saveSelectedApps(null)
            binding.switchProxy.isChecked = true
            showLoading()
            RemoteConfigRepository.fetchProxyAppsObservable().subscribe({ list: List<String> ->
                for (item in adapter.getItems()) {
                    // Only rows in getItems are matched, so apps hidden by a search stay
                    // unselected.
                    if (list.contains(item.packageName)) {
                        item.setSelected(true)
                        adapter.selectedKeys.add(item.packageName)
                    }
                }
                adapter.getItems().sortWith(ItemComparator())
                // Persists from allItems, the full list, not only the rows shown under a search.
                saveSelection()
                dismissLoading()
                adapter.notifyDataSetChanged()
            }, { dismissLoading() })
        } else {
            // Ids other than auto and reset return false so the caller can treat the click as
            // unhandled.
            if (menuItem.getItemId() != R.id.actionReset) {
                handled = false
            } else {
                // Reset keeps the list but unchecks everything and turns per-app proxy off.
                clearSelection()
                UnifiedVpnManager.setPerAppProxyEnabled(false)
                UnifiedVpnManager.saveSelectedApps(null)
                binding.switchProxy.isChecked = false
            }
        }
        return handled
    }

    private fun clearSelection() {
        adapter.selectedKeys.clear()
        val iterator = adapter.getItems().iterator()
        while (iterator.hasNext()) {
            iterator.next().setSelected(false)
        }
        // Resorts by label alone, since no item is selected any more.
        adapter.getItems().sortWith(CollatorComparator())
        // An empty query refills the adapter with allItems.
        adapter.getFilter().filter("")
    }

    private fun saveSelection() {
        // The filter against selectedKeys runs on the calling thread; only the save itself is
        // moved to the IO scheduler by observeOn.
        Observable.from(adapter.allItems)
            .filter { item -> this.isSelected(item) }
            .toList()
            .observeOn(Schedulers.io())
            .subscribe { list ->
                UnifiedVpnManager.saveSelectedApps(list)
            }
    }

    internal class ItemComparator : Comparator<AppInfo?> {
        override fun compare(first: AppInfo?, second: AppInfo?): Int {
            // A null first item compares equal to anything; otherwise AppInfo's own compareTo
            // decides, and a null second item then throws.
            return if (first == null) 0 else first.compareTo(second!!)
        }
    }

    internal class CollatorComparator : Comparator<AppInfo?> {
        override fun compare(first: AppInfo?, second: AppInfo?): Int {
            // API 24 and above use the ICU collator, older versions java.text; both order labels
            // by Chinese-locale rules, fetching a collator on every comparison.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Collator.getInstance(Locale.CHINA)
                    .compare(first?.label, second?.label)
            }
            return java.text.Collator.getInstance(Locale.CHINA)
                .compare(first?.label, second?.label)
        }
    }

    inner class ProxyAdapter(context: Context) : AdapterPlus<AppInfo>(context),
        Filterable {
        val allItems: MutableList<AppInfo> = ArrayList<AppInfo>()
        val selectedKeys: HashSet<String> = HashSet<String>()
        private val filter: Filter = object : Filter() {
            // An empty query or an empty allItems returns all of allItems; otherwise matching is
            // case-sensitive on label or package name, so the query "map" matches package
            // "com.example.maps" but not the label "Maps".
            override fun performFiltering(charSequence: CharSequence): FilterResults {
                val results = FilterResults()
                val arrayList = ArrayList<AppInfo>()
                val noItems = ListUtils.isEmpty(
                    allItems
                )
                if (noItems || TextUtils.isEmpty(
                        charSequence
                    )
                ) {
                    arrayList.addAll(allItems)
                } else {
                    for (proxyItem in allItems) {
                        try {
                            if (proxyItem.label.toString().contains(charSequence) || proxyItem.packageName.contains(charSequence)) {
                                arrayList.add(proxyItem)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // Flags are refreshed from selectedKeys before the same two-step sort used on
                // first load.
                for (proxyItem in arrayList) {
                    proxyItem.setSelected(this@ProxyAppActivity.isSelected(proxyItem))
                }
                arrayList.sortWith(CollatorComparator())
                arrayList.sortWith(ItemComparator())
                results.values = arrayList
                results.count = arrayList.size
                return results
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // Rows are cleared first, so a failed cast leaves the list empty.
                clear()
                try {
                    @Suppress("UNCHECKED_CAST")
                    appendItems(
                        filterResults.values as List<AppInfo>,
                        false
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        override fun createViewHolder(
            viewGroup: ViewGroup,
            i: Int,
            layoutInflater: LayoutInflater
        ): BaseViewHolder<AppInfo> {
            return ItemViewHolder(
                createItemView(
                    R.layout.item_proxy_app,
                    viewGroup
                )
            )
        }

        override fun getFilter(): Filter {
            return filter
        }

        inner class ItemViewHolder(view: View) :
            BaseViewHolder<AppInfo>(view) {
            private val binding: ProxyItemBinding = ProxyItemBinding.bind(
                view
            )

            init {
                // A tap toggles the package name in selectedKeys, redraws just that row and saves
                // the whole selection at once.
                view.setOnClickListener { _ ->
                    if (this@ProxyAppActivity.isSelected(item)) {
                        selectedKeys.remove(item.packageName)
                    } else {
                        selectedKeys.add(item.packageName)
                    }
                    refreshItem(position)
                    this@ProxyAppActivity.saveSelection()
                }
            }

            override fun bind(i: Int, item: AppInfo) {
                // With per-app proxy off, rows are disabled and show unchecked even though
                // selectedKeys still holds the choices.
                itemView.setEnabled(
                    UnifiedVpnManager.isPerAppProxyEnabled
                )
                binding.icon.setImageDrawable(item.icon)
                binding.name.setText(item.label)
                binding.packageName.setText(item.packageName)
                binding.checkBox.setChecked(
                    UnifiedVpnManager.isPerAppProxyEnabled && this@ProxyAppActivity.isSelected(
                        item
                    )
                )
            }
        }
    }
}
