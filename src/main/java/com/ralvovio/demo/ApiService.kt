package com.ralvovio.demo

import com.alibaba.fastjson.JSONObject
import com.ralvovio.presentation.bean.InviteBackConfig
import com.ralvovio.presentation.bean.Order
import com.ralvovio.presentation.bean.PayType
import com.ralvovio.presentation.bean.Plan
import com.ralvovio.presentation.bean.Promo
import com.ralvovio.presentation.bean.Response
import com.ralvovio.presentation.bean.Traffic
import com.ralvovio.presentation.bean.User
import com.ralvovio.presentation.entity.Commission
import com.ralvovio.presentation.entity.InviteEntity
import com.ralvovio.presentation.entity.NoticeEntity
import com.ralvovio.presentation.entity.TicketEntity
import com.ralvovio.presentation.entity.UserEntity
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

/** The panel's API, built by LazyRemoteLoader. */
interface ApiService {
    @GET(ApiRoutes.USER_INFO)
    fun getUserInfo(): Observable<UserEntity>

    @GET(ApiRoutes.SUBSCRIBE)
    fun getSubscribe(): Observable<UserEntity>

    @GET(ApiRoutes.ORDERS)
    fun getOrders(): Observable<List<Order>>

    @GET(ApiRoutes.ORDER_DETAIL)
    fun getOrder(@Query("trade_no") orderNo: String?): Observable<Order>

    @FormUrlEncoded
    @POST(ApiRoutes.ORDER_CHECKOUT)
    fun createPayment(@Field("trade_no") orderNo: String?, @Field("method") method: List<String?>): Observable<Response>

    @FormUrlEncoded
    @POST(ApiRoutes.ORDER_SAVE)
    fun createOrder(
        @Field("period") cycle: String?,
        @Field("plan_id") planId: String?,
        @Field("coupon_code") coupon: String?,
        @Field("deposit_amount") depositCents: String?
    ): Observable<Response>

    @FormUrlEncoded
    @POST(ApiRoutes.ORDER_CANCEL)
    fun cancelOrder(@Field("trade_no") orderNo: String?): Observable<Response>

    @GET(ApiRoutes.ORDER_CHECK)
    fun checkOrder(@Query("trade_no") orderNo: String?): Observable<JSONObject>

    @GET(ApiRoutes.COMM_CONFIG)
    fun getResponseForKey(@Query("key") key: String?): Observable<Response>

    @GET(ApiRoutes.COMM_CONFIG)
    fun getResponseForValue(@Query("value") value: String?): Observable<Response>

    @GET(ApiRoutes.TICKETS)
    fun getTicket(@Query("id") id: String?): Observable<TicketEntity>

    @GET(ApiRoutes.TICKETS)
    fun getTickets(): Observable<List<TicketEntity>>

    @FormUrlEncoded
    @POST(ApiRoutes.TICKET_SAVE)
    fun createTicket(@Field("subject") title: String?, @Field("message") content: String?, @Field("level") level: Int): Observable<Response>

    @FormUrlEncoded
    @POST(ApiRoutes.TICKET_REPLY)
    fun replyTicket(@Field("id") id: String?, @Field("message") content: String?): Observable<Response>

    @FormUrlEncoded
    @POST(ApiRoutes.TICKET_CLOSE)
    fun closeTicket(@Field("id") id: String?): Observable<Response>

    @GET(ApiRoutes.CHECK_EMAIL)
    fun checkEmail(@Query("email") email: String?): Observable<JSONObject>

    @GET(ApiRoutes.TOKEN)
    fun getToken(): Observable<JSONObject>

    @GET(ApiRoutes.SUBSCRIBE_TOKEN)
    fun getSubscribeToken(
        @Query("type") type: String?,
        @Query("flag") flag: String?,
        @Query("version") version: String?,
        @Query("format") format: String?
    ): Observable<JSONObject>

    @FormUrlEncoded
    @POST(ApiRoutes.CHANGE_PASSWORD)
    fun changePassword(@Field("old_password") oldPassword: String?, @Field("new_password") password: String?): Observable<Response>

    @GET(ApiRoutes.NOTICES)
    fun getNotices(): Observable<List<NoticeEntity>>

    @GET(ApiRoutes.TRAFFIC_LOG)
    fun getTrafficList(): Observable<List<Traffic>>

    @GET(ApiRoutes.PLANS)
    fun getPlan(@Query("id") id: String?): Observable<Plan>

    @GET(ApiRoutes.PLANS)
    fun getPlans(): Observable<List<Plan>>

    @GET(ApiRoutes.PAY_METHODS)
    fun getPayTypes(): Observable<List<PayType>>

    @FormUrlEncoded
    @POST(ApiRoutes.CHECK_EMAIL_CODE)
    fun checkEmailCode(@Field("email") email: String?, @Field("email_code") code: String?): Observable<Response>

    @FormUrlEncoded
    @POST(ApiRoutes.SEND_EMAIL_CODE)
    fun sendEmailCode(@Field("email") email: String?): Observable<Response>

    @FormUrlEncoded
    @POST(ApiRoutes.FORGET)
    fun resetPassword(@Field("email") email: String?, @Field("password") password: String?, @Field("email_code") code: String?): Observable<Response>

    @FormUrlEncoded
    @POST(ApiRoutes.COUPON_CHECK)
    fun getPromo(@Field("code") code: String?, @Field("plan_id") planId: String?): Observable<Promo>

    @FormUrlEncoded
    @POST(ApiRoutes.REGISTER)
    fun register(
        @Field("email") email: String?,
        @Field("password") password: String?,
        @Field("email_code") code: String?,
        @Field("wechat") wechat: String?,
        @Field("recaptcha_data") captcha: String?,
        @Field("geetest_data") geetest: String?
    ): Observable<User>

    @FormUrlEncoded
    @POST(ApiRoutes.LOGIN)
    fun login(
        @Field("email") email: String?,
        @Field("password") password: String?,
        @Field("email_code") code: String?,
        @Field("recaptcha_data") captcha: String?,
        @Field("geetest_data") geetest: String?
    ): Observable<User>

    @POST(ApiRoutes.CHECK_IN)
    fun checkIn(): Observable<Response>

    @GET(ApiRoutes.INVITES)
    fun getInviteCodes(): Observable<InviteEntity>

    @GET(ApiRoutes.INVITE_DETAILS)
    fun getInviteDetails(): Observable<List<Commission?>>

    @GET(ApiRoutes.INVITE_SAVE)
    fun createInviteCode(): Observable<Response>

    @GET(ApiRoutes.COMM_CONFIG)
    fun getInviteBackConfig(): Observable<InviteBackConfig>

    @FormUrlEncoded
    @POST(ApiRoutes.TRANSFER)
    fun transferCommission(@Field("transfer_amount") cents: String?): Observable<Response>

    @FormUrlEncoded
    @POST(ApiRoutes.WITHDRAW)
    fun withdrawCommission(@Field("withdraw_amount") cents: String?, @Field("withdraw_method") method: String?): Observable<Response>
}
