package com.ralvovio.demo

class ViewCreatingInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.getRequest()
        val view = request.getFactory().onCreateView(
            request.getParent(), request.getName(),
            request.getContext(), request.getAttrs()
        )
        return Response(
            view, view?.javaClass?.name ?: request.getName(),
            request.getContext(), request.getAttrs()
        )
    }
}
