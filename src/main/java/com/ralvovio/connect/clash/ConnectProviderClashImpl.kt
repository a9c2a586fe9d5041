/*
 * Builds the list of proxy lines for a Clash core from subscription content. Paid subscription
 * links are imported into MMKV-backed server configs and converted to Clash proxy entries.
 * fetchAndMerge then writes them into a free or bundled YAML profile, which it saves and reloads
 * into Line objects. requestLines chooses the path from which subscriptions are present.
 * applyConfig pushes routing settings and the selected line into Clash, and bindService turns
 * Clash's active flag into connect-status updates. autoReconnect is the only mutable state, and
 * only the status listener reads and clears it.
 */
package com.ralvovio.connect.clash

import android.app.Application
import android.content.Context
import com.github.kr328.clash.model.ClashLine
import com.github.kr328.clash.model.ClashLineSS
import com.github.kr328.clash.model.ClashLineSSAdapter
import com.github.kr328.clash.model.ClashLineTrojan
import com.github.kr328.clash.model.ClashLineTrojanAdapter
import com.github.kr328.clash.model.ClashLineV2
import com.github.kr328.clash.model.ClashLineV2Adapter
import com.github.kr328.clash.model.Header
import com.github.kr328.clash.model.WsOpts
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.ralvovio.connect.Line
import com.ralvovio.connect.free.AngConfigManager
import com.ralvovio.connect.free.EConfigType
import com.ralvovio.connect.free.MmkvManager
import com.ralvovio.connect.free.Utils
import com.ralvovio.demo.AppConfig
import com.ralvovio.demo.BaseConnectProvider
import com.ralvovio.demo.ClashStrings
import com.ralvovio.demo.ConnectStatus
import com.ralvovio.demo.LineStrings
import com.ralvovio.demo.Logger
import com.ralvovio.demo.NotificationConfig
import com.ralvovio.demo.RouteMode
import com.ralvovio.demo.Subscription
import com.ralvovio.demo.SubscriptionIds
import com.ralvovio.demo.clash.Clash
import com.ralvovio.demo.clash.Extension
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit
import org.yaml.snakeyaml.Yaml
import rx.Observable

open class ConnectProviderClashImpl : BaseConnectProvider() {

    /**
     * When true, the next inactive status from Clash triggers exactly one connect(). The listener
     * resets the flag first, so one stop leads to at most one reconnect.
     */
    private var autoReconnect = false

    override fun initialize(context: Context?, vararg args: Any?) {
    }

    override fun onDestroy() {
    }

    override fun requestLines(
        freeSubscription: Subscription?,
        paidSubscription: Subscription?,
    ): Observable<List<Line>> {
        // Captured before any fetch starts, so the reconnect decision reflects the connection
        // state at request time rather than after the lines arrive.
        val autoConnect = isConnected()
        // Three paths. With both subscriptions, paid lines are merged into the free subscription's
        // profile. With only a paid one, they are merged into the bundled asset. Otherwise the
        // free subscription alone, or an empty list, is used, and only this path runs
        // ReconnectOnLinesLoaded.
        return if (paidSubscription != null && freeSubscription != null) {
            // importSubscriptionLines already replaces its own errors with sampleLines. Anything
            // still failing goes to EmptyLineListOnError, and whatever list that yields becomes
            // paidLines.
            importSubscriptionLines(paidSubscription)
                .onErrorResumeNext(EmptyLineListOnError::invoke)
                .flatMap { paidLines ->
                    fetchSubscriptionLines(freeSubscription, paidLines)
                }
        } else if (freeSubscription == null && paidSubscription != null) {
            importSubscriptionLines(paidSubscription)
                .onErrorResumeNext(EmptyLineListOnError::invoke)
                .flatMap { paidLines ->
                    loadBundledLines(paidLines)
                }
        } else {
            (if (freeSubscription != null) {
                fetchSubscriptionLines(freeSubscription)
            } else {
                // With no subscription at all, an empty list is still emitted, so the reconnect
                // callback runs once.
                Observable.just<List<Line>>(ArrayList())
            }).doOnNext(ReconnectOnLinesLoaded(autoConnect, this)::invoke)
        }
    }

    override fun measureDelay(line: Line?): Observable<Long> {
        // A null line is measured under the empty name.
        return Clash.get().measureDelay(line?.name ?: "")
    }

    override fun applyConfig(): Observable<Boolean> {
        // Only RouteMode.ALL counts as proxy-all. Every other mode passes false to both switchRule
        // and updateConfig.
        val proxyAll = getProxyMode() == RouteMode.ALL
        Clash.get().switchRule(proxyAll)
        Clash.get().updateConfig(
            proxyAll,
            isUdpEnabled(),
            isIpv6Enabled(),
            isPerAppProxyEnabled(),
            getProxyApps()
        )
        // Runs after updateConfig, so the switch targets the config just pushed. With no selected
        // line, no switch call is made.
        getSelectedLine()?.run {
            Clash.get().switchLine(name)
        }

        // Emits true regardless of what the Clash calls above did.
        return Observable.just(true)
    }

    override fun connect() {
        Clash.connect(getContext())
    }

    fun bindService(application: Application) {
        // Status updates reach this provider only after this binding. Each change reports two
        // statuses in order, so observers see the transitional state before the final one.
        Clash.get().bind(application, object : Clash.StatusChangedListener {
            override fun onStatusChanged(active: Boolean) {
                if (active) {
                    updateStatus(ConnectStatus.Connecting, "")
                    updateStatus(ConnectStatus.Connected, "")
                } else {
                    updateStatus(ConnectStatus.Stopping, "")
                    updateStatus(ConnectStatus.Stopped, "")
                    if (autoReconnect) {
                        autoReconnect = false
                        connect()
                    }
                }
            }
        })
    }

    /**
     * A null builder makes no call, leaving the service notification as it was.
     */
    open fun setNotification(builder: NotificationConfig?) {
        if (null != builder) {
            Extension.setServiceNotification(
                ClashNotificationProvider(
                    createNotification(
                        getContext(),
                        builder
                    ), this
                )
            )
        }
    }

    override fun disconnect() {
        Clash.disconnect(getContext())
    }

    override fun isConnected(): Boolean {
        return super.isConnected()
    }

    companion object

    /**
     * Type matching is exact and case-sensitive, accepting only the listed spellings. For example,
     * "ss" maps to TYPE_SS, while "SS" or "VMess" falls to 0. Output order and size match the
     * input.
     */
    internal fun convertLines(clashLines: List<ClashLine>): MutableList<Line> {
        val size = clashLines.size
        val lines = ArrayList<Line>(size)
        for (i in 0 until size) {
            val line = Line()
            val clashLine = clashLines[i]
            line.name = clashLine.name
            line.type = when (clashLine.type) {
                "Trojan", "trojan" -> Line.TYPE_TROJAN
                "ShadowsocksR", "ssr" -> Line.TYPE_SSR
                "Shadowsocks", "ss" -> Line.TYPE_SS
                "Vmess", "vmess" -> Line.TYPE_V2RAY
                else -> 0
            }
            lines.add(line)
        }
        return lines
    }

    private fun fetchAndMerge(
        lines: List<ClashLine>?, content: String
    ): Observable<List<Line>> {
        // The raw content is saved before parsing, so Clash holds the fetched profile even if the
        // YAML casts below fail.
        Clash.get().saveProfile(content)

        // Maps each proxy name to its server address and skips entries without a server. A missing
        // name becomes the key "", and a duplicate name keeps the later server.
        val lineMap = HashMap<String, String>()
        val contentMap = Yaml().load<Any>(content) as Map<String, Any>
        val proxies = contentMap["proxies"] as MutableList<MutableMap<String, Any>>?
        if (proxies == null || proxies.isEmpty()) {
            // Failing here with no proxies lets the caller's onErrorResumeNext fallback supply
            // lines instead.
            return Observable.error(NullPointerException("No line..."))
        }
        for (node in proxies) {
            if (node["server"] != null) {
                lineMap[node["name"]?.toString() ?: ""] = node["server"].toString()
            }
        }
        val proxyGroups = contentMap["proxy-groups"] as ArrayList<MutableMap<String, Any>>?

        if (lines != null && lines.isNotEmpty()) {
            // Each ClashLine is round-tripped through JSON into a LinkedHashMap, so it can be
            // dumped as a YAML proxy map alongside the parsed free entries.
            val adapters = GsonBuilder()
                .registerTypeAdapter(ClashLineV2::class.java, ClashLineV2Adapter())
                .registerTypeAdapter(ClashLineTrojan::class.java, ClashLineTrojanAdapter())
                .registerTypeAdapter(ClashLineSS::class.java, ClashLineSSAdapter())
                .create()
            val paidProxies = ArrayList<LinkedHashMap<String, Any>>()
            lines.forEach {
                paidProxies.add(
                    adapters.fromJson<LinkedHashMap<String, Any>>(
                        adapters.toJson(it),
                        object : TypeToken<LinkedHashMap<String, Any>>() {}.type
                    )
                )
            }
            // Numbers come back from JSON as Double; the profile expects integers
            for (n in paidProxies) {
                // Replacing the value of an existing key is not a structural change, so assigning
                // while iterating keys is allowed. Conversion truncates, so 443.0 becomes 443.
                for (key in n.keys) {
                    if (n[key] is Double) {
                        n[key] = (n[key] as Double).toInt()
                    }
                }
            }
            // Inserting at index 0 keeps the paid entries, in their original order, ahead of every
            // free proxy.
            proxies.addAll(0, paidProxies)
            val paidNames = paidProxies.map { n ->
                n["name"].toString()
            }
            // Paid lines require a proxy-groups section. Only the first group gets the paid names,
            // placed at its front.
            if (proxyGroups!!.size > 0) {
                proxyNames(proxyGroups[0]).addAll(0, paidNames)
            }
            // This dump overwrites the raw profile saved at the start with the merged one.
            Clash.get().saveProfile(Yaml().dump(contentMap))
        }

        if (AppConfig.AUTO_GROUPS && proxies.isNotEmpty()) {
            if (proxyGroups!!.size > 0) {
                val autoName = getContext().getString(ClashStrings.proxy_group_auto)
                val fallbackName = getContext().getString(ClashStrings.proxy_group_fallback)
                // Existing groups with the localized auto or fallback name are removed first, so
                // repeated merges do not duplicate them.
                val iterator = proxyGroups.iterator()
                while (iterator.hasNext()) {
                    val node = iterator.next()
                    if (node["name"] != null && node["name"] == autoName) {
                        iterator.remove()
                    } else if (node["name"] != null && node["name"] == fallbackName) {
                        iterator.remove()
                    }
                }
                // Taken after the removal above, so if the old first group was an auto group, the
                // next remaining group becomes first.
                val firstProxyGroup = proxyGroups[0]
                val proxyNames = proxyNames(firstProxyGroup)
                // Removes references to the two group names, so the new groups' member lists do
                // not contain themselves.
                val nameIterator = proxyNames.iterator()
                while (nameIterator.hasNext()) {
                    val node = nameIterator.next()
                    if (autoName == node || fallbackName == node) {
                        nameIterator.remove()
                    }
                }
                val autoGroup = HashMap<String, Any>()
                val autoProxies = ArrayList<String>()
                // Both member lists are copies, so the later inserts into the first group do not
                // change them.
                autoProxies.addAll(proxyNames(firstProxyGroup))
                autoGroup["name"] = getContext().getString(ClashStrings.proxy_group_auto)
                autoGroup["type"] = "url-test"
                autoGroup["proxies"] = autoProxies
                val fallbackGroup = HashMap<String, Any>()
                val fallbackProxies = ArrayList<String>()
                fallbackProxies.addAll(proxyNames(firstProxyGroup))
                fallbackGroup["name"] = getContext().getString(ClashStrings.proxy_group_fallback)
                fallbackGroup["type"] = "fallback"
                fallbackGroup["proxies"] = fallbackProxies
                proxyGroups.add(autoGroup)
                proxyGroups.add(fallbackGroup)
                val allProxyNames = proxyNames(firstProxyGroup)
                // Inserting fallback, then auto, at index 0 leaves auto first. For example, [A, B]
                // becomes [auto, fallback, A, B].
                allProxyNames.add(0, fallbackGroup["name"]?.toString() ?: "")
                allProxyNames.add(0, autoGroup["name"]?.toString() ?: "")
                Clash.get().saveProfile(Yaml().dump(contentMap))
            }
        }

        // The reloaded profile is mapped by MergeFreeLines together with the paid lines and the
        // name-to-server map built above.
        return Clash.get().loadProfile().map<List<Line>>(MergeFreeLines(this, lines, lineMap)::invoke)
    }

    /**
     * The asset is read in full as UTF-8 on each subscription, and use closes the reader even if
     * reading fails.
     */
    internal fun loadBundledLines(paidLines: List<ClashLine>): Observable<List<Line>> {
        return Observable.create<String> { emitter ->
            val freeConfig = getContext().assets.open("clash.yaml")
            emitter.onNext(BufferedReader(InputStreamReader(freeConfig, Charsets.UTF_8)).use { it.readText() })
            emitter.onCompleted()
        }.flatMap { bundledContent ->
            fetchAndMerge(paidLines, bundledContent)
        }
    }

    /**
     * Unchecked cast returning the live list inside contentMap, so edits through it change what
     * later dumps write.
     */
    private fun proxyNames(proxyGroup: Map<String, Any>): ArrayList<String> {
        return proxyGroup["proxies"] as ArrayList<String>
    }

    /**
     * Builds one fixed shadowsocks line named by the localized free-error string.
     * importSubscriptionLines returns it when importing fails.
     */
    private fun sampleLines(): List<ClashLine> {
        val line = ClashLineSS()
        line.server = "abc.cc"
        line.port = 123
        line.type = "ss"
        line.cipher = "aes-256-gcm"
        line.password = "aaa"
        line.name = getContext().resources.getString(LineStrings.line_name_free_err)
        return mutableListOf<ClashLine>(line)
    }

    private fun fetchSubscriptionLines(
        subscription: Subscription, paidLines: List<ClashLine>? = null
    ): Observable<List<Line>> {
        // Only errors from fetchAndMerge reach FallbackToCachedLines, which gets the paid lines or
        // an empty list. Fetch errors pass through unchanged.
        return subscription.fetchSubscription().flatMap { content ->
            fetchAndMerge(paidLines, content).onErrorResumeNext(FallbackToCachedLines(paidLines ?: emptyList(), this)::invoke)
        }
    }

    private fun importSubscriptionLines(subscription: Subscription): Observable<List<ClashLine>> {
        // Runs when this method is called, not on subscription, so stored servers are cleared even
        // if the returned observable is never subscribed.
        MmkvManager.clearServers()

        // retry(1) resubscribes once, giving at most two fetch attempts. A remaining fetch, decode
        // or import error becomes sampleLines.
        return subscription.fetchSubscription().retry(1L)
            .map { v ->
                AngConfigManager.importBatchConfig(
                    Utils.decode(v), SubscriptionIds.fromUrl(subscription.url)
                )

                // mapNotNull drops ids whose config is missing or whose type parseServerLine does
                // not convert.
                val lines = MmkvManager.decodeServerList().mapNotNull { id ->
                    parseServerLine(id)
                }
                lines
            }.onErrorReturn {
                sampleLines()
            }
    }

    /**
     * Converts one stored server config into a Clash line, or returns null. Only the first vnext
     * or servers entry and the first VMess user are read.
     */
    private fun parseServerLine(id: String): ClashLine? {
        val server = MmkvManager.decodeServerConfig(id) ?: return null
        var line: ClashLine? = null
        when (server.configType) {
            EConfigType.VMESS -> {
                val config = server.outboundBean?.settings?.vnext?.get(0)
                var vmessLine: ClashLineV2? = null
                if (null != server.outboundBean && null != server.outboundBean?.settings && null != server.outboundBean?.settings?.vnext && null != config) {
                    vmessLine = ClashLineV2()
                    vmessLine.type = "vmess"
                    vmessLine.server = config.address
                    vmessLine.port = config.port
                    val userBean = config.users[0]
                    vmessLine.uuid = userBean.id
                    // A missing alterId becomes 0.
                    vmessLine.alterId = userBean.alterId?.toInt() ?: 0
                    vmessLine.cipher = userBean.security

                }
                val network = server.outboundBean?.streamSettings?.network
                if (network == "ws") {
                    vmessLine!!.network = "ws"
                    val wsOpts = WsOpts()
                    vmessLine.ws = wsOpts
                    vmessLine.ws?.path =
                        server.outboundBean?.streamSettings?.wsSettings?.path ?: "/"
                    vmessLine.ws?.headers = Header()
                    vmessLine.ws?.headers?.host =
                        server.outboundBean?.streamSettings?.wsSettings?.headers?.host ?: ""

                } else if (network == "tcp") {
                    server.outboundBean!!.streamSettings?.tcpSettings
                }
                // TLS is applied only to VMess lines. allowInsecure defaults to false and
                // serverName to "".
                if (vmessLine != null && server.outboundBean?.streamSettings?.security == "tls") {
                    vmessLine.tls = true
                    vmessLine.skipCert =
                        server.outboundBean?.streamSettings?.tlsSettings?.allowInsecure
                            ?: false
                    vmessLine.servername =
                        server.outboundBean?.streamSettings?.tlsSettings?.serverName ?: ""
                }
                line = vmessLine
            }

            // Shadowsocks and Trojan are both built as ClashLineSS. Only the type string tells
            // them apart.
            EConfigType.SHADOWSOCKS, EConfigType.TROJAN -> {
                val config = server.outboundBean?.settings?.servers?.get(0)
                if (null != config) {
                    line = ClashLineSS()
                    line.type =
                        if (server.configType == EConfigType.SHADOWSOCKS) "ss" else "trojan"
                    line.server = config.address
                    line.port = config.port
                    line.password = config.password
                    line.cipher = config.method
                }

            }

            else -> {
                Logger.log("when - else empty")
            }
        }
        if (line != null) {
            // The name comes from the config's remarks and is set after either branch, only when a
            // line was built.
            line.name = server.remarks
        }
        return line
    }

    private fun Subscription.fetchSubscription(): Observable<String> {
        // Mirror racing runs only when MIRROR_FETCH is positive and mirrorUrls is non-empty.
        // Otherwise a single fetch of url is used.
        if (0 < AppConfig.MIRROR_FETCH && null != this.mirrorUrls) {
            val urls = this.mirrorUrls
            if (!urls.isNullOrEmpty()) {
                val waitArrays = ArrayList<Observable<String>>()
                for (url in urls) {
                    waitArrays.add(UrlFetcher(url))
                }
                // Query the mirrors and the main URL together, with a sentinel after 15 s
                if (waitArrays.isNotEmpty()) {
                    // The main URL joins the race after the mirrors. The timer emits the "none"
                    // sentinel 15 s after subscription.
                    waitArrays.add(UrlFetcher(this.url))
                    waitArrays.add(
                        Observable.timer(15000, TimeUnit.MILLISECONDS)
                            .map(ConstantString("none")::invoke)
                            .doOnNext(LogUrlTimeout::invoke)
                    )
                }
                // mergeDelayError holds source errors until all sources finish. first takes the
                // earliest value passing NonEmptyStringCheck, and if the timer's "none" wins, that
                // value goes to SentinelStringError, built with the same sentinel.
                return if (waitArrays.isEmpty()) {
                    UrlFetcher(this.url)
                } else Observable.mergeDelayError(waitArrays)
                    .first(NonEmptyStringCheck::invoke)
                    .flatMap(SentinelStringError("none")::invoke)
            }
        }
        // Used when mirror fetching is off or there are no mirror URLs.
        return UrlFetcher(this.url)
    }

}
