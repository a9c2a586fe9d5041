package com.ralvovio.demo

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
import rx.Observable

/** What the view models ask of the panel; UserRepository answers it. */
interface NetDataStore {
    fun info(): Observable<Response>
    fun orders(): Observable<List<Order>>
    fun getOrder(id: String?): Observable<Order>
    fun createOrder(cycle: String?, planId: String?, coupon: String?): Observable<String>
    fun createDeposit(cents: String?): Observable<String>
    fun cancelOrder(id: String?): Observable<Response>
    fun createPayment(editor: PayRequestEditor?): Observable<Payment>
    fun getResponseForKey(key: String?): Observable<Response>
    fun getResponseForValue(value: String?): Observable<Response>
    fun getEmptyResult(token: String?): Observable<Result>
    fun getTicket(id: String?): Observable<Ticket>
    fun checkEmailAvailable(email: String?): Observable<Boolean>
    fun getToken(): Observable<String>
    fun changePassword(editor: UserEditor): Observable<Response>
    fun getReplies(id: String?): Observable<List<Reply>>
    fun createTicket(editor: TicketEditor): Observable<Response>
    fun getNotification(): Observable<Notification>
    fun getTicketList(): Observable<List<Ticket>>
    fun replyTicket(editor: TicketEditor): Observable<Response>
    fun getTrafficList(): Observable<List<Traffic>>
    fun closeTicket(id: String?): Observable<Response>
    fun getSubscribeToken(type: String?, version: String?, format: String?): Observable<String>
    fun getPlan(id: String?): Observable<Plan>
    fun getPlans(): Observable<List<Plan>>
    fun getPayTypes(): Observable<List<PayType>>
    fun getPasswordResetResponse(email: String?, code: String?): Observable<Response>
    fun sendEmailCode(email: String?): Observable<Response>
    fun resetPassword(editor: UserEditor?): Observable<Response>
    fun getPromo(code: String?, planId: String?): Observable<Promo>
    fun checkOrderStatus(id: String?): Observable<Boolean>
    fun getNotifications(): Observable<List<Notification>>
    fun signUp(editor: UserEditor): Observable<Response>
    fun signIn(editor: UserEditor): Observable<Response>
    fun checkIn(): Observable<Response>
    fun getInviteBackConfig(): Observable<InviteBackConfig>
    fun getInviteInfo(): Observable<Invite>
    fun transferCommission(cents: String?): Observable<Response>
    fun withdrawCommission(cents: String?, method: String?): Observable<Response>
}
