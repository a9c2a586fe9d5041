/*
 * Wraps the Clash core for the app around one shared Clash instance, which init creates and get
 * returns. bind has to run before several of the other methods, because it registers the broadcast
 * receiver, creates the service store and sets the config paths. connect and disconnect start the
 * tunnel service or broadcast a stop request. The service's running, stopped and profile-changed
 * broadcasts come back through the receiver to the status listener and to any waiting profile
 * subscribers. Profile loading and delay measurement are cold RxJava Observables that block an IO
 * thread while a task object runs, and currentGroup links switchRule to switchLine.
 */
package com.ralvovio.demo.clash

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.github.kr328.clash.core.model.ConfigurationOverride
import com.github.kr328.clash.core.model.Proxy
import com.github.kr328.clash.core.model.ProxySort
import com.github.kr328.clash.core.model.TunnelState
import com.github.kr328.clash.remote.Broadcasts
import com.github.kr328.clash.model.ClashLine
import com.github.kr328.clash.service.ProfileManager
import com.github.kr328.clash.service.model.AccessControlMode
import com.github.kr328.clash.service.model.Profile
import com.github.kr328.clash.service.store.ServiceStore
import com.ralvovio.demo.AppContextHolder
import com.ralvovio.demo.ArrayUtils
import com.ralvovio.demo.BroadcastActions
import com.ralvovio.demo.BroadcastPermission
import com.ralvovio.demo.ClashCoreBridge
import com.ralvovio.demo.FileUtils
import com.ralvovio.demo.Logger
import com.ralvovio.demo.ProfileRepository
import com.ralvovio.demo.TrafficFormatter
import com.ralvovio.demo.invokeWithRetry
import java.io.File
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import rx.Observable
import rx.Subscriber
import rx.schedulers.Schedulers

class Clash {
    
    companion object {
        private const val TAG = "Clash"
        private const val clashConfigName = "config.yaml"
        
        /**
         * Assigned only by init, so calling get before init throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var clash: Clash
        fun get(): Clash {
            return clash
        }
        
        /**
         * The application is stored in AppContextHolder before the instance exists, so the lazy
         * broadcasts field can later read that context.
         */
        fun init(application: Application) {
            AppContextHolder.instance.setApplication(application)
            clash = Clash()
        }
        
        fun connect(context: Context) {
            val intent = Intent(context, TunService::class.java)
            // API 26 and later needs startForegroundService to start a service from the
            // background; older versions use plain startService.
            if (Build.VERSION.SDK_INT > 25) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }
        
        /**
         * The stop request is limited to this package and needs BroadcastPermission.permission, so
         * only receivers inside the app holding that permission get it.
         */
        fun disconnect(context: Context) {
            context.sendBroadcast(
                Intent(BroadcastActions.instance.stop).setPackage(context.packageName),
                BroadcastPermission.permission
            )
        }
        
        internal val PROFILE_UUID: UUID = UUID.fromString("8d6d2fed-7053-43dc-bc26-416a3ae317a4")
        private const val GROUP_GLOBAL = "GLOBAL"
        internal const val NAME = "Pluto"
    }
    
    private lateinit var proxyManager: ProfileManager
    /**
     * Set in bind and read by switchLine and updateConfig, so those calls throw if they run before
     * bind.
     */
    internal lateinit var serviceStore: ServiceStore
    
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // An intent whose package is not this app's, including one with no package set, is
            // dropped before its action is checked.
            if (intent?.`package` != context?.packageName) {
                return
            }
            when (intent?.action) {
                // Runs on the main thread, and the list is cleared once every waiting subscriber
                // has had its onNext and onCompleted.
                BroadcastActions.instance.profileChanged -> GlobalScope.launch(Dispatchers.Main) {
                    // Hand the current profile to every waiting subscriber, then drop them
                    invokeWithRetry {
                        val profile = getActiveProfile()
                        subscribers.forEach {
                            it.onNext(profile)
                            it.onCompleted()
                        }
                        subscribers.clear()
                    }
                }
                
                BroadcastActions.instance.running -> {
                    statusChangedListener?.onStatusChanged(true)
                }
                
                BroadcastActions.instance.stopped -> {
                    statusChangedListener?.onStatusChanged(false)
                }
            }
        }
    }
    
    /**
     * Set by bind, and told true on a running broadcast and false on a stopped one.
     */
    private var statusChangedListener: StatusChangedListener? = null

    /** Follows the VPN service's state from its broadcasts (registered by bind). */
    val broadcasts by lazy { Broadcasts(AppContextHolder.context as Application) }
    
    private lateinit var clashConfigDir: String
    internal lateinit var clashConfigPath: String
    
    /**
     * Subscribers here get exactly one profile on the next profile-changed broadcast and are then
     * removed.
     */
    internal val subscribers: MutableList<Subscriber<in Profile>> = ArrayList()
    /**
     * Keyed by proxy name, with at most one waiting subscriber per name, because
     * measureDelay(proxyName) unsubscribes and replaces an earlier one; the code shown reaches the
     * map only under a lock on the map itself.
     */
    internal val measureTasks = HashMap<String, Subscriber<in Long>>()
    
    /**
     * The config dir and path are set before postLoadProfile, so they are already initialized when
     * the load starts; call unbind later to undo the registrations.
     */
    fun bind(context: Context, statusChangedListener: StatusChangedListener) {
        this.statusChangedListener = statusChangedListener
        val filter = IntentFilter().apply {
            addAction(BroadcastActions.instance.running)
            addAction(BroadcastActions.instance.stopped)
            addAction(BroadcastActions.instance.profileChanged)
        }
        // From API 33 a receiver of the app's own broadcasts must say it is not exported
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(broadcastReceiver, filter)
        }
        
        broadcasts.register()
        proxyManager = ProfileManager(context)
        serviceStore = ServiceStore(context)
        
        // mkdir creates only the last level, under filesDir.
        val clashConfigDir = FileUtils.resolve(context.filesDir, "pluto")
        if (!clashConfigDir.exists()) {
            clashConfigDir.mkdir()
        }
        
        this.clashConfigDir = clashConfigDir.absolutePath
        this.clashConfigPath = FileUtils.resolve(File(this.clashConfigDir), clashConfigName).absolutePath
        postLoadProfile()
    }
    
    /**
     * unregisterReceiver throws IllegalArgumentException if bind did not register the receiver
     * first.
     */
    fun unbind(context: Context) {
        context.unregisterReceiver(broadcastReceiver)
        broadcasts.unregister()
    }
    
    /**
     * Returns at once; the deletion runs on the Default dispatcher, and its Deferred is discarded.
     */
    fun clearLine() {
        GlobalScope.async { clearProfile() }
    }
    
    /**
     * Each stored uuid is deleted by its own dao call; when none are stored, nothing happens.
     */
    suspend fun clearProfile() {
        ProfileRepository.dao().getAllUuids().forEach {
            ProfileRepository.dao().delete(it)
        }
    }
    
    fun configPath(): String {
        return clashConfigPath
    }
    
    fun tunnelState(): TunnelState {
        return ClashCoreBridge.instance.tunnelState()
    }
    
    /**
     * Nothing runs until the Observable is subscribed; then runBlocking holds an IO thread until
     * the task returns.
     */
    fun loadProfile(): Observable<Unit> = Observable.create<Unit> { subscriber ->
        runBlocking { ClashLoadProfileTask(this@Clash, subscriber).invoke(this) }
    }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
    
    fun measureDelay(): Observable<Map<String, Long>> = Observable.create<Map<String, Long>> { subscriber ->
        runBlocking { ClashMeasureAllDelaysTask(this@Clash, subscriber).invoke(this) }
    }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
    
    /**
     * Fires a load and ignores the result; on error, the Observable returned by
     * ClashPostLoadProfileClosure::invoke takes over.
     */
    fun postLoadProfile() {
        loadProfile().onErrorResumeNext(ClashPostLoadProfileClosure::invoke).subscribe()
    }
    
    /**
     * Returns the first group whose name is not GLOBAL in any letter case; for example ["global",
     * "Proxy"] gives "Proxy", and an empty list or only GLOBAL gives null.
     */
    private fun queryRuleGroup(): String? {
        val groups = ClashCoreBridge.instance.proxyGroupNames(false)
        if (groups.isEmpty()) {
            return null
        }
        for (group in groups) {
            if (group.lowercase(Locale.ROOT) != GROUP_GLOBAL.lowercase(Locale.ROOT)) {
                return group
            }
        }
        return null
    }
    
    fun queryLine(): List<ClashLine> {
        val lines = mutableListOf<ClashLine>()
        val allowTypes = ArrayUtils.asList(
            Proxy.Type.Shadowsocks, 
            Proxy.Type.ShadowsocksR, 
            Proxy.Type.Vmess,
            Proxy.Type.Trojan
        )
        
        // Only Shadowsocks, ShadowsocksR, Vmess and Trojan entries of the GLOBAL group become
        // lines, in ProxySort.Default order; any other type is skipped, so the list may be empty.
        for (proxy in ClashCoreBridge.instance.queryGroup(GROUP_GLOBAL, ProxySort.Default).proxies) {
            if (allowTypes.contains(proxy.type)) {
                lines.add(ClashLine().apply {
                    name = proxy.name
                    type = when (proxy.type) {
                        Proxy.Type.Shadowsocks -> "ss"
                        Proxy.Type.ShadowsocksR -> "ssr"
                        Proxy.Type.Vmess -> "vmess"
                        Proxy.Type.Trojan -> "trojan"
                        else -> ""
                    }
                    type = proxy.type.name
                })
            }
        }
        return lines
    }
    
    /**
     * Overwrites the file at clashConfigPath, which is set only by bind.
     */
    fun saveProfile(content: String) {
        FileUtils.writeText(File(clashConfigPath), content)
    }
    
    /**
     * The selection is made in whatever group switchRule last set; when there is no active uuid,
     * it still happens, but ClashSwitchLineTask is not run.
     */
    fun switchLine(name: String) {
        val selected = ClashCoreBridge.instance.selectProxy(currentGroup, name)
        
        serviceStore.activeUuid?.let { uuid ->
            Logger.log("switchLine $name - $currentGroup")
            Observable.just(selected)
                .observeOn(Schedulers.io())
                .subscribe(ClashSwitchLineTask(uuid, this, name)::invoke)
        }
    }
    
    /**
     * true selects GLOBAL; false selects the first non-GLOBAL group, and falls back to GLOBAL when
     * queryRuleGroup finds none.
     */
    fun switchRule(rule: Boolean) {
        currentGroup = if (!rule) {
            queryRuleGroup() ?: GROUP_GLOBAL
        } else {
            GROUP_GLOBAL
        }
    }
    
    /**
     * Callers rely on this order: upload total, upload speed, download total, download speed, with
     * each pair formatted from the same counter.
     */
    fun traffic(): Array<String> {
        val clash = ClashCoreBridge.instance
        return clash.uploadTotal().let { up ->
            clash.downloadTotal().let { down ->
                arrayOf(
                    TrafficFormatter.formatTotal(up),
                    TrafficFormatter.formatSpeed(up),
                    TrafficFormatter.formatTotal(down),
                    TrafficFormatter.formatSpeed(down)
                )
            }
        }
    }
    
    /**
     * uuid is only read when apply is true, where it is a newline-separated list of package names.
     */
    fun updateConfig(
        global: Boolean, 
        tun: Boolean = true, 
        v6: Boolean = true, 
        apply: Boolean = false, 
        uuid: String
    ) {
        // The same override is applied to the persisted and the session configuration
        ConfigurationOverride().apply {
            this.tun = tun
            mixedPort = 17890
            mode = (
                if (global) {
                    TunnelState.Mode.Global
                } else {
                    TunnelState.Mode.Rule
                }
            )
            ipv6 = v6
        }.let {
            val clash = ClashCoreBridge.instance
            clash.patchOverride(ClashCoreBridge.OverrideTarget.Persist, it)
            clash.patchOverride(ClashCoreBridge.OverrideTarget.Session, it)
            Logger.log("updateConfig $it")
        }
        
        if (apply) {
            serviceStore.accessControlMode = AccessControlMode.AcceptSelected
            // For example "a.b\nc.d" becomes {"a.b", "c.d"}, while an empty string gives a set
            // holding one empty name.
            serviceStore.selectedPackages = uuid.split("\n").toSet()
        } else {
            serviceStore.accessControlMode = AccessControlMode.AcceptAll
        }
    }
    
    /**
     * Starts as GLOBAL and changes only through switchRule.
     */
    internal var currentGroup: String = GROUP_GLOBAL
    
    internal var measuring = false
    
    /**
     * measuring is read when this method is called, not when the result is subscribed, which is
     * why the waiting branch checks it again under the lock.
     */
    fun measureDelay(proxyName: String): Observable<Long> {
        return if (measuring) {
            // A measurement is already running: replace any earlier waiter for this proxy
            Observable.create<Long> { 
                synchronized(measureTasks) {
                    measureTasks.remove(proxyName)?.unsubscribe()
                    // The run may have answered its waiters since this was called: then measure anew.
                    if (measuring) measureTasks[proxyName] = it else measureDelay(proxyName).subscribe(it)
                }
            }.observeOn(Schedulers.io())
        } else {
            // measuring becomes true only once this Observable is subscribed, so calls made before
            // that also take this branch.
            Observable.create<Long> { subscriber ->
                measuring = true
                runBlocking {
                    ClashMeasureProxyDelayTask(this@Clash, proxyName, subscriber).invoke(this)
                }
            }.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
        }
    }
    
    /**
     * Called from the broadcast receiver with true for running and false for stopped.
     */
    interface StatusChangedListener {
        fun onStatusChanged(running: Boolean)
    }
}
