package com.ralvovio.demo

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/** Opens the app's screens. */
object Navigator {

    private const val FORGET = "com.ralvovio.demo.ui.ForgetActivity"
    private const val SIGN_IN = "com.ralvovio.demo.ui.SignInActivity"
    private const val SIGN_UP = "com.ralvovio.demo.ui.SignUpActivity"
    private const val MAIN = "com.ralvovio.demo.ui.MainNewActivity"
    private const val WEB_PAY = "com.ralvovio.demo.ui.ParentPlusWebPayActivity"
    private const val FEEDBACK = "com.ralvovio.demo.ui.FeedbackActivity"
    private const val RECHARGE = "com.ralvovio.demo.ui.PayRechargeActivity"

    /** The main screen's activity (the notification opens it). */
    @JvmStatic
    val mainActivity: Class<out Activity>
        get() = Class.forName(MAIN).asSubclass(Activity::class.java)

    /** Opens the screen that resets a forgotten password. */
    @JvmStatic
    fun openForgetPassword(context: Context) {
        context.startActivity(Intent().setClassName(context, FORGET))
    }

    /** Opens the sign-up screen, which answers the request with RESULT_OK once the account is made. */
    @JvmStatic
    fun openSignInForResult(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(Intent().setClassName(activity, SIGN_UP), requestCode)
    }

    /** Opens the sign-in screen. */
    @JvmStatic
    fun toLogin(context: Context) {
        val intent = Intent().setClassName(context, SIGN_IN)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Opens the main screen; clearTask drops the screens under it. */
    @JvmStatic
    fun toHome(activity: Activity, clearTask: Boolean) {
        val intent = Intent().setClassName(activity, MAIN)
        if (clearTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivity(intent)
    }

    /** Opens the store page of the given app. */
    @JvmStatic
    fun openMarket(context: Context?, packageName: String) {
        context ?: return
        view(context, "market://details?id=$packageName")
    }

    /** Opens the screen that tops the balance up. */
    @JvmStatic
    fun openExchange(context: Context) {
        context.startActivity(Intent().setClassName(context, RECHARGE))
    }

    /** Opens the panel's privacy policy. */
    @JvmStatic
    fun openPrivacy(context: Context?) {
        context ?: return
        view(context, RemoteConfigRepository.getHostUrl().trimEnd('/') + "/#/privacy")
    }

    /** Opens the panel's website. */
    @JvmStatic
    fun openWebsite(activity: Activity?) {
        activity ?: return
        view(activity, RemoteConfigRepository.getHostUrl())
    }

    /** Opens the user's page on the panel. */
    @JvmStatic
    fun openUserCenter(context: Context) {
        view(context, RemoteConfigRepository.getHostUrl().trimEnd('/') + "/#/profile")
    }

    /** Opens the feedback screen. */
    @JvmStatic
    fun sendFeedback(context: Context, packageName: String) {
        val intent = Intent().setClassName(packageName, FEEDBACK)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Shows the URL in an app that views it. */
    internal fun view(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.log("no app views $url")
        }
    }

    /** Opens a panel page (a payment) in the app's pay page, which closes itself on a finish URL. */
    @JvmStatic
    fun openUrl(context: Context, title: String, url: String) {
        openWebView(context, title, url)
    }

    /** Opens a panel page in the app's pay page, which closes itself on a finish URL. */
    @JvmStatic
    fun openWebView(context: Context, title: String, url: String) {
        val intent = Intent().setClassName(context, WEB_PAY).putExtra("title", title).putExtra("url", url)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
