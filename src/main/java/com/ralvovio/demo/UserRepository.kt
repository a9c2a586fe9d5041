/*
 * Implements the NetDataStore operations over a lazily loaded ApiService, returning RxJava 1
 * Observables. Many methods forward to the matching api call; others reshape replies with mapper
 * objects, attach error fallbacks, or, as info and the sign-in and sign-up flows do, store results
 * through side-effect actions before emitting. The object registers with RxBus when first
 * initialised and calls clearCache on each host_changed event.
 */
package com.ralvovio.demo

import android.annotation.SuppressLint
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.ralvovio.presentation.bean.Invite
import com.ralvovio.presentation.bean.InviteBackConfig
import com.ralvovio.presentation.bean.Notification
import com.ralvovio.presentation.bean.Order
import com.ralvovio.presentation.bean.PayRequestEditor
import com.ralvovio.presentation.bean.PayType
import com.ralvovio.presentation.bean.Payment
import com.ralvovio.presentation.bean.Plan
import com.ralvovio.presentation.bean.Promo
import com.ralvovio.presentation.bean.Reply
import com.ralvovio.presentation.bean.Response
import com.ralvovio.presentation.bean.Result
import com.ralvovio.presentation.bean.Ticket
import com.ralvovio.presentation.bean.TicketEditor
import com.ralvovio.presentation.bean.Traffic
import com.ralvovio.presentation.bean.UserEditor
import java.text.SimpleDateFormat
import rx.Observable

object UserRepository : LazyRemoteLoader<ApiService>(), NetDataStore {

    /**
     * Each read calls getOrLoad, so holding the returned ApiService in a local variable across a
     * host change bypasses the loader.
     */
    val api: ApiService get() = getOrLoad()

    /**
     * SimpleDateFormat is not thread-safe; this shared instance must not be used from several
     * threads at once.
     */
    @SuppressLint("SimpleDateFormat")
    internal val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * Registration lets onHostChanged receive host_changed events; it runs once, on first access
     * of the object.
     */
    init {
        RxBus.get().register(this)
    }

    // Merges the account and subscription data, stores it locally and answers with an empty response
    override fun info(): Observable<Response> {
        // zipWith pairs one account item with one unwrapped subscription item; the merge keeps the
        // subscription record, copying in the avatar and the larger money value. The doOnNext
        // actions run in order, so user, plan, reset days and links are stored before subscribers
        // see the blank Response.
        return api.getUserInfo()
            .zipWith(
                api.getSubscribe().map(UnwrapDataMapper),
                MergeUserEntityFunction
            )
            .map(UnwrapDataIfIdMapper)
            .doOnNext(SaveUserAction)
            .doOnNext(UpdatePlanAction)
            .doOnNext(UpdateResetDaysAction)
            .doOnNext(SaveSubscribeLinkAction)
            .map(NewResponseMapper)
    }

    override fun orders(): Observable<List<Order>> {
        return api.getOrders()
    }

    /**
     * Errors from the request go to OrderFallbackHandler(id), whose Observable continues the
     * stream in place of the error.
     */
    override fun getOrder(id: String?): Observable<Order> {
        return api.getOrder(id)
            .onErrorResumeNext(OrderFallbackHandler(id))
    }

    /**
     * Plan orders send null as the amount; createDeposit instead sends cycle "deposit", no plan or
     * coupon, and the cents value.
     */
    override fun createOrder(cycle: String?, planId: String?, coupon: String?): Observable<String> {
        return api.createOrder(cycle, planId, coupon, null)
            .map(PayDataMapper)
    }

    override fun createDeposit(cents: String?): Observable<String> {
        return api.createOrder("deposit", null, null, cents)
            .map(PayDataMapper)
    }

    override fun cancelOrder(id: String?): Observable<Response> {
        return api.cancelOrder(id)
    }

    /**
     * Method and id go as a two-item list in that order; a null editor makes both items and the
     * order number null. PaymentMapper receives the editor to build the Payment from the
     * PayDataMapper output.
     */
    override fun createPayment(editor: PayRequestEditor?): Observable<Payment> {
        return api.createPayment(
            editor?.orderNo,
            listOf(editor?.payType?.method, editor?.payType?.id)
        )
            .map(PayDataMapper)
            .map(PaymentMapper(editor))
    }

    override fun getResponseForKey(key: String?): Observable<Response> {
        return api.getResponseForKey(key)
    }

    override fun getResponseForValue(value: String?): Observable<Response> {
        return api.getResponseForValue(value)
    }

    /**
     * Emits one null item without a network call and ignores the token, so subscribers must accept
     * a null Result.
     */
    override fun getEmptyResult(token: String?): Observable<Result> {
        return Observable.just(null)
    }

    override fun getTicket(id: String?): Observable<Ticket> {
        return api.getTicket(id)
            .map(TicketMapper)
    }

    /**
     * JsonBooleanMapper yields an Observable, hence flatMap; checkOrderStatus reads its answer the
     * same way.
     */
    override fun checkEmailAvailable(email: String?): Observable<Boolean> {
        return api.checkEmail(email)
            .flatMap(JsonBooleanMapper::invoke)
    }

    override fun getToken(): Observable<String> {
        return api.getToken()
            .map(JsonStringValueMapper)
    }

    override fun changePassword(editor: UserEditor): Observable<Response> {
        return api.changePassword(editor.oldPassword, editor.password)
    }

    override fun getReplies(id: String?): Observable<List<Reply>> {
        TODO("not implemented")
    }

    override fun createTicket(editor: TicketEditor): Observable<Response> {
        return api.createTicket(editor.title, editor.content, 1)
    }

    /**
     * Shares getNotices with getNotifications; FirstNoticeMapper keeps a single Notification where
     * NoticeListMapper keeps the list.
     */
    override fun getNotification(): Observable<Notification> {
        return api.getNotices().map(FirstNoticeMapper)
    }

    override fun getTicketList(): Observable<List<Ticket>> {
        return api.getTickets().map(TicketListMapper::invoke)
    }

    override fun replyTicket(editor: TicketEditor): Observable<Response> {
        return api.replyTicket(editor.id, editor.content)
    }

    override fun getTrafficList(): Observable<List<Traffic>> {
        return api.getTrafficList()
    }

    override fun closeTicket(id: String?): Observable<Response> {
        return api.closeTicket(id)
    }

    override fun getSubscribeToken(
        type: String?,
        version: String?,
        format: String?
    ): Observable<String> {
        return api.getSubscribeToken(type, type, version, format)
            .map(JsonStringValueMapper)
    }

    override fun getPlan(id: String?): Observable<Plan> {
        return api.getPlan(id)
    }

    /**
     * On failure the stream continues with whatever PlanFallbackHandler returns.
     */
    override fun getPlans(): Observable<List<Plan>> {
        return api.getPlans()
            .onErrorResumeNext(PlanFallbackHandler)
    }

    override fun getPayTypes(): Observable<List<PayType>> {
        return api.getPayTypes()
    }

    override fun getPasswordResetResponse(email: String?, code: String?): Observable<Response> {
        return api.checkEmailCode(email, code)
    }

    override fun sendEmailCode(email: String?): Observable<Response> {
        return api.sendEmailCode(email)
    }

    override fun resetPassword(editor: UserEditor?): Observable<Response> {
        return api.resetPassword(editor?.email, editor?.password, editor?.code)
    }

    override fun getPromo(code: String?, planId: String?): Observable<Promo> {
        return api.getPromo(code, planId)
    }

    override fun checkOrderStatus(id: String?): Observable<Boolean> {
        return api.checkOrder(id)
            .flatMap(JsonBooleanMapper::invoke)
    }

    override fun getNotifications(): Observable<List<Notification>> {
        return api.getNotices()
            .map(NoticeListMapper::invoke)
    }

    /**
     * EmailSignUpAction sees the raw register reply before SessionCookieMapper converts it; signIn
     * uses the same order with EmailSignInAction.
     */
    override fun signUp(editor: UserEditor): Observable<Response> {
        return api.register(
            editor.email, editor.password, editor.code, editor.wechat,
            editor.captcha, editor.captcha
        )
            .doOnNext(EmailSignUpAction(editor))
            .map(SessionCookieMapper)
    }

    override fun signIn(editor: UserEditor): Observable<Response> {
        return api.login(
            editor.email, editor.password, editor.code, editor.captcha, editor.captcha
        )
            .doOnNext(EmailSignInAction(editor))
            .map(SessionCookieMapper)
    }

    /**
     * Emits only after both the code list and the details arrive, combining them with
     * InviteMapper; it is internal so the invite mappers can reuse it.
     */
    internal fun fetchInvite(): Observable<Invite> {
        return api.getInviteCodes()
            .zipWith(
                api.getInviteDetails(),
                InviteMapper
            )
    }

    override fun checkIn(): Observable<Response> {
        return api.checkIn()
    }

    override fun transferCommission(cents: String?): Observable<Response> {
        return api.transferCommission(cents)
    }

    override fun withdrawCommission(cents: String?, method: String?): Observable<Response> {
        return api.withdrawCommission(cents, method)
    }

    override fun getInviteBackConfig(): Observable<InviteBackConfig> {
        return api.getInviteBackConfig()
    }

    /**
     * The codes are fetched here and again inside fetchInvite. Example: a null or empty codes list
     * takes size 0, so InviteCodeMapper calls createInviteCode and ReturnInviteMapper then
     * reloads; one or more codes reload directly.
     */
    override fun getInviteInfo(): Observable<Invite> {
        return api.getInviteCodes().flatMap(InviteCodeMapper::invoke)
    }

    /**
     * Runs on the main thread for each host_changed event; the host value is not read.
     */
    @Subscribe(tags = [Tag("host_changed")], thread = EventThread.MAIN_THREAD)
    fun onHostChanged(host: String) {
        this.clearCache()
    }
}
