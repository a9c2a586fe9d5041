package com.ralvovio.connect.free

import android.net.Uri
import org.json.JSONObject

/** Imports share links (vmess://, ss://, trojan://), one a line, into MmkvManager. */
object AngConfigManager {
    /** Returns how many links were imported; lines that are no known link are skipped. */
    fun importBatchConfig(content: String, subId: String): Int {
        var count = 0
        content.lines().map(String::trim).filter(String::isNotEmpty).forEach { link ->
            val config = try {
                parse(link, subId)
            } catch (e: Exception) {
                null
            }
            if (config != null) {
                MmkvManager.encodeServerConfig(config)
                count++
            }
        }
        return count
    }

    private fun parse(link: String, subId: String): ServerConfig? = when {
        link.startsWith(EConfigType.VMESS.protocolScheme) -> {
            val json = JSONObject(Utils.decode(link.substring(EConfigType.VMESS.protocolScheme.length)))
            val tls = json.optString("tls")
            ServerConfig(
                EConfigType.VMESS, subId, json.optString("ps"),
                ServerConfig.OutboundBean(
                    ServerConfig.SettingsBean(
                        listOf(
                            ServerConfig.VnextBean(
                                json.getString("add"), json.getString("port").toInt(),
                                listOf(ServerConfig.UsersBean(json.getString("id"), json.optString("aid", "0").toIntOrNull(), json.optString("scy", "auto")))
                            )
                        ), null
                    ),
                    ServerConfig.StreamSettingsBean(
                        json.optString("net", "tcp"), tls,
                        ServerConfig.WsSettingsBean(json.optString("path", "/"), ServerConfig.HeadersBean(json.optString("host"))),
                        if (tls == "tls") ServerConfig.TlsSettingsBean(false, json.optString("sni")) else null,
                        null
                    )
                )
            )
        }
        link.startsWith(EConfigType.SHADOWSOCKS.protocolScheme) -> {
            // ss://base64(method:password)@host:port#name, or ss://base64(method:password@host:port)#name
            val uri = Uri.parse(link)
            val body = link.substring(EConfigType.SHADOWSOCKS.protocolScheme.length).substringBefore('#')
            val plain = if (body.contains('@')) Utils.decode(body.substringBefore('@')) + "@" + body.substringAfter('@') else Utils.decode(body)
            val address = plain.substringAfterLast('@')
            servers(EConfigType.SHADOWSOCKS, subId, uri.fragment ?: "", address.substringBeforeLast(':'), address.substringAfterLast(':').toInt(),
                plain.substringBeforeLast('@').substringAfter(':'), plain.substringBefore(':'))
        }
        link.startsWith(EConfigType.TROJAN.protocolScheme) -> {
            val uri = Uri.parse(link)
            servers(EConfigType.TROJAN, subId, uri.fragment ?: "", uri.host!!, uri.port, uri.userInfo!!, "")
        }
        else -> null
    }

    private fun servers(type: EConfigType, subId: String, remarks: String, address: String, port: Int, password: String, method: String) =
        ServerConfig(
            type, subId, remarks,
            ServerConfig.OutboundBean(
                ServerConfig.SettingsBean(null, listOf(ServerConfig.ServersBean(address, port, password, method))),
                null
            )
        )
}
