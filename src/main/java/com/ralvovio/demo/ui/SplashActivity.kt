/*
 * Shows the launch screen, fades in the name text and chooses the next screen once
 * StartupChecker's observable emits. If UnifiedVpnManager reports a connected service, it waits
 * out a short countdown and then navigates. Otherwise it loads remote config and the version,
 * initializes the app, and navigates whether that succeeds or fails. When the host list was
 * already fetched, it navigates at once and the config load carries on without navigating again.
 * Navigation goes home when loginless mode is on or a user is signed in, else to login, and
 * finishes this activity.
 */
package com.ralvovio.demo.ui

import android.os.Bundle
import android.view.View
import com.ralvovio.demo.AppInitializer
import com.ralvovio.demo.CountdownTimer
import com.ralvovio.demo.LayoutIds
import com.ralvovio.demo.Navigator
import com.ralvovio.demo.RemoteConfigRepository
import com.ralvovio.demo.ResourceIds
import com.ralvovio.demo.StartupChecker
import com.ralvovio.demo.StatusBarHelper
import com.ralvovio.demo.UnifiedVpnManager
import com.ralvovio.demo.UserManager
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 启动页面
 *
 */
class SplashActivity : ParentActivity() {
    private var startTime: Long = 0

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        startTime = System.currentTimeMillis()
        StatusBarHelper.setup(this)

        // 启动动画
        val textView = findViewById<View?>(ResourceIds.textName)
        // Fades the name text to full opacity over one second; the null-checked calls skip this
        // when the view is absent.
        textView?.animate()?.setDuration(1000)?.alpha(1.0f)?.start()

        StartupChecker.check(this)
            .subscribe(
                { startFlow() },
                { obj: Throwable -> obj.printStackTrace() }
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_splash)
    }

    override fun isImmersionEnabled(): Boolean {
        return true
    }

    override fun isStatusBarStyleEnabled(): Boolean {
        return true
    }

    private fun startFlow() {
        if (UnifiedVpnManager.isServiceConnected) {
            // Service already connected: short delay, then navigate
            CountdownTimer.create(2)
                .doOnFinish { checkAuthAndNavigate() }
                .subscribe(
                    { },
                    { obj: Throwable -> obj.printStackTrace() }
                )
        } else {
            // Service not connected, run full startup flow
            val isVersionCheckEnabled = RemoteConfigRepository.isHostListFetched()
            // This flag comes from isHostListFetched; when it is true, navigation happens here and
            // both callbacks below skip it, so navigation runs only once.
            if (isVersionCheckEnabled) {
                checkAuthAndNavigate()
            }
            // Loads run on the io scheduler; doOnNext comes after observeOn, so
            // AppInitializer.initialize runs on the main thread for each emitted value.
            RemoteConfigRepository.loadConfig()
                .flatMap { RemoteConfigRepository.getVersionObservable() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { AppInitializer.initialize(applicationContext) }
                .subscribe(
                    {
                        // Navigate only if it did not already happen above
                        if (!isVersionCheckEnabled) {
                            checkAuthAndNavigate()
                        }
                    },
                    { obj: Throwable ->
                        printStartupError(obj)
                        // Without the config or version, navigate all the same
                        if (!isVersionCheckEnabled) {
                            // Without the config or version, startup still leaves the splash;
                            // initialization in doOnNext is skipped when no value arrived.
                            checkAuthAndNavigate()
                        }
                    }
                )
        }
    }

    private fun printStartupError(obj: Throwable) {
        obj.printStackTrace()
    }

    fun checkAuthAndNavigate() {
        // Loginless mode goes home without checking the signed-in state.
        if (RemoteConfigRepository.isLoginlessEnabled()) {
            goToHome()
            return
        }
        if (UserManager.getInstance().isSignedIn()) {
            goToHome()
        } else {
            goToLogin()
        }
    }

    private fun goToLogin() {
        Navigator.toLogin(self())
        // Finishing keeps the splash off the back stack after navigating.
        finish()
    }

    private fun goToHome() {
        Navigator.toHome(this, false)
        finish()
    }

    companion object
}
