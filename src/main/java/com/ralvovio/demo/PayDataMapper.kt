package com.ralvovio.demo

import com.ralvovio.presentation.bean.Response

/** The value that an order or checkout reply carries: a trade number, a pay page URL, or "true" once paid. */
internal object PayDataMapper : Function1<Response, String> {
    override fun invoke(response: Response): String {
        return response.data ?: ""
    }
}
