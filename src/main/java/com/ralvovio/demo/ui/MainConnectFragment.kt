/*
 * Drives the main connect screen from VPN connection state, line-list state and user events posted
 * on RxBus. The base class calls the lifecycle-style hooks onConnecting, onConnected and
 * onDisconnected, plus updateUi and setState. These hooks toggle a shimmer hint, an elapsed-time
 * clock and the visibility of the connected and disconnected layouts. The clock is an Rx interval
 * held in timerSubscription: it is started on connect and resume and stopped on disconnect and
 * stop. The shimmer animation is kept in the shimmer view's tag. RxBus registration is paired
 * across onCreate and onDestroy so the annotated overrides receive bus events only while the
 * fragment exists.
 */
package com.ralvovio.demo.ui

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.google.android.material.snackbar.Snackbar
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.ralvovio.common.widget.dialog.MessageDialog
import com.ralvovio.demo.ActivityNavigator
import com.ralvovio.demo.BuildConfigFlags
import com.ralvovio.demo.ColorIds
import com.ralvovio.demo.ConnectAdController
import com.ralvovio.demo.ConnectStatus
import com.ralvovio.demo.UnifiedVpnManager
import com.ralvovio.demo.DrawerAction
import com.ralvovio.demo.FragmentMainConnect3Binding
import com.ralvovio.demo.HelpCenter
import com.ralvovio.demo.ImageLoader
import com.ralvovio.demo.LayoutIds
import com.ralvovio.demo.LineFormatter
import com.ralvovio.demo.ListUtils
import com.ralvovio.demo.Navigator
import com.ralvovio.demo.NetworkUtils
import com.ralvovio.demo.PriceFormatter
import com.ralvovio.demo.RemoteConfigRepository
import com.ralvovio.demo.ResourceIds
import com.ralvovio.demo.SignStatusEvent
import com.ralvovio.demo.StringIds2
import com.ralvovio.demo.StyleIds
import com.ralvovio.demo.UserManager
import com.ralvovio.demo.viewBinding
import com.ralvovio.presentation.bean.User
import com.romainpiel.shimmer.Shimmer
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class MainConnectFragment : MainBaseConnectFragment(LayoutIds.fragment_main_connect3) {

    // 计时器
    private var timerSubscription: Subscription? = null

    private val binding by viewBinding(FragmentMainConnect3Binding::bind)

    /**
     * The shimmer and the clock are mutually exclusive: once connected, the animated hint stops
     * and the per-second duration clock starts.
     */
    override fun onConnected() {
        super.onConnected()
        stopShimmer()
        startClock()
    }


    /**
     * The shimmer is started here and stopped in onConnected; startShimmer is idempotent, so
     * repeated connecting callbacks do not stack animations.
     */
    override fun onConnecting() {
        super.onConnecting()
        startShimmer()
        ConnectAdController.prepareConnected(this)
    }

    @SuppressLint("SetTextI18n")
    override fun updateUi(state: ConnectionStatus, message: String?) {
        super.updateUi(state, message)
        // The duration text is cleared for every state, so only the Connected branch leaves a time
        // on screen.
        binding.textDuration.text = ""
        when (state) {
            ConnectionStatus.Connected -> {
                setConnectedVisibility(true)
                // The duration is filled immediately because Observable.interval first emits only
                // after one second, which would otherwise leave the field blank for that second.
                updateDuration()
            }

            ConnectionStatus.None, ConnectionStatus.Disconnecting -> {
                setConnectedVisibility(false)
            }

            ConnectionStatus.VerifyError -> {
                // A verify error shows a snackbar only when there is a non-empty message and the
                // fragment still has a view; the layout switches to disconnected either way.
                if (message.isNullOrEmpty().not()) {
                    val view = view
                    if (view != null) {
                        // The duration is given in milliseconds, so 10_000 keeps the snackbar up
                        // for ten seconds unless its action is tapped.
                        Snackbar.make(view, message.toString(), 10_000)
                            .setAction(StringIds2.text_confirm) { onSnackbarAction(it) }
                            .show()
                    }
                }
                setConnectedVisibility(false)
            }

            else -> Unit
        }
    }

    override fun setState(state: ListState) {
        super.setState(state)
        // The listener is cleared first so the line name is tappable only in the Error state,
        // which re-adds it below.
        binding.textLineName.setOnClickListener(null)
        // None is not drawn directly: it recurses once into Success when a current line exists,
        // otherwise into Empty.
        when (state) {
            //有已选线路则显示线路，否则显示为空
            ListState.None -> setState(if (UnifiedVpnManager.hasCurrentLine) ListState.Success else ListState.Empty)
            //获取线路中
            ListState.Loading -> {
                binding.textLineName.text = getString(StringIds2.connect_line_loading_hint)
                binding.imageLineIcon.visibility = View.INVISIBLE
                binding.progressLine.visibility = View.VISIBLE
                binding.viewLineEmpty.visibility = View.GONE
            }
            //无线路
            ListState.Empty -> {
                binding.textLineName.text = getString(StringIds2.connect_line_none_hint)
                binding.imageLineIcon.visibility = View.GONE
                binding.progressLine.visibility = View.GONE
                binding.viewLineEmpty.visibility = View.VISIBLE
            }
            //获取线路失败
            ListState.Error -> {
                binding.textLineName.text = getString(StringIds2.connect_line_err_hint)
                binding.imageLineIcon.visibility = View.GONE
                binding.progressLine.visibility = View.GONE
                binding.viewLineEmpty.visibility = View.GONE
                // In the error state, tapping the line name calls reqLine through reconnect to
                // fetch the lines again.
                binding.textLineName.setOnClickListener { reconnect(it) }
            }
            //有线路
            ListState.Success -> {
                val line = UnifiedVpnManager.currentLine
                // If no current line is set, the Success branch changes nothing, so whatever the
                // previous state drew stays visible.
                if (line != null) {
                    binding.textLineName.text = line.name
                    binding.imageLineIcon.visibility = View.VISIBLE
                    binding.progressLine.visibility = View.GONE
                    binding.viewLineEmpty.visibility = View.GONE
                    ImageLoader.load(context, binding.imageLineIcon, LineFormatter.flagUrl(line))
                }
            }

            else -> Unit
        }
    }

    override fun onDisconnected() {
        super.onDisconnected()
        // Only the clock is stopped here; the shimmer is restarted by the next onConnecting call.
        stopClock()

    }

    companion object {
        fun newInstance(): MainConnectFragment {
            return MainConnectFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This registration must be matched by the unregister in onDestroy, or the bus would keep
        // delivering events to a destroyed fragment.
        RxBus.get().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
        ConnectAdController.onDestroy(this)
    }

    /**
     * Delivered on the main thread, so the base handler may touch views directly.
     */
    @Subscribe(tags = [Tag("line_changed")], thread = EventThread.MAIN_THREAD)
    override fun onLineChanged(it: String) {
        super.onLineChanged(it)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The clock is restarted because onStop stops it; startClock only ticks when
        // UnifiedVpnManager.isServiceConnected is true.
        startClock()
        ConnectAdController.onConnectedScreen(this)
    }

    @Subscribe(tags = [Tag("sign_in_status_changed")], thread = EventThread.MAIN_THREAD)
    override fun onSignStatusChanged(it: SignStatusEvent) {
        // The text is cleared before the base handler runs, so the TextWatcher restores the hint
        // until new text is set.
        binding.textLineName.text = ""
        super.onSignStatusChanged(it)
    }

    override fun onStop() {
        super.onStop()
        // Stopping the timer here means no updateDuration calls run while the screen is not
        // visible.
        stopClock()
    }

    @Subscribe(tags = [Tag("user_info_updated")], thread = EventThread.MAIN_THREAD)
    override fun onUserInfoUpdated(it: String) {
        super.onUserInfoUpdated(it)
        HelpCenter.refresh()
        // The checks run in order and the first match wins; for example, a VIP that is expiring
        // soon with traffic also near its limit shows only the expiring-soon text.
        if (UserManager.getInstance().isVipExpiringSoon()) {
            binding.textUserStatus.text = getString(StringIds2.user_vip_expire_soon)
        } else if (UserManager.getInstance().isVipExpired()) {
            binding.textUserStatus.text = getString(StringIds2.user_vip_expired)
        } else if (UserManager.getInstance().isTrafficNearLimit()) {
            binding.textUserStatus.text = getString(StringIds2.user_traffic_out_soon)
        } else if (UserManager.getInstance().isTrafficWithinLimit()) {
            binding.textUserStatus.text = getString(StringIds2.user_traffic_out)
        } else {
            binding.textUserStatus.text = ""
        }
    }

    @Subscribe(tags = [Tag("user_plan_purchased")], thread = EventThread.MAIN_THREAD)
    override fun onUserPlanPurchased(it: String) {
        super.onUserPlanPurchased(it)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnDrawer.setOnClickListener { toggleDrawer(it) }
        binding.btnConnect.setOnClickListener { toggleConnection(it) }
        binding.btnSettings.setOnClickListener { openSettings(it) }
        binding.btnNotification.setOnClickListener { openNotifications(it) }
        binding.textShimmer.setReflectionColor(resources.getColor(ColorIds.colorPrimary))
        binding.fabHelp.setOnClickListener { showHotspotHelp(it) }
        binding.fabHelp.visibility =
            if (RemoteConfigRepository.hasCrispKey()) View.VISIBLE else View.GONE
        //模块
        when {
            // If UI_MODE matches neither value, the buttons keep the visibility set in the layout.
            BuildConfigFlags.UI_MODE == BuildConfigFlags.UI_MODE_DRAWER -> {
                binding.btnDrawer.visibility = View.VISIBLE
                binding.btnUser.visibility = View.VISIBLE
                binding.btnSettings.visibility = View.GONE
            }

            BuildConfigFlags.UI_MODE == BuildConfigFlags.UI_MODE_SETTINGS -> {
                binding.btnDrawer.visibility = View.GONE
                binding.btnUser.visibility = View.GONE
                binding.btnSettings.visibility = View.VISIBLE
            }
        }

        // The notification button is shown only when the remote notice value is exactly 1; any
        // other value hides it.
        binding.btnNotification.visibility =
            if (RemoteConfigRepository.getNoticeValue() == 1) View.VISIBLE else View.GONE
        binding.layoutSelectLine.setOnClickListener { openLineList(it) }
        binding.layoutCurrentLine.setOnClickListener { openLinePicker(it) }
        binding.btnUser.setOnClickListener { requestUser(it) }
        binding.textLineName.addTextChangedListener(object : TextWatcher {
            // The hint is captured once when the watcher is added, so it can be restored whenever
            // the text becomes empty again.
            private val hint = binding.textLineName.hint

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // When ListUtils.isEmpty reports the text as empty, the hint is shown; otherwise
                // it is removed, and the view is then invalidated so the change is redrawn.
                binding.textLineName.hint = if (ListUtils.isEmpty(s)) hint else null
                binding.textLineName.invalidate()
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })

        binding.btnProxyShare.setOnClickListener { showProxyShareDialog(it) }
        // The !! requires PROXY_SHARE_ENABLED to be non-null; a null value throws here during view
        // creation.
        binding.btnProxyShare.isVisible = BuildConfigFlags.PROXY_SHARE_ENABLED!!
        ConnectAdController.onFragmentCreated(this)
    }

    @Subscribe(tags = [Tag("vpn_state_changed")], thread = EventThread.MAIN_THREAD)
    override fun onVpnConnectStateChanged(state: ConnectStatus) {
        super.onVpnConnectStateChanged(state)
    }

    private fun startClock() {
        // Any previous timer is cancelled first, because both onConnected and onResume call this
        // and would otherwise leave two intervals updating the same text.
        timerSubscription?.unsubscribe()
        // onBackpressureDrop discards ticks the main thread cannot keep up with, and the activity
        // check skips updates once the fragment is detached.
        if (UnifiedVpnManager.isServiceConnected) {
            //计时
            timerSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { if (activity != null) updateDuration() }
        }
    }


    private fun startShimmer() {
        // The view's tag doubles as the "running" flag and the holder of the Shimmer instance; a
        // null tag means no animation is active.
        if (binding.textShimmer.tag == null) {
            val shimmer = Shimmer().setDuration(1000).setRepeatCount(ValueAnimator.INFINITE)
            binding.textShimmer.tag = shimmer
            shimmer.start(binding.textShimmer)
        }
    }

    private fun stopShimmer() {
        val shimmer = binding.textShimmer.tag
        // The cast assumes the tag is only ever set by startShimmer; the tag is reset to null so a
        // later startShimmer creates a fresh animation.
        if (shimmer != null) {
            (shimmer as Shimmer).cancel()
            binding.textShimmer.tag = null
        }
    }

    private fun updateDuration() {
        binding.textDuration?.run {
            // connectedDuration is divided by 1000 before formatting, so 65400 ms becomes 65
            // seconds; the remainder is dropped by integer division.
            text = with(PriceFormatter) { (UnifiedVpnManager.connectedDuration / 1000).formatSeconds() }
        }
    }

    private fun stopClock() {
        timerSubscription?.unsubscribe()
    }

    /**
     * The connected and disconnected groups are always set opposite to each other, so exactly one
     * of each pair is visible.
     */
    private fun setConnectedVisibility(connected: Boolean) {
        binding.layoutConnected.visibility = if (connected) View.VISIBLE else View.GONE
        binding.textShimmer.visibility = if (!connected) View.VISIBLE else View.GONE
        binding.layoutSelectLine.visibility = if (!connected) View.VISIBLE else View.GONE
        binding.layoutCurrentLine.visibility = if (connected) View.VISIBLE else View.GONE
    }

    private fun toggleDrawer(view: View) {
        // This always posts DrawerAction.Open on the "toggle_drawer" tag, whatever the drawer's
        // current state.
        RxBus.get().post("toggle_drawer", DrawerAction.Open)
    }

    private fun toggleConnection(view: View) {
        toggleConnection()
    }

    private fun openSettings(view: View) {
        ActivityNavigator.startActivity(requireActivity(), SettingActivity::class.java, *arrayOf())
    }

    private fun openNotifications(view: View) {
        ActivityNavigator.startActivity(requireActivity(), NotificationActivity::class.java, *arrayOf())
    }

    // Tapping the action only dismisses the snackbar
    private fun onSnackbarAction(view: View) = Unit

    private fun openLineList(view: View) {
        ActivityNavigator.startActivity(requireActivity(), LineListActivity::class.java, *arrayOf())
    }

    /**
     * This opens the same activity as openLineList; the two differ only in which layout triggers
     * them, and setConnectedVisibility shows just one of those layouts at a time.
     */
    private fun openLinePicker(view: View) {
        ActivityNavigator.startActivity(requireActivity(), LineListActivity::class.java, *arrayOf())
    }

    private fun showProxyShareDialog(view: View) {
        // The content view is inflated without a parent, so the dialog supplies its layout
        // container.
        val contentView = LayoutInflater.from(context).inflate(LayoutIds.dialog_proxy_share, null)

        val dialog = MessageDialog.Builder(requireContext(), StyleIds.APP_Dialog_Message)
            .setView(contentView)
            .create()
        dialog.show()
        contentView.findViewById<View>(ResourceIds.btnCancel).setOnClickListener {
            dialog.dismiss()
        }
        contentView.findViewById<TextView>(ResourceIds.btnWifi).setOnClickListener {
            val intent = Intent()
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.action = Intent.ACTION_MAIN
            // The tethering settings screen is targeted by an explicit component name instead of
            // an intent filter.
            intent.component =
                ComponentName("com.android.settings", "com.android.settings.Settings\$TetherSettingsActivity")
            startActivity(intent)
        }
        // The host is read from NetworkUtils each time the dialog opens, and the port is a fixed
        // literal.
        contentView.findViewById<TextView>(ResourceIds.textHost).text = NetworkUtils.getLocalIpAddress()
        contentView.findViewById<TextView>(ResourceIds.textPort).text = "17890"
    }

    private fun requestUser(view: View) {
        // observeUser comes from the base class and hands the User to the callback, but
        // showUserInfo ignores it and only opens the user center.
        observeUser { showUserInfo(it) }
    }

    private fun reconnect(view: View) {
        reqLine()
    }

    private fun showUserInfo(user: User) {
        Navigator.openUserCenter(requireContext())
    }

    private fun showHotspotHelp(view: View) {
        HelpCenter.open(context)
    }
}
