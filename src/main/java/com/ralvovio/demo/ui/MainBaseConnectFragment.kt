/*
 * Drives a connect screen: it keeps the server list and the chosen line in step with
 * UnifiedVpnManager, checks the user before a connection attempt, and turns VPN state events into
 * updateUi calls for subclasses. onViewCreated must run first, since it creates the two view
 * models that reqLine and the observers use, and it starts the first line request. List results
 * flow through onLinesLoaded into setState, while connection results flow from startConnect or
 * onVpnConnectStateChanged into the open onX hooks. A config change while connected is handled
 * across showConfigChangedDialog, the Stopped event and a delayed reconnect whose subscription
 * onDestroy releases.
 */
package com.ralvovio.demo.ui

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.ralvovio.connect.Line
import com.ralvovio.demo.AppStore
import com.ralvovio.demo.ConnectStatus
import com.ralvovio.demo.UnifiedVpnManager
import com.ralvovio.demo.FragmentTracker
import com.ralvovio.demo.PackageUtils
import com.ralvovio.demo.R
import com.ralvovio.demo.RemoteConfigRepository
import com.ralvovio.demo.SignStatusEvent
import com.ralvovio.demo.StringIds2
import com.ralvovio.demo.UserManager
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.LineListViewModel
import com.ralvovio.presentation.vm.user.UserSignInViewModel
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * Subclasses override setState, updateUi and the onX hooks to draw the screen, while the list and
 * connection logic stays here.
 */
open class MainBaseConnectFragment : ParentFragment {

    constructor() : super()

    constructor(@LayoutRes layoutResID: Int) : super(layoutResID)

    // Loading state of the server list
    enum class ListState {
        None, Loading, Error, Empty, Success
    }

    // Connection lifecycle state
    enum class ConnectionStatus {
        None, Verifying, VerifyError, Connecting, Connected, Disconnecting, Testing
    }

    /**
     * Last state passed to setState; reqLine reads it to skip a request while Loading, and
     * onResume only overwrites None, Success or Empty, so Loading and Error survive a resume.
     */
    private var listState: ListState = ListState.None
    /**
     * Set by the config-changed dialog just before disconnecting; the next Stopped event clears it
     * and schedules a reconnect, so a disconnect started any other way does not reconnect.
     */
    private var connectConfigChangeDisconnect = false
    /**
     * Pending delayed reconnect, kept so onDestroy can unsubscribe it.
     */
    private var reconnectSubscription: Subscription? = null

    /**
     * Both view models are assigned in onViewCreated; reqLine or autoSignIn called before then
     * would throw for an uninitialized lateinit property.
     */
    private lateinit var linesViewModel: LineListViewModel
    private lateinit var userViewModel: UserSignInViewModel

    @Suppress("UNCHECKED_CAST")
    private fun onLinesLoaded(resource: Resource<*>) {
        when (resource) {
            is Resource.Success<*> -> {
                val lines = resource.data as List<Line>?
                if (lines != null) {
                    // Stays -1 unless the current line is found by equality in the new list; the
                    // matching list element then replaces the stored line, so later reads get the
                    // freshly loaded object.
                    var lineSelectId = -1L
                    if (UnifiedVpnManager.currentLine != null) {
                        val selectedLine = UnifiedVpnManager.currentLine
                        for (line in lines) {
                            if (line == selectedLine) {
                                UnifiedVpnManager.setCurrentLine(line)
                                lineSelectId = line.id
                            }
                        }
                    }
                    // The selected line was not found and the server list is not empty
                    if (lineSelectId < 0L) {
                        // If the list is empty but a line was already selected, that line stays
                        // current, so the state set below is Success rather than Empty.
                        if (lines.isNotEmpty()) {
                            UnifiedVpnManager.setCurrentLine(lines[0])
                        }
                    }
                    // Example: no line selected and lines [A, B] picks A and gives Success; no
                    // line selected and an empty list leaves currentLine null and gives Empty. A
                    // null data list sets no state at all.
                    setState(if (UnifiedVpnManager.currentLine == null) ListState.Empty else ListState.Success)
                }
            }
            is Resource.Failure<*> -> setState(ListState.Error)
            else -> {}
        }
    }

    private fun onUserResource(resource: Resource<*>) {}

    /**
     * reqLine and onResume read listState, so an override that skips super leaves them working
     * from the old value.
     */
    protected open fun setState(state: ListState) {
        this.listState = state
    }

    // Disconnect then reconnect if config changed while connected
    private fun showConfigChangedDialog() {
        val vpn = UnifiedVpnManager
        // The dialog appears only when the changed flag is set and the service is connected; with
        // no context it is not shown.
        if (vpn.consumeChangedFlag()) {
            if (vpn.isServiceConnected) {
                val context = context
                if (context != null) {
                    AlertDialog.Builder(context)
                        .setMessage(StringIds2.connect_config_changed_dialog)
                        .setPositiveButton(StringIds2.connect_config_changed_dialog_ok) { dialog, which ->
                            connectConfigChangeDisconnect = true
                            disconnect()
                            dialog.dismiss()
                        }
                        .setNegativeButton(StringIds2.connect_config_changed_dialog_cancel, null)
                        .create()
                        .show()
                }
            }
        }
    }

    private fun autoSignIn() {
        userViewModel.autoSign(true)
    }

    protected open fun onConnectFailure(message: String = getString(StringIds2.error_retry)) {
        onVerifyError(message)
    }

    // Scales a size given for a 360-wide layout to the screen width
    private fun scale(size: Int): Int {
        // Integer math, multiplied before dividing: on a 1080-pixel-wide screen scale(100) = 1080
        // * 100 / 360 = 300.
        return PackageUtils.getScreenWidth() * size / 360
    }

    protected open fun updateUi(status: ConnectionStatus, message: String? = "") {}

    override fun onDisplay() {
        super.onDisplay()
        FragmentTracker.trackDisplay(this)
    }

    protected fun startConnect() {
        val vpn = UnifiedVpnManager
        // Checks run in this order and the first one that fails reports through onVerifyError and
        // returns; vpn.connect is reached only when all of them pass.
        if (!vpn.isLineSelected) {
            onVerifyError(getString(StringIds2.connect_error_unready))
            return
        }
        if (UserManager.getInstance().isVipExpired() && !FragmentTracker.isUnlocked(this)) {
            onVerifyError(getString(StringIds2.user_vip_expired))
            return
        }
        // A null current line counts as type 0, so for a non-VIP user any line whose type is below
        // 10 is refused here.
        if (!UserManager.getInstance().isVip() && (vpn.currentLine?.type ?: 0) < 10) {
            onVerifyError(getString(StringIds2.user_vip_expired))
            return
        }
        if (!UserManager.getInstance().isTrafficExceeded()) {
            onVerifyError(getString(StringIds2.user_traffic_out))
            return
        }
        val activity = activity
        if (activity != null) {
            // Success of this call only moves the UI to Connecting; Connected arrives later
            // through onVpnConnectStateChanged. With no activity attached nothing happens.
            vpn.connect(activity)
                .subscribe({
                    onConnecting()
                }, {
                    if (it is IllegalAccessException) {
                        onConnectFailure(getString(StringIds2.error_retry))
                    } else {
                        onConnectFailure(getString(StringIds2.error_retry))
                    }
                })
        }
    }

    // Called when VPN connection is established
    protected open fun onConnected() {
        updateUi(ConnectionStatus.Connected)
        AppStore.getInstance().onConnected()
        FragmentTracker.trackConnected(this)
    }

    protected fun toggleConnection() {
        val vpn = UnifiedVpnManager
        // The choice rests only on whether the service is connected, so a tap while connecting
        // (service connected) disconnects.
        if (vpn.isServiceConnected) {
            disconnect()
        } else {
            startConnect()
        }
    }

    // Called while the VPN is connecting
    protected open fun onConnecting() {
        updateUi(ConnectionStatus.Connecting)
    }

    protected open fun onStopping() {}

    // Called on error before or during connection
    protected open fun onVerifyError(message: String) {
        updateUi(ConnectionStatus.VerifyError, message)
    }

    protected open fun onDisconnected() {
        updateUi(ConnectionStatus.None)
    }

    open fun onLineChanged(entry: String) {
        setState(ListState.Success)
        val activity = activity
        if (activity != null) {
            val vpn = UnifiedVpnManager
            // When connected, the manager is asked to reconnect with a delay; when not connected
            // only the list state changes.
            if (vpn.isServiceConnected) {
                vpn.reconnectWithDelay(activity)
            }
        }
    }

    open fun onSignStatusChanged(signStatusEvent: SignStatusEvent) {
        setState(ListState.None)
    }

    open fun onUserInfoUpdated(unused: String) {
        val vpn = UnifiedVpnManager
        // Shows Loading only when no line is selected yet, so a refresh with a line already in
        // place runs without the Loading state.
        reqLine(!vpn.hasCurrentLine)
    }

    open fun onUserPlanPurchased(unused: String) {
        reqLine(true, false)
    }

    protected open fun reqLine(updateUi: Boolean = true, init: Boolean = false) {
        // A request shown as Loading blocks another one; a quiet request (updateUi false) never
        // sets Loading, so it does not block later calls.
        if (listState == ListState.Loading) {
            return
        }
        linesViewModel.list(init)
        if (updateUi) {
            setState(ListState.Loading)
        }
    }

    override fun onResume() {
        super.onResume()
        val vpn = UnifiedVpnManager
        // if service is still connected, update ui
        if (vpn.isServiceConnected) {
            // Restores the Connected look after returning to the screen; the not-connected case is
            // left to the state events.
            updateUi(ConnectionStatus.Connected)
        }
        if (listOf(ListState.None, ListState.Success, ListState.Empty)
                .contains(listState)
        ) {
            setState(if (!vpn.hasCurrentLine) ListState.Empty else ListState.Success)
        }
        // Runs on each resume, so a config change made while away is offered when the user comes
        // back.
        showConfigChangedDialog()
        // Notify FragmentTracker
        FragmentTracker.trackResume(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // View models
        linesViewModel = ViewModelProviders.of(this).get(LineListViewModel::class.java)
        linesViewModel.observerData(this) { onLinesLoaded(it) }
        userViewModel = ViewModelProviders.of(this).get(UserSignInViewModel::class.java)
        userViewModel.observerData(this) { onUserResource(it) }
        // Register the auto sign-in callback
        RemoteConfigRepository.refreshIfNeeded {
            autoSignIn()
        }
        // Request server list
        if (AppStore.getInstance().isLoggedIn()) {
            // The first list request uses init = true and only happens for a logged-in user.
            reqLine(init = true)
        }

        val vpn = UnifiedVpnManager
        if (vpn.hasCurrentLine) {
            setState(ListState.Success)
        }

        // Sets the initial UI from the service state, since no state event may arrive for a
        // connection already up.
        updateUi(if (vpn.isServiceConnected) ConnectionStatus.Connected else ConnectionStatus.None)

        // Set up Lottie animations once the page is laid out: percent offsets need its size
        view.post { addLottieAnimations() }
    }

    private fun addLottieAnimations() {
        val group = view?.findViewById<FrameLayout>(R.id.layoutLottie) ?: return
        val animations = RemoteConfigRepository.getAnimatorsFromCache() ?: return
        animations.forEach { item ->
            val animatorView = LottieAnimationView(requireContext())
            // A width and height of 1 mean full screen: the view fills the group and gets no
            // margins.
            val isFullScreen = item.width == item.height && item.height == 1
            val layoutParams = FrameLayout.LayoutParams(
                if (isFullScreen) ViewGroup.LayoutParams.MATCH_PARENT else scale(item.width),
                if (isFullScreen) ViewGroup.LayoutParams.MATCH_PARENT else scale(item.height)
            )
            // direction picks the corner: 1 bottom-start, 2 bottom-end, 3 top-end, any other value
            // top-start; the margins below go on the two sides that touch that corner.
            layoutParams.gravity = when (item.direction) {
                1 -> Gravity.BOTTOM or Gravity.START
                2 -> Gravity.BOTTOM or Gravity.END
                3 -> Gravity.TOP or Gravity.END
                else -> Gravity.TOP or Gravity.START
            }
            if (!isFullScreen) {
                when (item.direction) {
                    1 -> {
                        // With ot == 1, x and y are percentages of the group's measured size, e.g.
                        // width 1000 and x 25 give a 250-pixel margin; any other ot treats them as
                        // 360-based sizes run through scale.
                        layoutParams.marginStart = if (item.ot == 1) (group.measuredWidth * item.x / 100) else scale(item.x)
                        layoutParams.bottomMargin = if (item.ot == 1) (group.measuredHeight * item.y / 100) else scale(item.y)
                    }
                    2 -> {
                        layoutParams.marginEnd = if (item.ot == 1) (group.measuredWidth * item.x / 100) else scale(item.x)
                        layoutParams.bottomMargin = if (item.ot == 1) (group.measuredHeight * item.y / 100) else scale(item.y)
                    }
                    3 -> {
                        layoutParams.marginEnd = if (item.ot == 1) (group.measuredWidth * item.x / 100) else scale(item.x)
                        layoutParams.topMargin = if (item.ot == 1) (group.measuredHeight * item.y / 100) else scale(item.y)
                    }
                    else -> {
                        layoutParams.marginStart = if (item.ot == 1) (group.measuredWidth * item.x / 100) else scale(item.x)
                        layoutParams.topMargin = if (item.ot == 1) (group.measuredHeight * item.y / 100) else scale(item.y)
                    }
                }
            }
            group.addView(animatorView, layoutParams)
            animatorView.speed = item.speed.toFloat()
            animatorView.repeatCount = LottieDrawable.INFINITE
            animatorView.setAnimationFromUrl(item.url)
            // Frame limits apply only when positive, so 0 leaves that end of the animation's range
            // unchanged.
            if (item.minFlame > 0) {
                animatorView.setMinFrame(item.minFlame)
            }
            if (item.maxFlame > 0) {
                animatorView.setMaxFrame(item.maxFlame)
            }
            animatorView.playAnimation()
        }
    }

    // Called when the VPN connection state changes
    open fun onVpnConnectStateChanged(status: ConnectStatus) {
        val action: () -> Unit = {}
        when (status) {
            // Idle and Stopped both end in onDisconnected; only Stopped can trigger the reconnect
            // below.
            ConnectStatus.Idle -> onDisconnected()
            ConnectStatus.Stopping -> onStopping()
            ConnectStatus.Stopped -> {
                onDisconnected()
                action()
                if (connectConfigChangeDisconnect) {
                    connectConfigChangeDisconnect = false
                    // Waits 500 ms after Stopped, then switches to the main thread before
                    // startConnect, which runs all of its checks again.
                    reconnectSubscription = Observable.timer(500L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe {
                            startConnect()
                        }
                }
            }
            ConnectStatus.Connecting -> onConnecting()
            ConnectStatus.Connected -> {
                onConnected()
                action()
            }
            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a reconnect still pending, so startConnect does not run after the fragment is
        // destroyed.
        reconnectSubscription?.unsubscribe()
    }

    private fun disconnect() {
        // Only requests the disconnect; UI updates come later from the Stopping and Stopped events
        // in onVpnConnectStateChanged.
        UnifiedVpnManager.disconnectService()
    }
}
