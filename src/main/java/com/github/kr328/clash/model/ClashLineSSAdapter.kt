/*
 * Serializes a ClashLineSS into one flat JSON object through Gson's streaming writer, writing the
 * same seven keys in a fixed order.
 */
package com.github.kr328.clash.model

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.google.gson.TypeAdapter

class ClashLineSSAdapter : TypeAdapter<ClashLineSS>() {
    override fun read(reader: JsonReader?): ClashLineSS = TODO("Not yet implemented")

    /**
     * A null ss still opens and closes an object and passes null for every value. A null writer
     * makes the whole call do nothing.
     */
    override fun write(writer: JsonWriter?, ss: ClashLineSS?) {
        writer?.beginObject()
        writer?.apply {
            name("name").value(ss?.name)
            name("type").value(ss?.type)
            name("server").value(ss?.server)
            name("port").value(ss?.port)
            name("password").value(ss?.password)
            name("cipher").value(ss?.cipher)
            name("udp").value(ss?.udp)
        }
        writer?.endObject()
    }

}
