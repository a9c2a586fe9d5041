/*
 * Writes a WsOpts as a JSON object that holds only its path, so headers are never written here,
 * unlike in WsOpts.toString().
 */
package com.github.kr328.clash.model

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.google.gson.TypeAdapter

class WsOptsAdapter : TypeAdapter<WsOpts>() {
    override fun read(reader: JsonReader?): WsOpts = TODO("Not yet implemented")

    override fun write(writer: JsonWriter?, opts: WsOpts?) {
        writer?.beginObject()
        writer?.apply {
            name("path").value(opts?.path)
        }
        writer?.endObject()
    }
}
