/*
 * Keeps the signed-in user's state in one key-value store named "_user": profile fields, session
 * cookies, subscription link, VIP id and expiry, balance and traffic counts. setCookies is the
 * sign-in path: it sets the "lg" flag, posts a status event on RxBus and then stores the cookies,
 * and the flag gates saveUser and the other IfSignedIn setters. Sign-out wipes the whole store,
 * clears WebView cookies on the main thread and posts an event. Reads turn stored strings back
 * into values: JSON for the link and cookies, comma-separated longs for traffic, and a BigDecimal
 * for money.
 */
package com.ralvovio.demo

import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.WebView
import com.alibaba.fastjson.JSON
import com.hwangjr.rxbus.RxBus
import com.ralvovio.presentation.bean.SubLink
import com.ralvovio.presentation.bean.User
import java.math.BigDecimal
import java.math.RoundingMode
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class UserManager private constructor() {

    //用户数据存储
    private val store: KeyValueStore = KeyValueStore("_user")

    init {
        instance = this
    }

    companion object {

        //单例，首次获取时创建
        private var instance: UserManager? = null

        /**
         * 获取单例
         */
        @JvmStatic
        fun getInstance(): UserManager {
            // The first call creates the instance, and the init block also assigns it; later calls
            // return the stored one.
            return instance ?: UserManager().also { instance = it }
        }

        private var signedIn = false

    }

    /**
     * 缓存tup
     * @param obj Any?
     */
    private fun putPlan(obj: Any?) {
        putString("tup", JsonUtils.toJson(obj))
    }

    private fun putBoolean(key: String, value: Boolean) {
        store.putBoolean(key, value)
    }

    private fun getBoolean(key: String, defaultValue: Boolean) =
        store.getBoolean(key, defaultValue)


    private fun putInt(key: String, value: Int) {
        store.putInt(key, value)
    }

    private fun getInt(key: String, defaultValue: Int) =
        store.getInt(key, defaultValue)

    private fun putLong(key: String, value: Long) {
        store.putLong(key, value)
    }

    private fun getLong(key: String, defaultValue: Long) =
        store.getLong(key, defaultValue)

    private fun putString(key: String, value: String?) {
        store.putString(key, value)
    }

    fun getString(key: String, defaultValue: String): String {
        val str = store.getString(key, defaultValue)
        // A null from the store becomes "", so callers never get null even though the store may
        // return it.
        return if (str != null) str else ""
    }

    /**
     * 设置订阅链接
     * @param subLink 订阅链接
     */
    fun setSubLink(subLink: SubLink?) {
        putString(
            "_sl", JSON.toJSONString(subLink)
        )
    }

    /**
     * 已登录时设置订阅链接
     * @param subLink 订阅链接
     */
    fun setSubLinkIfSignedIn(subLink: SubLink?) {
        if (!isSignedIn()) return
        setSubLink(subLink)
    }


    /**
     * 获得订阅链接
     * @return 订阅链接
     */
    fun getSubLink(): SubLink? {
        return try {
            // A parse failure returns null instead of throwing; when nothing is stored, the "{}"
            // default is parsed.
            JSON.parseObject(getString("_sl", "{}"), SubLink::class.java)
        } catch (ex: java.lang.Exception) {
            null
        }
    }

    /**
     * 是否登录
     * @return Boolean
     */
    fun isSignedIn(): Boolean {
        return getBoolean(
            "lg", false
        )
    }

    /*-----------------------------------登录或退出登录-----------------------------------------------------*/

    private fun onSignedIn() {
        signedIn = true
        putBoolean(
            "lg", true
        )
        // The event is posted while "lg" is already true, so listeners see isSignedIn() as true.
        RxBus.get().post("sign_in_status_changed", SignStatusEvent.User)
    }

    private fun signOutWithCode(logoutCode: Int) {
        Logger.log("logout")
        // Clearing the store also removes "lg", so isSignedIn() is false afterwards and every
        // gated setter stops writing.
        store.clear()
        clearCookies()
        signedIn = false
        // A code of -1 (signOutWithError) posts Error; any other code, such as 0 from signOut,
        // posts None.
        RxBus.get().post("sign_in_status_changed", if (logoutCode == -1) SignStatusEvent.Error else SignStatusEvent.None)
    }

    private fun markSignedIn() {
        onSignedIn()
        signedIn = true
    }

    fun signOut() {
        signOutWithCode(0)
    }

    fun signOutWithError() {
        signOutWithCode(-1)
    }

    fun setPlanResetDays(planResetDays: String?) {
        putString("plan_reset_days", planResetDays)
    }

    fun setPlanResetDaysIfSignedIn(planResetDays: String?) {
        if (!isSignedIn()) return
        setPlanResetDays(planResetDays)
    }

    /*-----------------------------------支付-----------------------------------------------------*/
    /**
     * 获得当前缓存的金额
     * @return 金额
     */
    fun getMoney(): String? {
        val money: Double = getString("money", "0.00").toDouble()
        var bg = BigDecimal(money)
        //保留2位小数，四舍五入
        bg = bg.setScale(2, RoundingMode.HALF_UP)
        return bg.toString()
    }
    /**
     * 设置金额
     * @param userMoney 金额
     */
    fun setMoney(userMoney: String?) {
        putString("money", userMoney)
    }

    /*-----------------------------------参数-----------------------------------------------------*/
    /**
     * 设置id
     * @param id id
     */
    private fun setId(id: String?) {
        putString("id", id)
    }

    /**
     * 设置邮箱
     * @param email email
     */
    fun setEmail(email: String?) {
        putString("eml", email)
    }

    /**
     * 设置头像
     * @param avatar 头像
     */
    private fun setAvatar(avatar: String?) {
        putString("ava", avatar)
    }

    /**
     * 设置用户名
     * @param username username
     */
    private fun setName(username: String?) {
        putString("name", username)
    }

    /**
     * 设置user
     * @param user 用户
     */
    fun saveUser(user: User) {
        // 必须登陆
        if (!isSignedIn()) return
        // Nothing is written unless "lg" is set, so calling this before setCookies stores no
        // profile data.
        setId(user.id)
        setName(user.username)
        setEmail(user.email)
        setAvatar(user.avatar)
        setMoney(user.money)
        setVipId(user.vipId)
        setVipExpireTime(user.vipExpireTime)
        // 流量信息
        setTraffic(
            (user.totalTraffic / (1024)),
            (user.uploadTraffic / (1024) + user.downloadTraffic / (1024)),
            0L
        )
    }

    /**
     * 保存cookie并标记为已登录
     * @param cookies cookies
     */
    fun setCookies(cookies: List<String>?) {
        // The order matters: the flag must be set first, because saveCookiesIfSignedIn writes only
        // when isSignedIn() is already true.
        markSignedIn()
        saveCookiesIfSignedIn(cookies)
    }

    /** The session cookie that sign-in hands over; keeping it marks the user signed in. */
    var cookie: List<String>?
        get() = getCookies()
        set(value) = setCookies(value)

    /**
     * 只有在已经登录的情况下 才保存
     */
    private fun saveCookiesIfSignedIn(cookies: List<String>?) {
        if (!isSignedIn()) return
        saveCookies(cookies)
    }

    /**
     * 设置cookie
     * @param cookies cookies
     */
    fun saveCookies(cookies: List<String>?) {
        // The list is stored as a JSON array string under "cie", which getCookies parses back.
        putString("cie", JSON.toJSONString(cookies))
    }

    /**
     * 获得id
     * @return  id
     */
    fun getId(): String? {
        return getString("id", "")
    }

    /**
     * 获得token
     * @return  token
     */
    fun getToken(): String {
        return TokenManager.getInstance().getToken()
    }

    /**
     * 获得cookie
     * @return  cookie
     */
    fun getCookies(): List<String>? {
        return JSON.parseArray(
            getString("cie", ""), String::class.java
        )
    }

    /**
     * 获得cookie 字符串
     * @return  字符串
     */
    fun joinCookies(): String {
        // Each cookie is followed by ";", so ["a=1","b=2"] gives "a=1;b=2;", and no stored cookies
        // give "".
        val cookies = getCookies()
        val sb = StringBuilder()
        cookies?.let {
            it.forEach {
                sb.append(it).append(";")
            }
        }
        return sb.toString()
    }

    /**
     * 获得昵称
     * @return  昵称
     */
    fun getNickName(): String {
        return getString("nn", "")
    }

    /**
     * 获得用户名
     * @return  用户名
     */
    fun getUsername(): String? {
        return getString("name", "")
    }

    /**
     * 获得邮箱
     * @return  邮箱
     */
    fun getEmail(): String? {
        return getString("eml", "")
    }

    /**
     * 获得vipid
     * @return  vipid
     */
    fun getVipId(): Int {
        return getInt("vip", 0)
    }

    /**
     * 设置vipid
     * @param vipId id
     */
    fun setVipId(vipId: Int) {
        putInt("vip", vipId)
    }

    /**
     * 获得头像
     * @return  头像
     */
    fun getAvatar(): String? {
        return getString("ava", "")
    }

    /**
     * 获得Vip过期时间
     * @return  Vip过期时间
     */
    fun getVipExpireTime(): Long {
        return getLong("vot", 0)
    }

    /**
     * 获得Vip过期时间
     * @return  Vip过期时间
     */
    fun getVipExpireDate(): Date? {
        return Date(getLong("vot", 0))
    }

    /**
     * 获得格式化后的Vip过期时间
     * @return  时间字符串，无时间时为空串
     */
    fun getVipExpireTimeText(): String {
        // Both a missing expiry (0) and the -1 stored for a null date fall outside time > 0, so
        // the text is "".
        val date = getVipExpireDate()?.takeIf { it.time > 0 }
        val text = if (date != null) {
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date)
        } else {
            null
        }
        return text ?: ""
    }

    /**
     * 设置Vip过期时间
     * @param vipExpireTime 时间
     */
    fun setVipExpireTime(vipExpireTime: Date?) {
        // A null date is stored as -1, not 0. isVip treats 0 as a VIP with no expiry and -1 as an
        // expiry in the past.
        putLong("vot", vipExpireTime?.let { it.time } ?: -1)
    }

    /**
     * 是否有Vip
     * @return  boolean
     */
    fun hasVip(): Boolean {
        // Looks only at the id, unlike isVip, which also needs sign-in and an unexpired or zero
        // expiry.
        return getVipId() > 0
    }

    /**
     * 保存tup
     * @param obj any
     */
    fun putPlanIfSignedIn(obj: Any?) {
        if (!isSignedIn()) return
        // A null plan is ignored, so the last cached "tup" value stays.
        if (obj != null) {
            putPlan(obj)
        }
    }

    /**
     * 是否是Vip
     * @return  boolean
     */
    fun isVip(): Boolean {
        // With vip 2: an expiry of 0 counts as VIP, a future time counts, and -1 or a past time
        // does not. A signed-out user is never VIP.
        return isSignedIn() && (getVipId() > 0) && ((getVipExpireDate()?.let { it.after(Date()) } ?: false) || getVipExpireTime() == 0L)
    }

    /**
     * 是否是VipExpired
     * @return  boolean
     */
    fun isVipExpired(): Boolean {
        // isVip() already requires a future expiry when the expiry is positive, so the later time
        // checks only pass if the clock moves between the two reads.
        return isVip() && getVipExpireTime() > 0 && getVipExpireTime() < System.currentTimeMillis()
    }

    /**
     * vip是否即将过期（3天内）
     * @return  boolean
     */
    fun isVipExpiringSoon(): Boolean {
        // The window is 3*24*60*60*1000 = 259,200,000 ms, which fits in an Int. Any positive
        // expiry within three days of now matches.
        return isVip() && getVipExpireTime() > 0 && (getVipExpireTime() - System.currentTimeMillis() <= 3 * 24 * 60 * 60 * 1000)
    }

    /*-----------------------------------流量-----------------------------------------------------*/
    //总流量，已用流量，上次检查流量
    /**
     * 设置流量
     * @param traffic 总流量
     * @param usedTraffic 已用
     * @param lastTraffic 上次检查
     */
    private fun setTraffic(traffic: Long?, usedTraffic: Long?, lastTraffic: Long?) {
        // A null argument is written as the text "null", which getTraffic cannot parse as a long.
        val trafficStr = "$traffic,$usedTraffic,$lastTraffic"
        putString("tds", trafficStr)
    }

    /**
     * 获得流量情况
     * @return 流量情况
     */
    fun getTraffic(): LongArray {
        val trafficStr = getString("tds", "")
        if (TextUtils.isEmpty(trafficStr)) return longArrayOf(0, 0, 0)
        // A stored value that does not have exactly three parts yields zeros. A part that is not a
        // valid long throws NumberFormatException.
        val split = trafficStr.split(Regex(",")).toTypedArray()
        if (split.size != 3) return longArrayOf(0, 0, 0)
        //总流量，已用流量，上次检查流量
        return longArrayOf(split[0].toLong(), split[1].toLong(), split[2].toLong())
    }

    /**
     * 总流量大于已用流量
     * @return boolean
     */
    fun isTrafficExceeded(): Boolean {
        val traffic = getTraffic()
        // With total 100 and used 40 this is true. A total of 0 always gives false, as in the two
        // checks below.
        return traffic[0] > 0 && traffic[0] > traffic[1]
    }
    /**
     * 总流量不大于已用流量
     * @return boolean
     */
    fun isTrafficWithinLimit(): Boolean {
        val traffic = getTraffic()
        return traffic[0] > 0 && traffic[0] <= traffic[1]
    }
    /**
     * 总流量与已用流量之差不超过 3 * 1024 * 1024
     * @return boolean
     */
    fun isTrafficNearLimit(): Boolean {
        val traffic = getTraffic()
        // The margin is 3,145,728. With total 10,000,000 and used 8,000,000 the difference is
        // 2,000,000, so this is true. Usage above the total gives a negative difference, which
        // also counts.
        return traffic[0] > 0 && (traffic[0] - traffic[1] <= 3 * 1024 * 1024)
    }

    fun clearCookies() {
        // Observing on the main thread lets CookieCleaner create a WebView, which Android requires
        // on the UI thread. The emitted 1 is never read.
        Observable.just(1).observeOn(AndroidSchedulers.mainThread())
            .subscribe { CookieCleaner(it) }
    }

    private object CookieCleaner : (Int?) -> Unit {
        override fun invoke(integer: Int?) {
            val cookieManager = CookieManager.getInstance()
            CookieManager.setAcceptFileSchemeCookies(true)
            cookieManager.setAcceptCookie(true)
            // A throwaway WebView built on the helper's context is passed only to enable
            // third-party cookies.
            cookieManager.setAcceptThirdPartyCookies(WebView(ResourceHelper.getInstance().context), true)
            // Both removals run asynchronously and report their result only to the log, so cookies
            // may still exist just after signOut returns.
            cookieManager.removeSessionCookies { Logger.log("clear sc ---> $it") }
            cookieManager.removeAllCookies { Logger.log("clear ac ---> $it") }
        }
    }
}
