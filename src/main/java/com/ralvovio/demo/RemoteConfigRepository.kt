/*
 * Keeps the app's remote configuration in an encrypted key-value store and fetches it from a chain
 * of sources: five encoded host-list URLs raced in parallel, then a stored or built-in host list,
 * then a cached copy. A fetched config is parsed, its raw text cached, and its fields written to
 * the store by applyConfig; the getters then read those stored values, with their own defaults
 * when a key is missing. Host selection probes every listed host and keeps the first to answer,
 * falling back to DEFAULT_SITE. Keys are encoded and string values encrypted on every read and
 * write, so readers and writers must share the same helpers.
 */
package com.ralvovio.demo

import com.ralvovio.common.cache.DiskCache
import com.ralvovio.presentation.bean.Animator
import com.ralvovio.presentation.bean.Config
import com.ralvovio.presentation.bean.Version
import com.ralvovio.presentation.entity.HostEntity
import java.net.URL
import okhttp3.OkHttpClient as HttpClient
import okhttp3.Request as HttpRequest
import rx.Observable as RxObservable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers as WorkSchedulers
import java.util.concurrent.TimeUnit

object RemoteConfigRepository {

    /**
     * Created on first use by getKeyStore; every read and write goes through it.
     */
    private var keyStore: KeyValueStore? = null

    private const val KEY_STORE = "_remote_config"
    private const val KEY_LINE_LOCATION_REGEX = "line_loc_regex"
    private const val KEY_LINE_EXCLUDE_LOCATION = "line_exclude_loc"
    private const val KEY_TG = "tg"
    private const val KEY_IN = "_in"
    private const val KEY_CHECKIN_ENABLED = "checkin"
    private const val KEY_LOGINLESS_LINK = "loginlessLink"
    private const val KEY_LOGINLESS_ENABLED = "loginless"
    private const val KEY_CODE_REGISTER = "code_r"
    private const val KEY_CODE_LOGIN = "code_l"
    private const val KEY_CAPTCHA_REG = "captcha_r"
    private const val KEY_CAPTCHA_LGN = "captcha_l"
    private const val KEY_CAPTCHA_CI = "captcha_c"
    private const val KEY_TARGET = "target"
    private const val KEY_EMAIL = "email"
    private const val KEY_HOST = "_h"
    private const val KEY_RCH = "_rch"
    private const val KEY_HOST_LIST = "_hl"
    private const val KEY_REMOTE_HOST_LIST = "_rhl"
    private const val KEY_CONFIG_CACHE = "_cfg"
    private const val KEY_HOST_SOURCE = "host_source"
    private const val KEY_NOTICE = "notice"
    private const val KEY_ANIMATOR = "_ani"
    private const val KEY_PAY_CONFIG = "pay_config"
    private const val KEY_MALIO_PLANS = "malio_plans"
    private const val KEY_CRISP = "crispKey"
    private const val KEY_TOTAL = "_tot"

    private const val DEFAULT_HOSTS = "https://hosts.example/"
    private const val DEFAULT_SITE = "https://www.site.example/"
    /**
     * The fallback line-matching regex, used when no non-empty regex is stored.
     */
    private const val DEFAULT_REGEX = "(^[^#|\\s+]*)[#|\\s+]"

    private val HOST_SOURCE_UNUSED = StringCipher.decode("2E232614477C496B354A32012F40464A2B4E370811074A2C104D1D03067819085A154D204E1629111D2D55455716364E4C5D352321")
    private val HOST_SOURCE_FIRST = StringCipher.decode("2E232614477C496B354A32082B0C0B46290C683B141F50070B0A1B010D3113001B0145304E092915462546194B1C371557")
    private val HOST_SOURCE_SECOND = StringCipher.decode("2E232614477C496B2042314A2D07514D330332170101461C0A511D0017791908595C542B1410274B4628515B465C270E4A542F307D0955351221200C2E0B391A56")
    private val HOST_SOURCE_THIRD = StringCipher.decode("2E232614477C496B224F33102543514D230C224A0B00565E074B55060C391D0C5B1D43690008211F472E57450D102B0C0B5A29242617")
    private val HOST_SOURCE_FOURTH = StringCipher.decode("2E232614477C496B354B361625165C0B2804334B0C075103171F574111360D49531A502F14063D15573257594D07210F501C25383F4B442A13303D0E320C2F03400A250E29020D140A1E05560C0B11781208470757")
    private val HOST_SOURCE_FIFTH = StringCipher.decode("2E232614477C496B224F33102543460B200D3E4A0016535C0C4A0B1A10")

    /**
     * With exactly one stored host, that host is emitted and saved as the current host; for any
     * other count, including none, the list goes to StringListResolver.
     */
    fun resolveHost(): RxObservable<String> {
        val saveHost: (String?) -> Unit = { host -> setHostValue(host) }
        if ((getHostList()?.size ?: 0) == 1) {
            return RxObservable.just(getHostList()!![0])
                .doOnNext { saveHost(it) }
        }
        return StringListResolver(getHostList().orEmpty())
    }

    /**
     * Takes the stored regex if it is non-empty, else DEFAULT_REGEX, because firstNonEmpty skips
     * an empty stored value.
     */
    fun getLineRegexes(): String {
        val mergeRegexList = ArrayList<String>()
        val regex = DEFAULT_REGEX
        var lineRegex = getStringSetting(KEY_LINE_LOCATION_REGEX, "")
        if (lineRegex == null) lineRegex = regex
        mergeRegexList.add(lineRegex)
        mergeRegexList.add(regex)
        return ListUtils.firstNonEmpty(*mergeRegexList.toTypedArray())
    }

    fun getTelegram(): String {
        val value = getStringSetting(KEY_TG, "")
        return value ?: ""
    }

    fun isHostListFetched(): Boolean {
        // False when the flag was never stored or reads back as null.
        return readBooleanSetting(KEY_IN, false) ?: false
    }

    fun isEnabled(): Boolean {
        return true
    }

    fun getVersionObservable(): RxObservable<Version> {
        // Tries the encoded sources first, then on error the stored or panel host list, then the
        // cached fallback; network work runs on the IO scheduler and results arrive on the main
        // thread.
        return versionFromHosts(fetchSourceHosts())
            .onErrorResumeNext { versionFromHosts(fetchHostList()) }
            .onErrorResumeNext(VersionFallbackSupplier::invoke)
            .subscribeOn(WorkSchedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun isCheckinEnabled(): Boolean {
        // The default 1 is not used by getIntSetting, so a missing value reaches the null check
        // and counts as enabled.
        val enabled = getIntSetting(KEY_CHECKIN_ENABLED, 1)
        return (enabled ?: 1) == 1
    }

    /**
     * Splits the stored text on commas and drops empty pieces, so "a,,b," gives [a, b].
     */
    fun getLoginlessLinks(): List<String>? {
        val value = getStringSetting(KEY_LOGINLESS_LINK, "")
        return if (value != null)
            value.split(",").filter { it.isNotEmpty() }
        else null
    }

    fun isLoginlessEnabled(): Boolean {
        // Needs both a positive flag and at least one link; a flag of 1 with no stored links is
        // still false.
        val enabled = getIntSetting(KEY_LOGINLESS_ENABLED, 0)
        if (enabled != null && enabled > 0) {
            val links = getLoginlessLinks()
            return links != null && links.isNotEmpty()
        }
        return false
    }

    fun isCodeRegisterEnabled(): Boolean {
        val defaultValue = AppBuildConfig.CODE_REGISTER
        val value = readBooleanSetting(KEY_CODE_REGISTER, defaultValue)
        return value ?: defaultValue
    }

    fun isLineExcludeEnabled(): Boolean {
        val value = readBooleanSetting(KEY_LINE_EXCLUDE_LOCATION, true)
        return value ?: true
    }

    /** Counts calls and reloads the config once the stored count reaches the threshold. */
    fun refreshIfNeeded(callback: Callback?): Boolean {
        // When the policy says not to count, the counter is left alone and false is returned.
        val shouldCount = RefreshPolicy.shouldCount()
        val zero = 0
        if (shouldCount) {
            // The counter is written and then read back; with a threshold of 5 and a stored 4, it
            // becomes 5, reaches the threshold, is reset to 0, and a reload starts.
            val current = getIntSetting(KEY_TOTAL, zero)
            setIntValue(KEY_TOTAL, if (current != null) current + 1 else 1)
            val total = getIntSetting(KEY_TOTAL, zero)
            if ((total ?: 0) >= AppSettings.getInstance().getRefreshThreshold()) {
                setIntValue(KEY_TOTAL, zero)
                // The reload is subscribed here and not returned, so the caller only learns that
                // one started; errors are printed.
                loadConfig(callback = callback).subscribe({ }, { it.printStackTrace() })
                return true
            }
        }
        return false
    }

    /** Loads and applies the remote config, then picks the host from the host list that it stored. */
    fun loadConfig(force: Boolean = false, callback: Callback? = null): RxObservable<String> {
        // toList waits until the config stream completes, so the host list read next is the one
        // the config has just stored.
        return getConfigObservable().toList()
            .flatMap { RxObservable.from(getHostList()) }
            .filter { host -> force || host.isNotEmpty() }
            .toList()
            .flatMap { hosts -> resolveHostList(hosts, force) }
            .doOnNext { callback?.call() }
    }

    fun getCaptchaRegister(): Int {
        val value = getIntSetting(KEY_CAPTCHA_REG, 1)
        return value ?: 1
    }

    fun getTargetOrNull(): Int? {
        // Unlike the other getters, this returns null when no target is stored.
        val value = getIntSetting(KEY_TARGET)
        return value
    }

    /** What goes before the host in a link to the panel site: the stored site. */
    fun urlPrefix(): String? {
        return getHostUrl()
    }

    /** What goes after the host in a link to the panel site: the config names no path. */
    fun urlSuffix(): String? {
        return null
    }

    fun getConfigObservable(): RxObservable<Config> {
        // Same three-step fallback as getVersionObservable, but left on the caller's schedulers.
        return buildConfig(fetchSourceHosts())
            .onErrorResumeNext { buildConfig(fetchHostList()) }
            .onErrorResumeNext(ConfigFallbackSupplier::invoke)
    }

    fun getEmail(): String {
        // The address here is used only when decryption of the stored value yields null.
        val value = getStringSetting(
            KEY_EMAIL,
            "support@mail.example"
        )
        return value ?: ""
    }

    fun getGeeTestUrl(): String {
        // Joins the stored host and the page path directly, without trimming a trailing slash.
        return getHostUrl() + "/geetest/geetest.html"
    }

    fun getHostSource(): String? {
        return getStringSetting(KEY_HOST_SOURCE)
    }

    /** The panel's pages that a payment returns to (its order page): the pay page closes on them. */
    fun getFinishUrls(): List<String>? {
        return listOf(getHostUrl().trimEnd('/') + "/#/order")
    }

    fun getHostUrl(): String {
        // A stored host that is empty still gives DEFAULT_SITE, because firstNonEmpty skips it.
        return ListUtils.firstNonEmpty(getStringSetting(
            KEY_HOST, DEFAULT_SITE
        ), DEFAULT_SITE)
    }

    fun getRecaptchaUrl(): String {
        return getHostUrl() + "/reCAPTCHA.html"
    }

    fun getCurrentHost(): String {
        // Read from the disk cache under KEY_RCH, not from the key-value store, and uses the
        // fallback entity when nothing is cached.
        return getHostEntity().host
    }

    fun getCaptchaCheckin(): Int {
        val value = getIntSetting(KEY_CAPTCHA_CI, 1)
        return value ?: 1
    }

    fun getNoticeValue(): Int {
        val value = getIntSetting(KEY_NOTICE, 1)
        return value ?: 1
    }

    fun getAnimatorJson(): String? {
        val value = getStringSetting(KEY_ANIMATOR, "")
        return value
    }

    fun getPaymentConfig(): Config.PaymentConfig? {
        val value = getStringSetting(KEY_PAY_CONFIG)
        return JsonUtils.parse(value, Config.PaymentConfig::class.java)
    }

    /** The package names that the per-app proxy takes by default: from the panel hosts when they are set. */
    fun fetchProxyAppsObservable(): RxObservable<List<String>> {
        val panelHosts = AppSettings.getInstance().getPanelHosts()
        // Each URL is fetched and merged, so the subscriber gets one list of lines per source that
        // answers.
        return RxObservable.merge(
            if (panelHosts != null) splitUrl(panelHosts).map { fetchString(it.host.trimEnd('/') + "/" + ApiRoutes.PROXY_APPS) }
            else listOf(fetchString("https://lists.example/proxy.txt"),
            fetchString("https://mirror.example/proxy.txt"))
        )
            .subscribeOn(WorkSchedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun getHostList(): List<String>? {
        val value = getStringSetting(KEY_HOST_LIST, "")
        // Kept in the same comma-joined form that setHostListValue and fetchSourceHosts write.
        return if (value != null)
            value.split(",").filter { it.isNotEmpty() }
        else null
    }

    fun getCaptchaLogin(): Int {
        // No default is given, so a missing value reaches the null check and becomes 1.
        val value = getIntSetting(KEY_CAPTCHA_LGN)
        return value ?: 1
    }

    fun getCrispKey(): String {
        val value = getStringSetting(KEY_CRISP, "")
        return value ?: ""
    }

    fun getAnimatorsFromCache(): List<Animator>? {
        val json = getAnimatorJson()
        return JsonUtils.parseList(json, Animator::class.java)
    }

    private fun getKeyStore(): KeyValueStore {
        // Lazy creation means the store is only opened when a setting is first read or written.
        if (keyStore == null) {
            keyStore = KeyValueStore(KEY_STORE)
        }
        return keyStore!!
    }

    fun hasCrispKey(): Boolean {
        return getCrispKey().isNotEmpty()
    }

    // The default value is not passed to the store.
    private fun readBooleanSetting(key: String, defaultValue: Boolean?): Boolean? {
        return getKeyStore().getBoolean(KeyEncoder.encode(key))
    }

    private fun getStringSetting(key: String, defaultValue: String? = ""): String? {
        // Reads raw with a null default so that the caller's default applies only when decryption
        // yields null.
        val value = getKeyStore().getString(KeyEncoder.encode(key), null)
        return StringCipher.decrypt(value) ?: defaultValue
    }

    // The default value is not passed to the store.
    private fun getIntSetting(key: String, defaultValue: Int? = 0): Int? {
        return getKeyStore().getInt(KeyEncoder.encode(key))
    }

    private fun fetchSourceHosts(): RxObservable<List<HostEntity>> {
        // All five fetches start together; an error from any source before a non-empty body ends
        // the merge with that error, which sends callers to their next fallback.
        return RxObservable.merge(
            fetchStringFromUrl(HOST_SOURCE_FIRST),
            fetchStringFromUrl(HOST_SOURCE_SECOND),
            fetchStringFromUrl(HOST_SOURCE_THIRD),
            fetchStringFromUrl(HOST_SOURCE_FOURTH),
            fetchStringFromUrl(HOST_SOURCE_FIFTH)
        )
            .filter { !it.isNullOrEmpty() }
            .take(1)
            .map { it.split(",") }
            .map { lines -> lines.map { HostEntity(it) } }
            .flatMap(NonEmptyHostListResult::invoke)
            .doOnNext(HostListSaver::invoke)
            .doOnNext { hosts -> setStringValue(KEY_HOST_LIST, hosts.joinToString(",") { it.host }) }
            .doOnNext(InputFlagSetter::invoke)
    }

    private fun fetchHostList(): RxObservable<List<HostEntity>> {
        val hosts = AppSettings.getInstance().getPanelHosts() ?: DEFAULT_HOSTS
        // A stored remote host list wins; only when it parses to nothing are the panel hosts, or
        // DEFAULT_HOSTS, split instead.
        val sourceHosts = StringToHostListParser(getStringSetting(KEY_REMOTE_HOST_LIST))
        return RxObservable.just(sourceHosts.ifEmpty { splitUrl(hosts) })
    }

    private fun defaultHost(): HostEntity {
        return HostEntity("https://fallback.example/")
    }

    private fun getHostEntity(): HostEntity {
        val cache = DiskCache(ResourceHelper.getInstance().getContext())
        return cache[KEY_RCH, HostEntity::class.java] ?: defaultHost()
    }

    private fun splitUrl(url: String): List<HostEntity> {
        // Splits on commas without trimming, so "a, b" gives the entries "a" and " b".
        return url.split(",").map { HostEntity(it) }
    }

    internal fun parseConfigFromString(
        response: RxObservable<String>
    ): RxObservable<Config> {
        // Empty bodies are dropped, and the raw text is cached before parsing, so it is stored
        // even if the parse then fails.
        return response
            .filter { it.isNotEmpty() }
            .doOnNext { setStringValue(KEY_CONFIG_CACHE, it) }
            .map { JsonUtils.parse(it, Config::class.java) }
            .map { config -> ConfigSaver(config!!) }
    }

    /** The last config text that a host answered, kept for when no host answers. */
    internal fun cachedConfigString(): String? {
        // A null default means a missing cache returns null, not an empty string.
        return getStringSetting(KEY_CONFIG_CACHE, null)
    }

    /** The cached config; its values are already in the stored settings. Empty when none is cached. */
    internal fun parseConfigFallback(text: String?): RxObservable<Config> {
        // Null or empty text, or text that does not parse, gives an empty stream, not an error.
        return RxObservable.just(text)
            .filter { !it.isNullOrEmpty() }
            .map { JsonUtils.parse(it, Config::class.java) }
            .filter { it != null }
            .map { it!! }
    }

    /** A version read from the cached text; empty when nothing is cached. */
    internal fun parseVersionFallback(text: String?): RxObservable<Version> {
        // Null or empty text gives an empty stream; otherwise the text is parsed as a version.
        return versionFromString(RxObservable.just(text).filter { !it.isNullOrEmpty() }.map { it!! })
    }

    private fun fetchString(url: String): RxObservable<List<String>> {
        return RxObservable.create<List<String>> { emitter ->
            try {
                // The read blocks the subscribing thread, and the body is split into lines; any
                // failure is passed to onError.
                emitter.onNext(URL(url).readText().lines())
                emitter.onCompleted()
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    private fun fetchStringFromUrl(url: String): RxObservable<String> {
        // A new HTTP client is built for each request, and the callback does the emitting.
        return RxObservable.create<String> { emitter ->
            HttpClient.Builder().build()
                .newCall(HttpRequest.Builder().url(url).get().build())
                .enqueue(ResponseStringCallback(emitter))
        }
    }

    private fun fetchApiString(url: String): RxObservable<String> {
        // Same as fetchStringFromUrl, but the client carries the signing interceptor and the
        // callback trims the body.
        return RxObservable.create<String> { emitter ->
            HttpClients.builder().addInterceptor(SignedHttpInterceptor.create()).build()
                .newCall(HttpRequest.Builder().url(url).get().build())
                .enqueue(ResponseTrimmedStringCallback(emitter))
        }
    }

    /** Merges the requests with a 15 second timer and takes the first result. */
    internal fun raceWithTimeout(requests: MutableList<RxObservable<String>>): RxObservable<String> {
        // The timer's sentinel "null" is added to the caller's list, so that list is changed.
        val timeout = RxObservable.timer(15000L, TimeUnit.MILLISECONDS)
        val empty = "null"
        requests.add(timeout.map { ConstantStringSupplier(empty)(it)!! })
        // mergeDelayError holds back request errors, so a failing host does not end the race; if
        // all requests fail, the timer still fires after 15 seconds and the result is "".
        return RxObservable.mergeDelayError(requests)
            .first { it == empty || it.isNotEmpty() }
            .flatMap { RxObservable.just(if (it == empty) "" else it) }
    }

    /** Probes every host, takes the first that answers (the fastest), saves it and announces a change. */
    internal fun resolveHostList(hosts: List<String>?, force: Boolean = false): RxObservable<String> {
        // flatMap runs the probes at once, so the first host to pass the filter is the one that
        // answered first.
        return RxObservable.from(hosts)
            .filter { it.isNotEmpty() }
            .map { it.removeSuffix("/") }
            .flatMap(HostDelayProbe::invoke)
            .filter(DelayNonNegativePredicate::invoke)
            .map(HostAddressExtractor::invoke)
            .take(1)
            .switchIfEmpty(RxObservable.just(DEFAULT_SITE.removeSuffix("/")))
            .doOnNext { if (ConditionalHostMatcher(force)(it)) HostChangedNotifier(it) }
    }

    internal fun applyConfig(config: Config?) {
        // A null config writes null to every value key and false to the three boolean flags,
        // clearing what was stored.
        setHostListValue(config?.hosts)
        RouteSettings.setDomainRules(config?.hosts?.map { host ->
            var domain = host.replace("https://", "").replace("http://", "")
            if (domain.endsWith("/")) {
                domain = domain.substring(0, domain.length - 1)
            }
            "domain:$domain"
        }?.toTypedArray())
        RouteSettings.setAclUrl(config?.aclUrl)
        setHostSourceValue(config?.hostSource)
        setTargetValue(config?.target)
        setEmailValue(config?.email)
        setTgValue(config?.tg)
        setCrispKeyValue(config?.crisp)
        setCodeRegisterValue(config != null && config.codeRegister == 1)
        setCodeLoginValue(config != null && config.codeLogin == 1)
        setCaptchaRegisterValue(config?.captchaRegister)
        setCaptchaLoginValue(config?.captchaLogin)
        setCaptchaCheckinValue(config?.captchaCheckin)
        setNoticeValue(config?.notice)
        setCheckinValue(config?.checkin)
        setLineLocationRegexValue(config?.lineLocationRegex)
        setLineExcludeLocValue(config != null && config.lineExcludeLoc == 1)
        setLoginlessValue(config?.loginless)
        setLoginlessLinkValue(config?.loginlessLink)
        setPaymentValue(config?.paymentConfig)
        setMalioPlansValue(config?.malioPlans)
        setAnimatorValue(config?.animator)
    }

    internal fun setBooleanValue(key: String, value: Boolean?) {
        // A null value is passed on to the store as it is.
        getKeyStore().putBoolean(KeyEncoder.encode(key), value)
    }

    private fun setIntValue(key: String, value: Int?) {
        getKeyStore().putInt(KeyEncoder.encode(key), value)
    }

    internal fun setStringValue(key: String, value: String?) {
        // Every string is encrypted before it is stored; getStringSetting decrypts on the way out.
        getKeyStore().putString(
            KeyEncoder.encode(key),
            StringCipher.encrypt(value)
        )
    }

    private fun setPaymentValue(value: Config.PaymentConfig?) {
        // The payment config is stored as JSON text, and getPaymentConfig parses it back.
        setStringValue(KEY_PAY_CONFIG, JsonUtils.toJson(value))
    }

    private fun setTgValue(value: String?) {
        setStringValue(KEY_TG, value)
    }

    private fun setCodeRegisterValue(value: Boolean?) {
        setBooleanValue(KEY_CODE_REGISTER, value)
    }

    private fun setCodeLoginValue(value: Boolean?) {
        setBooleanValue(KEY_CODE_LOGIN, value)
    }

    private fun setLineExcludeLocValue(value: Boolean) {
        setBooleanValue(KEY_LINE_EXCLUDE_LOCATION, value)
    }

    private fun setNoticeValue(value: Int?) {
        setIntValue(KEY_NOTICE, value)
    }

    private fun setCheckinValue(value: Int?) {
        setIntValue(KEY_CHECKIN_ENABLED, value)
    }

    private fun setTargetValue(value: Int?) {
        setIntValue(KEY_TARGET, value)
    }

    private fun setCaptchaRegisterValue(value: Int?) {
        setIntValue(KEY_CAPTCHA_REG, value)
    }

    private fun setCaptchaLoginValue(value: Int?) {
        setIntValue(KEY_CAPTCHA_LGN, value)
    }

    private fun setCaptchaCheckinValue(value: Int?) {
        setIntValue(KEY_CAPTCHA_CI, value)
    }

    private fun setAnimatorValue(value: String?) {
        setStringValue(KEY_ANIMATOR, value)
    }

    private fun setEmailValue(value: String?) {
        setStringValue(KEY_EMAIL, value)
    }

    private fun setCrispKeyValue(value: String?) {
        setStringValue(KEY_CRISP, value)
    }

    private fun setHostSourceValue(value: String?) {
        setStringValue(KEY_HOST_SOURCE, value)
    }

    private fun setLineLocationRegexValue(value: String?) {
        setStringValue(KEY_LINE_LOCATION_REGEX, value)
    }

    private fun setLoginlessLinkValue(value: String?) {
        setStringValue(KEY_LOGINLESS_LINK, value)
    }

    private fun setHostListValue(value: List<String>?) {
        // A null list stores null, and getHostList then reads no hosts.
        setStringValue(KEY_HOST_LIST, value?.joinToString(","))
    }

    private fun setLoginlessValue(value: Int?) {
        setIntValue(KEY_LOGINLESS_ENABLED, value)
    }

    internal fun setHostValue(value: String?) {
        setStringValue(KEY_HOST, value)
    }

    private fun setMalioPlansValue(value: Int?) {
        setIntValue(KEY_MALIO_PLANS, value)
    }

    private fun buildConfig(hostList: RxObservable<List<HostEntity>>): RxObservable<Config> {
        // Requests the config endpoint of each listed host and turns each answer into a config.
        return requestFromHosts(
            hostList,
            ConfigRequestMapper,
            ConfigFromStringMapper
        )
    }

    private fun <T> requestFromHosts(
        hostLists: RxObservable<List<HostEntity>>,
        request: (HostEntity) -> RxObservable<String>,
        parse: (RxObservable<String>) -> RxObservable<T>
    ): RxObservable<T> {
        // Each host list that is emitted is handed, with the request and parse functions, to
        // ListMapChainer.
        return hostLists.flatMap(ListMapChainer(parse, request)::invoke)
    }

    internal fun configRequest(entity: HostEntity): RxObservable<String> {
        val hostUrl = entity.host
        val ended = hostUrl.endsWith("/")
        val url = hostUrl + if (ended)
            "client/api/v1/config"
        else
            "/client/api/v1/config"
        return fetchApiString(url)
    }

    internal fun versionRequest(entity: HostEntity): RxObservable<String> {
        val hostUrl = entity.host
        val ended = hostUrl.endsWith("/")
        // Same slash handling as configRequest, for the version endpoint.
        val url = hostUrl + if (ended)
            "client/api/v1/version"
        else
            "/client/api/v1/version"
        return fetchApiString(url)
    }

    internal fun versionFromString(
        response: RxObservable<String>
    ): RxObservable<Version> {
        return response
            .map { JsonUtils.parse(it, Version::class.java) }
            .map { version -> version }
    }

    private fun versionFromHosts(
        hostList: RxObservable<List<HostEntity>>
    ): RxObservable<Version> {
        // Requests the version endpoint of each listed host and parses each answer as a version.
        return requestFromHosts(
            hostList,
            VersionRequestMapper,
            VersionResultMapper
        )
    }
}
