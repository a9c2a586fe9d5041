/*
 * An OkHttp Platform that runs TLS through the OpenJSSE provider when that library is on the
 * classpath. createIfSupported returns an instance only if a one-time class probe in the companion
 * found OpenJSSE, otherwise null. For OpenJSSE sockets it sets ALPN protocols before the handshake
 * and reads the negotiated one afterwards. Other sockets fall back to the base Platform. SSL
 * contexts and the trust manager come from the same provider instance.
 */
package com.ralvovio.demo

import java.security.KeyStore
import java.security.Provider
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Protocol
import okhttp3.internal.platform.Platform
import org.openjsse.net.ssl.OpenJSSE

class OpenJSSEPlatform private constructor() : Platform() {
    private val provider: Provider = OpenJSSE()

    override fun configureTlsExtensions(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        if (sslSocket is org.openjsse.javax.net.ssl.SSLSocket) {
            val sslParameters =
                sslSocket.getSSLParameters()
            // Protocols are set only when the parameters are OpenJSSE's own type; otherwise this
            // socket gets no ALPN list.
            if (sslParameters is org.openjsse.javax.net.ssl.SSLParameters) {
                sslParameters.applicationProtocols = Platform.alpnProtocolNames(protocols)
                    .toTypedArray()
                // Changes to the parameters take effect only once they are written back here.
                sslSocket.setSSLParameters(sslParameters)
            }
        } else super.configureTlsExtensions(sslSocket, hostname, protocols)
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        if (sslSocket is org.openjsse.javax.net.ssl.SSLSocket) {
            val negotiated: String? = sslSocket.getApplicationProtocol()
            // An empty string means no protocol was negotiated, so it is reported as null, the
            // same as a null result.
            if (negotiated != null && (negotiated == "")) return null
            return negotiated
        } else {
            return super.getSelectedProtocol(sslSocket)
        }
    }

    override fun newSSLContext(): SSLContext {
        return SSLContext.getInstance("TLSv1.3", provider)
    }

    override fun platformTrustManager(): X509TrustManager {
        val trustManagerFactory = TrustManagerFactory.getInstance(
            TrustManagerFactory.getDefaultAlgorithm(), provider
        )
        // A null KeyStore makes the factory use its default trust source.
        trustManagerFactory.init(null as KeyStore?)
        val trustManagers: Array<TrustManager?> = trustManagerFactory.getTrustManagers()
        // Throws IllegalStateException, listing what was returned, unless there is exactly one
        // trust manager and it is an X509TrustManager.
        check(!(trustManagers.size != 1 || trustManagers[0] !is X509TrustManager)) {
            "Unexpected default trust managers: " + trustManagers.contentToString()
        }
        return trustManagers[0] as X509TrustManager
    }

    companion object {
        private val OPENJSSE_AVAILABLE: Boolean = run {
            try {
                // Passing false loads the class without initializing it; the result is computed
                // once, when the companion is initialized.
                Class.forName(
                    "org.openjsse.net.ssl.OpenJSSE", false,
                    OpenJSSEPlatform::class.java.classLoader
                )
                true
            } catch (e: ClassNotFoundException) {
                false
            }
        }

        fun createIfSupported(): OpenJSSEPlatform? {
            return if (isSupported) OpenJSSEPlatform() else null
        }

        val isSupported: Boolean
            get() {
                return OPENJSSE_AVAILABLE
            }
    }
}
