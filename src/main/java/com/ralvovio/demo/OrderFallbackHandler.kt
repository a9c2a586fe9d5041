/*
 * On any error, returns the API's getOrder stream for the order number held by this handler.
 */
package com.ralvovio.demo

import com.ralvovio.presentation.bean.Order
import rx.Observable

internal class OrderFallbackHandler(private val orderNo: String?) : Function1<Throwable, Observable<out Order>> {
    override fun invoke(e: Throwable): Observable<out Order> {
        return UserRepository.api.getOrder(orderNo)
    }
}
