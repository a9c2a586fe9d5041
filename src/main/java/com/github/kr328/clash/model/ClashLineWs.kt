package com.github.kr328.clash.model

import com.ralvovio.demo.JsonReader
import com.ralvovio.demo.JsonWriter
import com.ralvovio.demo.TypeAdapter

/**
 * Only path is written. WsOpts headers are not serialized by this adapter.
 */
class ClashLineWs : TypeAdapter<WsOpts>() {
    override fun read(reader: JsonReader?): WsOpts = TODO("Not yet implemented")

    override fun write(writer: JsonWriter?, opts: WsOpts?) {
        writer?.beginObject()
        writer?.apply {
            name("path").value(opts?.path)
        }
        writer?.endObject()
    }
}
