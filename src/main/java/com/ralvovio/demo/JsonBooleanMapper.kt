/*
 * Emits one Boolean, which is true only when the JSON "value" string equals "True".
 */
package com.ralvovio.demo

import com.alibaba.fastjson.JSONObject
import rx.Observable

internal object JsonBooleanMapper : Function1<JSONObject, Observable<Boolean>> {
    override fun invoke(json: JSONObject): Observable<Boolean> {
        return Observable.just(json.getString("value")=="True")
    }
}
