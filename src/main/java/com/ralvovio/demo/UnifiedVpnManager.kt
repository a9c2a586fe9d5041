/*
 * Gathers the connection library's line state and the app's settings into one singleton that
 * screens use to pick lines and to start, stop and restart a VPN tunnel. Connecting runs through
 * the installed tunnel service: prepareConnect on an IO thread, then the system VPN consent check,
 * then start on the main thread. When consent needs a dialog, the activity result comes back
 * through onVpnPermissionResult, which starts the service. Until setService or setTunnelService
 * has run, connecting, reconnecting, measuring and fetching return false, null, empty results or
 * do nothing. Settings setters raise a shared changed flag, which consumeChangedFlag reads and
 * clears.
 */
package com.ralvovio.demo

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.VpnService
import android.os.SystemClock
import com.ralvovio.connect.ConnectManager
import com.ralvovio.connect.Line
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object UnifiedVpnManager {

  /**
   * Raised by the settings setters and cleared by consumeChangedFlag, so a caller can tell whether
   * settings changed since it last checked.
   */
  private var changedFlag: Boolean = false

  private val context: Context?
    get() = ResourceHelper.getInstance().context

  val currentLine: Line?
    get() = ConnectManager.line

  val lineList: List<Line>?
    get() = ConnectManager.lines

  val currentName: String?
    get() = ConnectManager.lineName

  val isPerAppProxyEnabled: Boolean
    get() = Settings.instance.isPerAppProxyEnabled

  val isIpv6Enabled: Boolean
    get() = Settings.instance.isIpv6Enabled

  val isUdpEnabled: Boolean
    get() = Settings.instance.isUdpEnabled

  val proxyMode: RouteMode
    get() = Settings.instance.routeMode

  val proxyApps: String
    get() = Settings.instance.proxyApps

  /**
   * With no line selected this emits an error, and with no tunnel service it emits false. The
   * filter drops the false from prepareVpn, so when a consent dialog must be shown nothing is
   * emitted and starting is left to onVpnPermissionResult. With consent already granted, start
   * runs on the main thread and true is emitted.
   */
  fun connect(activity: Activity): Observable<Boolean> =
      if (!isLineSelected) Observable.error(IllegalAccessException("Can not connect")) else tunnelService
          ?.prepareConnect()
          ?.flatMap { Observable.just(prepareVpn(activity)) }
          ?.filter { it }
          ?.subscribeOn(Schedulers.io())
          ?.observeOn(AndroidSchedulers.mainThread())
          ?.doOnNext { tunnelService?.start() } ?: Observable.just(false)

  private fun reset() = Unit

  // Asks for VPN consent; the answer arrives in onVpnPermissionResult
  private fun prepareVpn(activity: Activity): Boolean {
    // VpnService.prepare returns null when the app already holds VPN consent.
    val intent = VpnService.prepare(activity)
    return if (intent != null) {
      // This request code must match the one checked in onVpnPermissionResult.
      activity.startActivityForResult(intent, 10010)
      false
    } else true
  }

  fun clearLines() {
    ConnectManager.clearLines()
  }

  fun disconnect() {
    disconnectService()
  }

  val state: Int get() = ConnectManager.connectCount

  val nameOrEmpty: String get() = currentName ?: ""

  val connectedDuration: Long
    get() {
      val last = ConnectManager.lastConnectTime
      // A negative last time means there is no connection yet, which gives 0. Otherwise the result
      // is milliseconds on the elapsedRealtime clock: last 5000 and now 65000 give 60000.
      return if (last < 0) 0L else SystemClock.elapsedRealtime() - last
    }

  /**
   * Emits a single list once all packages have been mapped, and an empty list when there is no
   * context.
   */
  fun getInstalledApps(): Observable<MutableList<AppInfo>> = installedApps().map {
    AppInfo(
        context?.packageManager,
        it.applicationInfo,
        it.packageName
    )
  }.toList()

  /**
   * Returns true at most once for each batch of setting changes, because reading the flag also
   * resets it.
   */
  fun consumeChangedFlag(): Boolean {
    val flag = this.changedFlag
    this.changedFlag = false
    return flag
  }

  // Other installed packages that request the INTERNET permission
  @SuppressLint("QueryPermissionsNeeded")
  private fun installedApps(): Observable<PackageInfo> = Observable
      .just(context != null)
      .filter { it }
      .flatMap {
        Observable.from(
            context?.packageManager?.getInstalledPackages(PackageManager.GET_PERMISSIONS)
        )
      }
      .filter {
        // Drops this app itself and packages that request no permissions before checking for
        // INTERNET.
        it.packageName != context?.packageName &&
            !ListUtils.isEmpty(it.requestedPermissions) &&
            listOf(*it.requestedPermissions)
                .contains(Manifest.permission.INTERNET)
      }

  private fun startConnecting() {
    // Reports Connecting before starting, so listeners see that state first.
    ConnectManager.onStateChanged(context!!, ConnectStatus.Connecting, "")
    val service = tunnelService
    service?.start()
  }

  fun disconnectService() = tunnelService?.disconnect()

  val isLineSelected: Boolean
    get() = currentLine != null
  val hasCurrentLine: Boolean
    get() = currentLine != null

  fun onVpnPermissionResult(context: Context, requestCode: Int, result: Int) {
    Logger.log("VCM handlerVpnPermissionResult")
    // Only the request code from prepareVpn is handled. A refusal puts the state back to Idle.
    if (requestCode == 10010) if (result == Activity.RESULT_OK) startConnecting() else {
      ConnectManager.onStateChanged(
          context,
          ConnectStatus.Idle,
          ""
      )
      reset()
    }
  }

  private var cachedSetting: String? = null

  fun setCachedSetting(value: String?) {
    cachedSetting = value
  }

  private var tunnelService: TunnelService? = null

  /** The notification that the VPN service shows while it runs. */
  var notificationHelper: NotificationHelper? = null
    private set

  /** Keeps the notification and starts the Clash connector as the tunnel service. */
  fun setService(helper: NotificationHelper?) {
    notificationHelper = helper
    val connector = ClashConnector()
    // The status listener only logs each change.
    connector.initialize(ResourceHelper.instance.getApplication(), Listener<ConnectStatus> { Logger.log("VCM $it") })
    // The config is applied only when both the helper and its config are non-null.
    helper?.config?.let(connector::setConfig)
    setTunnelService(connector)
  }

  /** Stops the VPN connection (MergeApplication does it after an app upgrade). */
  fun stopConnection() {
    disconnectService()
  }

  fun setTunnelService(service: TunnelService) {
    tunnelService = service
  }

  fun addLineIfAbsent(
    line: Line,
    checkExistence: Boolean = true
  ) {
    // Lines count as duplicates only when host, port, type and name all match. With checkExistence
    // false, the line is added without scanning.
    var exists = false
    if (checkExistence) {
      lineList?.forEach {
        if (it.host == line.host && it.port == line.port && it.type == line.type && it.name == line.name) exists = true
      }
    }
    if (!exists) ConnectManager.addLine(line)
  }

  val isServiceConnected: Boolean
    get() = tunnelService?.isConnected == true

  fun measureLine(line: Line): Observable<Long>? = tunnelService?.measure(line)

  fun onServiceDestroy() {
    tunnelService?.onDestroy()
  }

  fun reconnectWithDelay(activity: Activity) {
    tunnelService?.disconnect()
    var subscription: rx.Subscription? = null
    // Polls every 100 ms on the main thread until the service reports it is disconnected, then
    // cancels the poll and runs prepareConnect and start. No consent check is made here, unlike
    // connect. The poll stops once the activity is destroyed.
    subscription = Observable.interval(100L, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .takeWhile { !activity.isDestroyed }
        .doOnNext {
          // With no service set, the tick is skipped and polling goes on.
          val service = tunnelService ?: return@doOnNext
          if (!service.isConnected && !activity.isDestroyed) {
            subscription?.unsubscribe()
            tunnelService!!.prepareConnect()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { tunnelService?.start() }
                .subscribe()
          }
        }
        .subscribe()
  }

  fun setIpv6Enabled(value: Boolean) {
    Settings.instance.setIpv6Enabled(value)
    this.changedFlag = true
  }

  fun setCurrentLine(line: Line?) {
    ConnectManager.line = line
  }

  fun setPerAppProxyEnabled(value: Boolean) {
    Settings.instance.setPerAppProxyEnabled(value)
    this.changedFlag = true
  }

  fun setProxyApps(value: String) {
    Settings.instance.setProxyApps(value)
    this.changedFlag = true
  }

  fun setProxyMode(value: RouteMode) {
    Settings.instance.setRouteMode(value)
    this.changedFlag = true
  }

  fun saveSelectedApps(selectedApps: MutableList<AppInfo>?) {
    if (selectedApps == null) return
    // The app's own package is always appended, and this changes the caller's list.
    selectedApps.add(
        AppInfo(
            context?.packageManager,
            context?.applicationInfo,
            context?.packageName
        )
    )
    val sb = StringBuilder()
    // Package names are joined with newlines. For example, selected a.b plus own package x.y gives
    // "a.b\nx.y".
    for (i in selectedApps.indices) {
      if (i > 0) sb.append("\n")
      sb.append(selectedApps[i].packageName)
    }
    val joined = sb.toString()
    // An unchanged list returns without writing anything or raising the flag.
    if (sb.toString() == proxyApps) return
    setProxyApps(joined)
    this.changedFlag = true
  }

  fun setExcludedApps(value: Array<String?>?) = Settings.instance.setExcludedApps(value)

  fun setUdpEnabled(value: Boolean) {
    Settings.instance.setUdpEnabled(value)
    this.changedFlag = true
  }

  // The argument array is handed over as one single element
  fun sendCommand(
    context: Context,
    vararg args: Any
  ) {
    tunnelService?.send(context, args)
  }

  fun fetchLines(
    freeSubscription: Subscription?,
    paidSubscription: Subscription?
  ): Observable<List<Line>> = tunnelService?.fetchLines(freeSubscription, paidSubscription)
      ?.map {
        // Each emission clears the stored lines before adding the fetched ones, so the stored list
        // is replaced, not merged.
        clearLines()
        // Entries that only carry remaining traffic, expiry time or website info are skipped
        val withoutLineNames = mutableListOf<Line>()
        // Lines with empty names are dropped as well.
        it.forEach { line ->
          if (line.name.isNotEmpty() && !(line.name.contains("剩余流量") ||
                  line.name.contains("过期时间") ||
                  line.name.contains("網址") ||
                  line.name.contains("剩餘流量") ||
                  line.name.contains("過期時間"))
          ) withoutLineNames.add(line)
        }
        // addLineIfAbsent runs with its default check, so duplicates within the fetched batch are
        // added only once.
        withoutLineNames.forEach(::addLineIfAbsent)
        // Returns a copy of ConnectManager's lines after they have been added.
        lineList?.toList()
      } ?: Observable.just(mutableListOf())

}
