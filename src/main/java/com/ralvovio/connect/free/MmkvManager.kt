package com.ralvovio.connect.free

/** The imported servers, by id, in the order they were imported. */
object MmkvManager {
    private val servers = LinkedHashMap<String, ServerConfig>()
    private var nextId = 0

    @Synchronized
    fun clearServers() = servers.clear()

    @Synchronized
    fun encodeServerConfig(config: ServerConfig): String {
        val id = (nextId++).toString()
        servers[id] = config
        return id
    }

    @Synchronized
    fun decodeServerList(): List<String> = servers.keys.toList()

    @Synchronized
    fun decodeServerConfig(id: String): ServerConfig? = servers[id]
}
