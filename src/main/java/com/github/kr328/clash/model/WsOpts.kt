/*
 * Renders path, and headers only when their host is set, as JSON text for raw embedding.
 */
package com.github.kr328.clash.model

class WsOpts {
    var path: String = "/"
    var headers: Header?=null
    override fun toString(): String {
        return if(headers?.host.isNullOrBlank()) {
            "{\"path\":\"$path\"}"
        }else{
            "{\"path\":\"$path\",\"headers\":$headers}"
        }
    }
}
