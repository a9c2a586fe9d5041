package com.ralvovio.demo

import com.alibaba.fastjson.JSONObject

internal object JsonBooleanMapper : Function1<JSONObject, Observable<out Boolean?>> {
    override fun invoke(json: JSONObject): Observable<out Boolean?> {
        val bool=json.getString("value")=="True"
        return Observable.OooOOOo(bool)
    }
}
