/*
 * Performs the SDK's HTTP calls with HttpURLConnection. get and post run the blocking getSync and
 * postSync on the executor and call back on the executor's thread. Every call goes through
 * request, which returns the response text for a 2xx status and throws HttpStatusException for any
 * other status.
 */
package com.usercentrics.sdk.services.api.http

import com.usercentrics.sdk.core.json.json
import com.usercentrics.sdk.domain.api.http.HttpErrorResponse
import com.usercentrics.sdk.domain.api.http.HttpRequests
import com.usercentrics.sdk.domain.api.http.HttpResponse
import com.usercentrics.sdk.services.api.http.security.UCCustomSSLSocketFactory
import com.usercentrics.sdk.services.api.http.security.UCTlsSocketFactoryProvider
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Thrown for a non-2xx response and carries its status; transport failures surface as other
 * exceptions from HttpURLConnection.
 */
internal class HttpStatusException(val statusCode: Int, message: String) : IOException(message)

internal class HttpRequestsImpl(
    private val timeoutMillis: Int = DEFAULT_TIMEOUT_MILLIS,
    private val executor: Executor = backgroundExecutor
) : HttpRequests {

    /**
     * Built on the first request and shared by every request of this instance.
     */
    private val socketFactory by lazy { UCCustomSSLSocketFactory() }

    override fun get(
        url: String,
        headers: Map<String, String>?,
        onSuccess: (HttpResponse) -> Unit,
        onError: (Throwable) -> Unit
    ) = async(onSuccess, onError) { getSync(url, headers) }

    override fun post(
        url: String,
        body: String,
        headers: Map<String, String>?,
        onSuccess: (HttpResponse) -> Unit,
        onError: (Throwable) -> Unit
    ) = async(onSuccess, onError) { postSync(url, body, headers) }

    override fun getSync(url: String, headers: Map<String, String>?): String =
        request("GET", url, null, headers)

    override fun postSync(url: String, body: String, headers: Map<String, String>?): String =
        request("POST", url, body, headers)

    /**
     * Any exception from call, HttpStatusException included, goes to onError; the response text
     * goes to onSuccess wrapped in an HttpResponse.
     */
    private fun async(onSuccess: (HttpResponse) -> Unit, onError: (Throwable) -> Unit, call: () -> String) {
        executor.execute {
            // The callbacks run outside runCatching, so a throwing onSuccess does not also report
            // an error.
            runCatching(call).fold({ onSuccess(HttpResponse(response = it)) }, onError)
        }
    }

    private fun request(method: String, url: String, body: String?, headers: Map<String, String>?): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            UCTlsSocketFactoryProvider.installIfNeeded(socketFactory, connection)
            connection.requestMethod = method
            connection.connectTimeout = timeoutMillis
            connection.readTimeout = timeoutMillis
            connection.useCaches = false
            // This is set before the caller's headers, so a Content-Type in headers replaces it.
            if (body != null) {
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            }
            headers?.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            // The body must be written before responseCode is read, because reading the status
            // sends the request and no body can follow it.
            if (body != null) {
                connection.doOutput = true
                connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            }
            val status = connection.responseCode
            val success = status in 200..299
            val stream = if (success) connection.inputStream else connection.errorStream
            // errorStream can be null when the server sent no body; the text is then empty.
            val text = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() } ?: ""
            if (!success) {
                throw HttpStatusException(status, "HTTP $status from $url: ${errorMessage(text)}")
            }
            return text
        } finally {
            connection.disconnect()
        }
    }

    private fun errorMessage(body: String): String {
        // A body that does not decode as HttpErrorResponse gives null. A null or blank message
        // falls back to the body's first 500 characters, so an empty body gives an empty message.
        val message = runCatching { json.decodeFromString(HttpErrorResponse.serializer(), body).message }.getOrNull()
        return if (message.isNullOrBlank()) body.take(MAX_ERROR_BODY_CHARS) else message
    }

    private companion object {
        const val DEFAULT_TIMEOUT_MILLIS = 10_000
        const val MAX_ERROR_BODY_CHARS = 500

        /**
         * One pool serves every instance that uses the default executor. Its threads are created
         * on demand and reused while idle, and they are daemons, so pending requests never keep
         * the JVM from exiting.
         */
        val backgroundExecutor: Executor = Executors.newCachedThreadPool { runnable ->
            Thread(runnable, "consent-sdk-http").apply { isDaemon = true }
        }
    }
}
