// Stand-in for the SDK's backend: a small HTTP server on the loopback interface. It serves the data
// files under the classpath folder "backend/" (settings, translations, vendor list, ACM providers,
// any other file by path, with or without ".json"), keeps the consents it is sent per controller
// id and returns them as a consent history, records analytics events per settings id, and answers the location query with a location that
// can be set. Start it in-process with BackendServer.start(port = 0) or from the command line
// (main below).
package consent.stubs.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

data class StubLocation(
    val countryCode: String = "US",
    val regionCode: String = "CA",
    val countryName: String = "United States",
)

/** One consent as the SDK sent it (a GraphQL NewCreateConsentInput), with the time it arrived. */
data class StoredConsent(val receivedAtSeconds: Long, val consent: JsonObject)

class BackendServer private constructor(
    private val server: HttpServer,
    private val executor: ExecutorService,
    location: StubLocation,
) {
    /** The location the clientLocation query answers; may be changed while running. */
    @Volatile
    var location: StubLocation = location

    val port: Int get() = server.address.port

    val baseUrl: String = run {
        val host = server.address.address.hostAddress
        "http://${if (':' in host) "[$host]" else host}:$port"
    }

    /** Every request received, as "METHOD /path?query", in order. */
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())

    private val consents = ConcurrentHashMap<String, MutableList<StoredConsent>>()
    private val consentStrings = ConcurrentHashMap<String, JsonObject>()
    private val analyticsEvents = ConcurrentHashMap<String, MutableList<Map<String, String>>>()

    fun savedConsents(controllerId: String): List<StoredConsent> =
        consents[controllerId]?.let { synchronized(it) { it.toList() } } ?: emptyList()

    /** The last consentString variable saved for the controller id, if any. */
    fun savedConsentString(controllerId: String): JsonObject? = consentStrings[controllerId]

    /** The query parameters of each analytics event received for the settings id, in order. */
    fun trackedEvents(settingsId: String): List<Map<String, String>> =
        analyticsEvents[settingsId]?.let { synchronized(it) { it.toList() } } ?: emptyList()

    fun stop() {
        server.stop(0)
        executor.shutdownNow()
    }

    private class Reply(val status: Int, val body: String)

    private fun handle(exchange: HttpExchange) {
        try {
            val uri = exchange.requestURI
            requests.add("${exchange.requestMethod} ${uri.rawPath}${uri.rawQuery?.let { "?$it" } ?: ""}")
            val path = uri.path.trimEnd('/')
            val reply = try {
                when {
                    exchange.requestMethod == "POST" && path == "/graphql" ->
                        graphql(exchange.requestBody.bufferedReader().use { it.readText() })
                    exchange.requestMethod == "GET" && path == "/consents/consentsHistory" ->
                        consentsHistory(queryParameters(uri.rawQuery)["controllerId"])
                    exchange.requestMethod == "GET" && path == "/analytics" -> analytics(queryParameters(uri.rawQuery))
                    exchange.requestMethod == "GET" -> dataFile(path)
                    else -> error(405, "Method ${exchange.requestMethod} not allowed on $path")
                }
            } catch (ex: Exception) {
                error(400, "Bad request: ${ex.message}")
            }
            val bytes = reply.body.toByteArray(Charsets.UTF_8)
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        } finally {
            exchange.close()
        }
    }

    private fun graphql(body: String): Reply {
        val request = Json.parseToJsonElement(body).jsonObject
        return when (val operation = request["operationName"]?.jsonPrimitive?.contentOrNull) {
            "saveConsents" -> saveConsents(request["variables"]?.jsonObject ?: JsonObject(emptyMap()))
            "clientLocation" -> Reply(200, buildJsonObject {
                putJsonObject("data") {
                    putJsonObject("clientLocation") {
                        put("countryCode", location.countryCode)
                        put("countryName", location.countryName)
                        put("regionCode", location.regionCode)
                    }
                }
            }.toString())
            else -> error(400, "Unknown operation: $operation")
        }
    }

    private fun saveConsents(variables: JsonObject): Reply {
        val sent = variables["consents"]?.jsonArray?.map { it.jsonObject } ?: emptyList()
        val controllerIds = sent.map { it["controllerId"]?.jsonPrimitive?.contentOrNull }
        if (controllerIds.any { it.isNullOrEmpty() }) return error(400, "Every consent needs a controllerId")
        val now = System.currentTimeMillis() / 1000
        sent.forEachIndexed { index, consent ->
            val list = consents.getOrPut(controllerIds[index]!!) { mutableListOf() }
            synchronized(list) { list.add(StoredConsent(now, consent)) }
        }
        val consentString = variables["consentString"] as? JsonObject
        if (consentString != null) controllerIds.toSet().forEach { consentStrings[it!!] = consentString }
        return Reply(200, buildJsonObject {
            putJsonObject("data") {
                putJsonObject("saveConsents") {
                    putJsonArray("data") { sent.forEach { _ -> addJsonObject { put("consentId", UUID.randomUUID().toString()) } } }
                }
            }
        }.toString())
    }

    // Timestamps go out quoted, as zero-padded digit strings of one length, so they sort as text.
    private fun consentsHistory(controllerId: String?): Reply {
        if (controllerId.isNullOrEmpty()) return error(400, "controllerId is required")
        val history = buildJsonArray {
            savedConsents(controllerId).forEach { stored ->
                val consent = stored.consent
                addJsonObject {
                    put("action", consent.text("action"))
                    put("settingsVersion", consent.text("settingsVersion"))
                    put("status", consent.text("status") == "1")
                    put("templateId", consent.text("serviceId"))
                    put("timestamp", "%010d".format(stored.receivedAtSeconds))
                    put("updatedBy", consent.text("type"))
                }
            }
        }
        return Reply(200, history.toString())
    }

    private fun analytics(parameters: Map<String, String>): Reply {
        val settingsId = parameters["settingsId"]
        if (settingsId.isNullOrEmpty() || parameters["event"].isNullOrEmpty()) return error(400, "event and settingsId are required")
        val list = analyticsEvents.getOrPut(settingsId) { mutableListOf() }
        synchronized(list) { list.add(parameters) }
        return Reply(200, "{}")
    }

    private fun dataFile(path: String): Reply {
        val segments = path.split('/').drop(1)
        if (segments.isEmpty() || segments.any { it.isEmpty() || it == "." || it == ".." }) {
            return error(404, "Not found: $path")
        }
        val text = listOf("$RESOURCE_ROOT$path", "$RESOURCE_ROOT$path.json").firstNotNullOfOrNull { readResource(it) }
        return text?.let { Reply(200, it) } ?: error(404, "Not found: $path")
    }

    private fun readResource(name: String): String? {
        val url = BackendServer::class.java.classLoader.getResource(name) ?: return null
        if (url.path.endsWith("/") || (url.protocol == "file" && !File(url.toURI()).isFile)) return null
        return url.openStream().bufferedReader(Charsets.UTF_8).use { it.readText() }
    }

    private fun error(status: Int, message: String) = Reply(status, buildJsonObject { put("message", message) }.toString())

    private fun JsonObject.text(key: String): String = this[key]?.jsonPrimitive?.contentOrNull ?: ""

    private fun queryParameters(rawQuery: String?): Map<String, String> =
        rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate { pair ->
            val name = pair.substringBefore('=')
            val value = pair.substringAfter('=', "")
            URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }

    companion object {
        const val RESOURCE_ROOT = "backend"

        /** Starts on the loopback interface; port 0 picks a free port. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, location: StubLocation = StubLocation()): BackendServer {
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val executor = Executors.newCachedThreadPool { runnable ->
                Thread(runnable, "backend-stand-in").apply { isDaemon = true }
            }
            server.executor = executor
            val backend = BackendServer(server, executor, location)
            server.createContext("/") { backend.handle(it) }
            server.start()
            return backend
        }
    }
}

/**
 * Command line: BackendServer [port] [countryCode] [regionCode] [countryName]
 * (defaults: 8080, US, CA, United States). Runs until the process is stopped.
 */
fun main(args: Array<String>) {
    val defaults = StubLocation()
    val location = StubLocation(
        countryCode = args.getOrNull(1) ?: defaults.countryCode,
        regionCode = args.getOrNull(2) ?: defaults.regionCode,
        countryName = args.getOrNull(3) ?: defaults.countryName,
    )
    val backend = BackendServer.start(args.getOrNull(0)?.toInt() ?: 8080, location)
    val stopped = CountDownLatch(1)
    Runtime.getRuntime().addShutdownHook(Thread {
        backend.stop()
        stopped.countDown()
    })
    println("Backend stand-in listening on ${backend.baseUrl} (location $location)")
    stopped.await()
}
