/*
 * Ends the interceptor chain without calling proceed. It builds the view with the request's
 * fallback creator and names the result after that view's class, or after the requested name when
 * no view was made.
 */
package com.ralvovio.demo

import io.github.inflationx.viewpump.InflateRequest
import io.github.inflationx.viewpump.InflateResult
import io.github.inflationx.viewpump.Interceptor

class ViewCreatingInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): InflateResult {
        val request: InflateRequest = chain.request()
        val view = request.fallbackViewCreator.onCreateView(
            request.parent, request.name,
            request.context, request.attrs
        )
        return InflateResult(
            view, view?.javaClass?.name ?: request.name,
            request.context, request.attrs
        )
    }
}
