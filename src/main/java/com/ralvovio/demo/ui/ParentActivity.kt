/*
 * Base activity that adds a lazily created loading and toast helper, locale wrapping of the base
 * context, and opt-in status bar styling. onCreate sets the window background and posts initView
 * to the decor view, so subclass setup runs after the whole onCreate chain has returned. It runs
 * only if the activity is not finishing or destroyed by then. Subclasses turn immersion or status
 * bar styling on by overriding the flag methods, which default to off.
 */
package com.ralvovio.demo.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.annotation.Nullable
import androidx.annotation.StringRes

import com.gyf.immersionbar.ImmersionBar
import com.ralvovio.common.widget.BaseActivity
import com.ralvovio.demo.AnimIds
import com.ralvovio.demo.ColorIds
import com.ralvovio.demo.ErrorConsumer
import com.ralvovio.demo.LoadingHelper
import com.ralvovio.demo.LoadingView
import com.ralvovio.demo.LocaleContextWrapper
import com.ralvovio.demo.Logger
import com.ralvovio.demo.PackageUtils
import com.ralvovio.demo.utils.LoginChecker
import com.ralvovio.presentation.bean.User

@SuppressLint("Registered")
open class ParentActivity : BaseActivity(), LoadingView {

    private var loadingHelper: LoadingHelper? = null
    private var loginChecker: LoginChecker? = null

    /**
     * Creates the helper on first use, then reuses that one instance for every later loading and
     * toast call.
     */
    private val loadingHelperInstance: LoadingHelper private get() {
        if (loadingHelper == null) {
            loadingHelper = LoadingHelper(this)
        }
        return loadingHelper!!
    }

    /**
     * Dismisses the loading overlay first, so an error never leaves the spinner running. A null
     * message shows no toast.
     */
    override fun showErrorMessage(message: String?) {
        dismissLoading()
        if (message != null) {
            showToast(message)
        }
    }

    override fun hideLoading() {
        dismissLoading()
    }

    override fun displayLoading() {
        showLoading()
    }

    fun observeUser(consumer: ErrorConsumer<User>) {
        getLoginChecker().subscribeUser(consumer)
    }

    protected fun showToastMessage(message: String) {
        loadingHelperInstance.toast(message)
    }

    protected fun showToastResource(@StringRes resId: Int) {
        loadingHelperInstance.toastRes(resId)
    }

    fun showToast(@StringRes resId: Int) {
        showToastResource(resId)
    }

    fun showLoading() {
        loadingHelperInstance.show()
    }

    fun dismissLoading() {
        loadingHelperInstance.hide()
    }

    fun showToast(@Nullable message: String) {
        showToastMessage(message)
    }

    fun startActivityWithAnim(intent: Intent) {
        super.startActivity(intent)
        // Uses the same animation for both entering and exiting.
        overridePendingTransition(AnimIds.anim_no_slide, AnimIds.anim_no_slide)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val decorView = window.decorView

        decorView.setBackgroundResource(ColorIds.colorWindowBackground)
        // Posting defers initView until after onCreate and any subclass code that follows
        // super.onCreate have finished.
        decorView.post { initViewSafely(savedInstanceState) }

        initImmersionBar()
        initStatusBar()
    }

    open fun initView(savedInstanceState: Bundle?) {
        // default impl
    }

    /**
     * Looked up once and kept in a companion field shared by every instance. A stored value of 0
     * counts as not yet loaded.
     */
    protected open val statusBarLightColor: Int
        get() {
            if (cachedStatusBarColor == 0) {
                cachedStatusBarColor = resources.getColor(ColorIds.colorStatusBarLight)
            }
            return cachedStatusBarColor
        }

    protected open fun initImmersionBar() {
        // Both checks must pass. isImmersionEnabled is false by default, so ImmersionBar is off
        // unless a subclass overrides it.
        if (isImmersionEnabled() && shouldInitImmersionBar()) {
            ImmersionBar.with(this).init()
        }
    }

    protected open fun initStatusBar() {
        if (isStatusBarStyleEnabled()) {
            if (supportsStatusBarLight()) {
                Logger.log("启用StatusBar Light主题")
                // OR keeps the flags already set on the decor view and adds dark status bar icons.
                // Below API 23 the branch below sets a colour instead.
                window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                setStatusBarColor(statusBarLightColor)
            }
        }
    }

    protected open fun isImmersionEnabled(): Boolean = false

    protected open fun isStatusBarStyleEnabled(): Boolean = false

    protected open fun shouldInitImmersionBar(): Boolean {
        return true
    }

    protected open fun supportsStatusBarLight(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    protected open fun setStatusBarColor(color: Int) {
        window.statusBarColor = color
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase))
    }

    protected fun getLoginChecker(): LoginChecker {
        if (loginChecker == null) {
            loginChecker = LoginChecker(self())
        }
        return loginChecker!!
    }

    private fun initViewSafely(savedInstanceState: Bundle?) {
        // isDestroyed exists only from API 17, so older devices can only check isFinishing.
        if (PackageUtils.sdkInt() >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (!isDestroyed && !isFinishing) {
                initView(savedInstanceState)
            }
        } else {
            if (!isFinishing) {
                initView(savedInstanceState)
            }
        }
    }

    companion object {
        private var cachedStatusBarColor = 0
    }
}
