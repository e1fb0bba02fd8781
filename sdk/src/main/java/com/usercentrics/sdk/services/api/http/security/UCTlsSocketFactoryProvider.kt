package com.usercentrics.sdk.services.api.http.security

import android.os.Build
import java.net.URLConnection
import javax.net.ssl.HttpsURLConnection

internal object UCTlsSocketFactoryProvider {
    
    /**
     * Install TLS socket factory on API < 21
     */
    fun installIfNeeded(
        socketFactory: UCCustomSSLSocketFactory,
        urlConnection: URLConnection
    ) {
        // On API 21 and above, the platform default socket factory is kept. Non-HTTPS connections
        // are never changed on any version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setSocketFactoryForOldAndroidVersions(socketFactory, urlConnection)
        }
    }

    /**
     * Set Socket Factory for API < 21; otherwise fall back to default behavior of the OS
     */
    private fun setSocketFactoryForOldAndroidVersions(
        socketFactory: UCCustomSSLSocketFactory,
        connection: URLConnection
    ) {
        (connection as? HttpsURLConnection)?.sslSocketFactory = socketFactory
    }
}
