package com.ralvovio.connect.free

/** One imported server, in the shape of a v2ray outbound. */
class ServerConfig(
    val configType: EConfigType,
    val subscriptionId: String,
    val remarks: String,
    val outboundBean: OutboundBean?,
) {
    class OutboundBean(val settings: SettingsBean?, val streamSettings: StreamSettingsBean?)

    class SettingsBean(val vnext: List<VnextBean>?, val servers: List<ServersBean>?)

    class VnextBean(val address: String, val port: Int, val users: List<UsersBean>)

    class UsersBean(val id: String, val alterId: Int?, val security: String?)

    class ServersBean(val address: String, val port: Int, val password: String, val method: String)

    class StreamSettingsBean(
        val network: String?,
        val security: String?,
        val wsSettings: WsSettingsBean?,
        val tlsSettings: TlsSettingsBean?,
        val tcpSettings: Any?,
    )

    class WsSettingsBean(val path: String?, val headers: HeadersBean?)

    class HeadersBean(val host: String?)

    class TlsSettingsBean(val allowInsecure: Boolean?, val serverName: String?)
}
