/*
 * Wraps the default TLS socket factory and passes every socket it creates through enableTls, so
 * each of the five createSocket forms returns a socket with the modern protocols switched on.
 * Cipher suites come unchanged from the delegate.
 */
package com.usercentrics.sdk.services.api.http.security

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

/**
 * Enables TLS 1.1 and newer on every socket it creates; older Android versions support them but
 * leave them off by default.
 */
internal class UCCustomSSLSocketFactory : SSLSocketFactory() {

    private val delegate: SSLSocketFactory by lazy {
        // Built on first use from a TLS context that uses the default key managers, trust managers
        // and random source, since all three arguments are null.
        SSLContext.getInstance("TLS").apply { init(null, null, null) }.socketFactory
    }

    override fun getDefaultCipherSuites(): Array<String> = delegate.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = delegate.supportedCipherSuites

    override fun createSocket(): Socket = enableTls(delegate.createSocket())

    override fun createSocket(s: Socket, host: String, port: Int, autoClose: Boolean): Socket =
        enableTls(delegate.createSocket(s, host, port, autoClose))

    override fun createSocket(host: String, port: Int): Socket =
        enableTls(delegate.createSocket(host, port))

    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket =
        enableTls(delegate.createSocket(host, port, localHost, localPort))

    override fun createSocket(host: InetAddress, port: Int): Socket =
        enableTls(delegate.createSocket(host, port))

    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket =
        enableTls(delegate.createSocket(address, port, localAddress, localPort))

    private fun enableTls(socket: Socket): Socket {
        if (socket is SSLSocket) {
            // Keeps the order of the supported list; for example, supported SSLv3, TLSv1, TLSv1.1
            // and TLSv1.2 enable TLSv1.1 and TLSv1.2. If none of the three is supported, the
            // socket keeps its defaults, and non-SSL sockets pass through unchanged.
            val modern = socket.supportedProtocols.filter { it in MODERN_PROTOCOLS }
            if (modern.isNotEmpty()) socket.enabledProtocols = modern.toTypedArray()
        }
        return socket
    }

    private companion object {
        val MODERN_PROTOCOLS = setOf("TLSv1.1", "TLSv1.2", "TLSv1.3")
    }
}
