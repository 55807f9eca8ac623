// Stand-in for the app's backend API: a small local HTTP server that really stores
// guest users, tokens and tickets and serves the server list from a JSON file.
package stubs.api

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicLong

/** A support ticket as stored by [ApiServer]. */
data class StoredTicket(
    val id: Long,
    val userId: String,
    val title: String,
    val content: String,
    val priority: String
)

/**
 * Local stand-in for the backend API on 127.0.0.1:[port].
 *
 * Checks app versions against [minVersion], registers guest users, serves the
 * server list read from [serversFile] on each request and stores tickets.
 */
class ApiServer(
    val port: Int,
    val minVersion: String,
    private val serversFile: File = File("stubs/api/servers.json")
) {
    private val gson = Gson()
    private val tokens = ConcurrentHashMap<String, String>()
    private val storedTickets = CopyOnWriteArrayList<StoredTicket>()
    private val nextTicketId = AtomicLong(1)
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** The tickets stored so far, oldest first. */
    val tickets: List<StoredTicket>
        get() = storedTickets.toList()

    /** Binds 127.0.0.1:[port] and starts answering requests. */
    fun start(): ApiServer {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext("/") { exchange ->
            try {
                route(exchange)
            } catch (e: Exception) {
                send(exchange, 500, errorBody(e.toString()))
            } finally {
                exchange.close()
            }
        }
        val pool = Executors.newCachedThreadPool()
        http.executor = pool
        http.start()
        server = http
        executor = pool
        return this
    }

    /** Stops the server at once. */
    fun stop() {
        server?.stop(0)
        executor?.shutdown()
        server = null
        executor = null
    }

    private fun route(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val (expected, handler) = when (exchange.requestURI.path) {
            "/api/app/version" -> "GET" to this::version
            "/api/auth/guest" -> "POST" to this::guest
            "/api/servers" -> "GET" to this::servers
            "/api/tickets" -> "POST" to this::createTicket
            else -> return send(exchange, 404, errorBody("Not found"))
        }
        if (method != expected) return send(exchange, 405, errorBody("Method not allowed"))
        handler(exchange)
    }

    private fun version(exchange: HttpExchange) {
        val version = query(exchange)["version"].orEmpty()
        val body = JsonObject()
        val valid = compareVersions(version, minVersion) >= 0
        body.addProperty("valid", valid)
        if (!valid) {
            body.addProperty("message", "Please update to version $minVersion")
            body.addProperty("latestVersion", minVersion)
            body.addProperty("downloadUrl", "http://127.0.0.1:$port/download/app-$minVersion.apk")
        }
        send(exchange, 200, body)
    }

    private fun guest(exchange: HttpExchange) {
        val deviceId = readObject(exchange)?.get("deviceId")
            ?.takeIf { it.isJsonPrimitive }?.asString
        if (deviceId.isNullOrBlank()) return send(exchange, 400, errorBody("deviceId is required"))
        val userId = UUID.randomUUID().toString()
        val accessToken = UUID.randomUUID().toString()
        tokens[accessToken] = userId
        val body = JsonObject()
        body.addProperty("userId", userId)
        body.addProperty("username", "guest_" + UUID.randomUUID().toString().take(6))
        body.addProperty("accessToken", accessToken)
        body.addProperty("refreshToken", UUID.randomUUID().toString())
        body.addProperty("loginType", "guest")
        send(exchange, 200, body)
    }

    private fun servers(exchange: HttpExchange) {
        val list = JsonParser.parseString(serversFile.readText()).asJsonArray
        send(exchange, 200, list)
    }

    private fun createTicket(exchange: HttpExchange) {
        val header = exchange.requestHeaders.getFirst("Authorization").orEmpty()
        val userId = tokens[header.removePrefix("Bearer ").trim()]
        if (!header.startsWith("Bearer ") || userId == null) {
            return send(exchange, 401, errorBody("Unauthorized"))
        }
        val body = readObject(exchange) ?: JsonObject()
        fun field(name: String) = body.get(name)?.takeIf { it.isJsonPrimitive }?.asString.orEmpty()
        val title = field("title")
        val content = field("content")
        val priority = field("priority")
        if (title.isBlank() || content.isBlank()) {
            return send(exchange, 400, errorBody("title and content are required"))
        }
        if (priority !in setOf("low", "medium", "high")) {
            return send(exchange, 400, errorBody("priority must be low, medium or high"))
        }
        val ticket = StoredTicket(nextTicketId.getAndIncrement(), userId, title, content, priority)
        storedTickets.add(ticket)
        println("Ticket #${ticket.id} from user ${ticket.userId} [${ticket.priority}]: ${ticket.title}")
        send(exchange, 201, gson.toJsonTree(ticket))
    }

    private fun readObject(exchange: HttpExchange): JsonObject? {
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        return try {
            JsonParser.parseString(text).takeIf { it.isJsonObject }?.asJsonObject
        } catch (e: Exception) {
            null
        }
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
            val parts = it.split("=", limit = 2)
            decode(parts[0]) to decode(parts.getOrElse(1) { "" })
        }

    private fun decode(text: String): String = java.net.URLDecoder.decode(text, "UTF-8")

    private fun errorBody(message: String): JsonObject =
        JsonObject().apply { addProperty("error", message) }

    private fun send(exchange: HttpExchange, status: Int, body: Any) {
        val bytes = gson.toJson(body).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    companion object {
        /** Compares dotted versions numerically part by part ("1.10" > "1.9"). */
        fun compareVersions(a: String, b: String): Int {
            val left = a.split(".").map { it.trim().toIntOrNull() ?: 0 }
            val right = b.split(".").map { it.trim().toIntOrNull() ?: 0 }
            for (i in 0 until maxOf(left.size, right.size)) {
                val diff = left.getOrElse(i) { 0 }.compareTo(right.getOrElse(i) { 0 })
                if (diff != 0) return diff
            }
            return 0
        }
    }
}

/** Runs the API stand-in: `[port (8085)] [minVersion (1.0)]`. */
fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 8085
    val minVersion = args.getOrNull(1) ?: "1.0"
    ApiServer(port, minVersion).start()
    println("API stand-in listening on http://127.0.0.1:$port/ (min version $minVersion)")
}
