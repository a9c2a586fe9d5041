package com.github.kr328.clash.model

import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Test

class ClashLineAdaptersTest {
    private val gson = GsonBuilder()
        .registerTypeAdapter(ClashLineV2::class.java, ClashLineV2Adapter())
        .registerTypeAdapter(ClashLineTrojan::class.java, ClashLineTrojanAdapter())
        .registerTypeAdapter(ClashLineSS::class.java, ClashLineSSAdapter())
        .create()

    private fun <T : ClashLine> T.at(name: String, type: String): T = apply {
        this.name = name; this.type = type; server = "127.0.0.1"; port = 8388
    }

    @Test
    fun writesShadowsocksLine() {
        val ss = ClashLineSS().at("s1", "ss").apply { password = "pw"; cipher = "aes-128-gcm" }
        assertEquals(
            """{"name":"s1","type":"ss","server":"127.0.0.1","port":8388,"password":"pw","cipher":"aes-128-gcm"}""",
            gson.toJson(ss)
        )
    }

    @Test
    fun writesTrojanLine() {
        val trojan = ClashLineTrojan().at("t1", "trojan").apply { password = "pw"; udp = true; alpn = listOf("h2"); skipCert = false }
        assertEquals(
            """{"name":"t1","type":"trojan","server":"127.0.0.1","port":8388,"password":"pw","udp":true,"alpn":"[h2]","skip-cert-verify":false}""",
            gson.toJson(trojan)
        )
    }

    @Test
    fun writesV2LineWithoutTlsOrWs() {
        val v2 = ClashLineV2().at("v1", "vmess").apply { uuid = "u-1"; alterId = 2; cipher = "auto" }
        assertEquals(
            """{"name":"v1","type":"vmess","server":"127.0.0.1","port":8388,"uuid":"u-1","alterId":2,"cipher":"auto"}""",
            gson.toJson(v2)
        )
    }

    @Test
    fun writesV2LineWithTlsAndWsOpts() {
        val v2 = ClashLineV2().at("v2", "vmess").apply {
            uuid = "u-2"; tls = true; skipCert = true; servername = "sni.test"; network = "ws"
            ws = WsOpts().apply { path = "/ws"; headers = Header().apply { host = "cdn.test" } }
        }
        assertEquals(
            """{"name":"v2","type":"vmess","server":"127.0.0.1","port":8388,"uuid":"u-2","alterId":0,""" +
                """"skip-cert-verify":true,"tls":true,"servername":"sni.test","network":"ws","ws-opts":{"path":"/ws","headers":{"Host":"cdn.test"}}}""",
            gson.toJson(v2)
        )
    }

    @Test
    fun wsOptsLeavesOutBlankHeaders() {
        val opts = WsOpts().apply { path = "/p"; headers = Header() }
        assertEquals("""{"path":"/p"}""", opts.toString())
    }
}
