/*
 * Base activity for the main screens, tying app-wide startup data, the notification dialog,
 * sign-in state and back-press handling to the activity lifecycle. On a fresh (non-restored)
 * start, initView asks the notice and user-info view models to load and subscribes to the remote
 * version stream. The results arrive through the observers registered just before, which show a
 * one-time notice dialog or call onMainReady. Back presses go through a two-press exit guarded by
 * exitPending and a timer subscription. onDestroy disposes of that timer and the notice dialog.
 */
package com.ralvovio.demo.ui

import android.app.Dialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.ralvovio.common.widget.dialog.MessageDialog
import com.ralvovio.demo.ActivityNavigator
import com.ralvovio.demo.AppStore
import com.ralvovio.demo.ErrorConsumer
import com.ralvovio.demo.Function1
import com.ralvovio.demo.FragmentTracker
import com.ralvovio.demo.LayoutIds
import com.ralvovio.demo.Logger
import com.ralvovio.demo.PriceFormatter
import com.ralvovio.demo.RemoteConfigRepository
import com.ralvovio.demo.ResourceIds
import com.ralvovio.demo.SignStatusEvent
import com.ralvovio.demo.StringIds2
import com.ralvovio.demo.StyleIds
import com.ralvovio.demo.UnifiedVpnManager
import com.ralvovio.demo.UpdateInstaller
import com.ralvovio.demo.findTextView
import com.ralvovio.demo.findView
import com.ralvovio.demo.utils.adv.AdsHelper
import com.ralvovio.presentation.bean.Notification
import com.ralvovio.presentation.bean.Version
import com.ralvovio.presentation.vm.Resource
import com.ralvovio.presentation.vm.user.NoticeViewModel
import com.ralvovio.presentation.vm.user.UserInfoViewModel
import com.ralvovio.presentation.vm.user.UserSignInViewModel
import rx.Observable
import rx.Subscription
import java.util.concurrent.TimeUnit

open class MainBaseActivity : ParentActivity() {

    private lateinit var noticeViewModel: NoticeViewModel
    private lateinit var userInfoViewModel: UserInfoViewModel
    private lateinit var autoSignViewModel: UserSignInViewModel

    /**
     * Set by the first back press and cleared only when the two-second timer completes; while it
     * is true, the next back press finishes the activity.
     */
    private var exitPending = false
    /**
     * Holds the exit timer so it can be cancelled before a new one starts and in onDestroy.
     */
    private var exitSubscription: Subscription? = null
    /**
     * Holds the notice dialog on screen, so a newer notice replaces it and onDestroy can dismiss
     * it.
     */
    private var notificationDialog: Dialog? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Read once and captured by the notice observer, so a restored activity neither reloads
        // data nor shows a notice.
        val isRestored = AppStore.instance.isRestored()

        noticeViewModel = ViewModelProviders.of(this).get(NoticeViewModel::class.java)
        noticeViewModel.observerData(this) { state ->
            showNotification(isRestored, this, state)
        }

        userInfoViewModel = ViewModelProviders.of(this).get(UserInfoViewModel::class.java)
        userInfoViewModel.observerData(this) { state ->
            refreshUserInfoOnSuccess(this, state)
        }

        // The loads started here report through the observers above; errors from the version
        // stream are swallowed by ignoreError.
        if (!isRestored) {
            noticeViewModel.get()
            userInfoViewModel.info()
            RemoteConfigRepository.getVersionObservable()
                .subscribe({ routeIfLoggedIn(it) }, ErrorConsumer { ignoreError(it) })
        }

        UnifiedVpnManager.sendCommand(this, Handler())

        AdsHelper.warmUp(this)
        FragmentTracker.track(this)
    }

    protected open fun onMainReady() {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UnifiedVpnManager.onVpnPermissionResult(this, requestCode, resultCode)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here rather than in initView; onResume and onSignRequest check isInitialized and
        // do nothing until this has run.
        autoSignViewModel = ViewModelProviders.of(this).get(UserSignInViewModel::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        UnifiedVpnManager.onServiceDestroy()
        exitSubscription?.unsubscribe()
        notificationDialog?.dismiss()
    }

    protected open fun getCurrentFragment(): ParentFragment? = null

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only the key-down of Back is intercepted, and the result of handleBackPress is returned,
        // so the press is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
            return handleBackPress()
        }
        return super.onKeyDown(keyCode, event)
    }

    open fun handleBackPress(): Boolean {
        val fragment = getCurrentFragment()
        if (fragment != null) {
            // If the current fragment has immersion enabled, the press is consumed without an exit
            // prompt.
            if (fragment.isImmersionEnabled) {
                return true
            }
        }

        // Example: a press at 0 s sets the flag, shows the toast and starts the timer. A press at
        // 1.5 s finds the flag set and finishes after 500 ms. With no second press, the timer
        // completes at 2 s and clears the flag, so the next press starts over.
        if (!exitPending) {
            exitPending = true
            exitSubscription?.unsubscribe()
            showToast(StringIds2.toast_exit_msg)

            // A second back press within two seconds finishes the activity
            exitSubscription = Observable.timer(2, TimeUnit.SECONDS)
                .subscribe({ NoOpLongConsumer.invoke(it) }, ErrorConsumer { printError(it) }, { clearExitPending(this) })
        } else {
            // Finishing is posted 500 ms later rather than done immediately.
            Handler().postDelayed({ finishActivity(this) }, 500)
        }
        return true
    }

    private object NoOpLongConsumer : Function1<Long, Unit> {
        override fun invoke(value: Long) {}
    }

    override fun isImmersionEnabled(): Boolean = true
    override fun isStatusBarStyleEnabled(): Boolean = true

    /**
     * Does nothing until initView has created the user-info view model.
     */
    protected open fun fetchUserInfo(includeImmersionBar: Boolean = true) {
        if (::userInfoViewModel.isInitialized) {
            userInfoViewModel.info(includeImmersionBar)
        }
    }

    override fun onResume() {
        super.onResume()
        if (::autoSignViewModel.isInitialized) {
            autoSignViewModel.autoSign()
        }
    }

    open fun onSignRequest(delay: String) {
        if (::autoSignViewModel.isInitialized) {
            autoSignViewModel.autoSign(true)
        }
    }

    open fun onSignStatusChanged(signed: SignStatusEvent) {
        // A User status refreshes user info. Any other status stops and disconnects the VPN and
        // clears the chosen line. With None and loginless mode disabled, it also opens the sign-in
        // screen and closes this activity.
        when (signed) {
            SignStatusEvent.User -> fetchUserInfo()
            else -> {
                val vpn = UnifiedVpnManager
                vpn.stopConnection()
                vpn.disconnect()
                vpn.setCurrentLine(null)

                if (signed == SignStatusEvent.None && !RemoteConfigRepository.isLoginlessEnabled()) {
                    ActivityNavigator.start(this, SignInActivity::class.java)
                    finish()
                }
            }
        }
    }

    private fun showNotification(
        isRestored: Boolean,
        target: MainBaseActivity,
        state: Resource<Notification>,
    ) {
        // Loading and error states are logged and otherwise ignored.
        if (state !is Resource.Success) {
            Logger.log("when - else empty")
            return
        }
        val notice = state.data ?: return
        // A notice is shown at most once per id, as recorded by AppStore, and never after a
        // restore. The id is marked before the dialog is built, so a repeated emission of the same
        // notice is skipped.
        if (!AppStore.instance.shouldShowNotification(notice.id) || isRestored) {
            return
        }

        AppStore.instance.markNotificationShown(notice.id)

        val view = LayoutInflater.from(target.self()).inflate(LayoutIds.dialog_notification, null)
        view.findView<View>(ResourceIds.btnClose)?.setOnClickListener { view ->
            dismissNotification(view, target)
        }
        // A null or empty title falls back to the default notification title.
        view.findTextView(ResourceIds.textTitle)?.text =
            if (notice.title.isNullOrEmpty()) target.getString(StringIds2.notification_title_default) else notice.title
        view.findTextView(ResourceIds.textContent)?.text = PriceFormatter.fromHtml(notice.content)
        // Makes links in the HTML content clickable.
        view.findTextView(ResourceIds.textContent)?.movementMethod = LinkMovementMethod.getInstance()
        view.findTextView(ResourceIds.textTime)?.text = notice.time

        // Closes any earlier notice dialog so only one is open at a time.
        notificationDialog?.dismiss()
        notificationDialog = MessageDialog.Builder(
            target.self(),
            StyleIds.APP_Dialog_Message,
        ).setView(view).create()
        // Touching outside does not close the dialog; its close button dismisses it through
        // dismissNotification.
        notificationDialog?.setCanceledOnTouchOutside(false)
        notificationDialog?.show()
    }

    private fun dismissNotification(dialog: View, target: MainBaseActivity) {
        target.notificationDialog?.dismiss()
    }

    /**
     * Every success emission calls onMainReady, including those triggered later by fetchUserInfo.
     */
    private fun refreshUserInfoOnSuccess(target: MainBaseActivity, state: Resource<*>) {
        when (state) {
            is Resource.Success -> target.onMainReady()
            else -> Logger.log("when - else empty")
        }
    }

    /**
     * The version value is not inspected; any emission leads to navigateToHome.
     */
    private fun routeIfLoggedIn(info: Version?) {
        navigateToHome()
    }

    internal fun navigateToHome() {
        // Both the logged-in flag and stored user info are required; otherwise nothing happens.
        if (!AppStore.instance.isLoggedIn() || AppStore.instance.userInfo() == null) {
            return
        }
        UpdateInstaller.navigateHome(this)
    }

    private fun printError(error: Throwable) {
        error.printStackTrace()
    }
    private fun ignoreError(error: Throwable) = Unit
    private fun finishActivity(target: MainBaseActivity) {
        target.finish()
    }
    private fun clearExitPending(target: MainBaseActivity) {
        target.exitPending = false
    }
}
