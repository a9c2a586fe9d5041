/*
 * Serializes a ClashLineV2 into a JSON object through Gson's streaming writer. It always writes
 * eight fields, then adds the TLS fields, network and ws-opts only when they are present.
 */
package com.github.kr328.clash.model

import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.google.gson.TypeAdapter

class ClashLineV2Adapter : TypeAdapter<ClashLineV2>() {
    override fun read(reader: JsonReader?): ClashLineV2 = TODO("Not yet implemented")

    override fun write(writer: JsonWriter?, line: ClashLineV2?) {
        writer?.beginObject()
        writer?.apply {
            name("name").value(line?.name)
            name("type").value(line?.type)
            name("server").value(line?.server)
            name("port").value(line?.port)
            name("uuid").value(line?.uuid)
            name("alterId").value(line?.alterId)
            name("cipher").value(line?.cipher)
            name("udp").value(line?.udp)
            // Inside each null check, line is smart-cast to non-null, so its fields are read
            // without ?. The servername key is written only when it is non-empty.
            if(line?.tls!=null){
                name("skip-cert-verify").value(line.skipCert)
                name("tls").value(line.tls)
                if(line.servername.isNotEmpty()){
                    name("servername").value(line.servername)
                }
            }
            if (line?.network!=null){
                name("network").value(line.network)
            }
            if(line?.ws!=null){
                // WsOpts.toString() already produces JSON, so it is written raw
                name("ws-opts").jsonValue(line.ws.toString())
            }
        }
        writer?.endObject()
    }
}
