package com.ralvovio.demo

class RealInterceptorChain(
    private val interceptors: List<Interceptor>,
    private val index: Int,
    private val request: Request
) : Interceptor.Chain {
    override fun getRequest(): Request {
        return request
    }

    override fun proceed(request: Request): Response {
        if (index >= interceptors.size) throw AssertionError("no interceptors added to the chain")
        val next: Interceptor.Chain = RealInterceptorChain(interceptors, index + 1, request)
        return interceptors[index].intercept(next)
    }
}
