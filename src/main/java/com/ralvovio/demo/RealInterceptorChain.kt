/*
 * Passes an inflate request along a list of interceptors. Each proceed call builds the next link
 * at index plus one and hands it to the current interceptor. The last interceptor must return a
 * result without calling proceed.
 */
package com.ralvovio.demo

import io.github.inflationx.viewpump.InflateRequest
import io.github.inflationx.viewpump.InflateResult
import io.github.inflationx.viewpump.Interceptor

class RealInterceptorChain(
    private val interceptors: List<Interceptor>,
    private val index: Int,
    private val request: InflateRequest
) : Interceptor.Chain {
    override fun request(): InflateRequest {
        return request
    }

    override fun proceed(request: InflateRequest): InflateResult {
        if (index >= interceptors.size) throw AssertionError("no interceptors added to the chain")
        val next: Interceptor.Chain = RealInterceptorChain(interceptors, index + 1, request)
        return interceptors[index].intercept(next)
    }
}
