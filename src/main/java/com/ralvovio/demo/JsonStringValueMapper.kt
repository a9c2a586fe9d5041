/*
 * Returns the JSON object's "value" field as a string, or null if it is absent.
 */
package com.ralvovio.demo

import com.alibaba.fastjson.JSONObject

internal object JsonStringValueMapper : Function1<JSONObject, String?> {
    override fun invoke(json: JSONObject): String? {
        return json.getString("value")
    }
}
