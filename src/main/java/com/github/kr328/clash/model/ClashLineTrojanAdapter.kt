/*
 * Serializes a ClashLineTrojan into one flat JSON object through Gson's streaming writer, writing
 * every field in a fixed order under its Clash key, with skipCert under skip-cert-verify.
 */
package com.github.kr328.clash.model

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.google.gson.TypeAdapter

class ClashLineTrojanAdapter : TypeAdapter<ClashLineTrojan>() {

    override fun read(reader: JsonReader?): ClashLineTrojan = TODO("Not yet implemented")

    override fun write(writer: JsonWriter?, trojan: ClashLineTrojan?) {
        writer?.beginObject()
        writer?.apply {
            name("name").value(trojan?.name)
            name("type").value(trojan?.type)
            name("server").value(trojan?.server)
            name("port").value(trojan?.port)
            name("password").value(trojan?.password)
            name("udp").value(trojan?.udp)
            // alpn goes out as the single string from its toString(), not as a JSON array. When
            // trojan is null, Kotlin's toString() on null gives the text null.
            name("alpn").value(trojan?.alpn.toString())
            name("skip-cert-verify").value(trojan?.skipCert)
        }
        writer?.endObject()
    }

}
