// Stand-in for the cloud-config server, which cannot be had here: on localhost it answers
// CheckUpdateRequest with the items it holds for the codes asked, and serves their files,
// each signed (HMAC-SHA256) with the key it is given.
package configserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class ConfigServer(private val signatureKey: String) {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val items = ConcurrentHashMap<String, JSONObject>()
    private val files = ConcurrentHashMap<String, ByteArray>()

    init {
        server.createContext("/config/check") { exchange ->
            val asked = JSONObject(String(exchange.requestBody.readBytes())).getJSONArray("items")
            val answer = JSONArray()
            for (i in 0 until asked.length()) {
                items[asked.getJSONObject(i).getString("code")]?.let { answer.put(it) }
            }
            val maxVersion = items.values.maxOfOrNull { it.getInt("version") } ?: 0
            send(exchange, 200, JSONObject().put("maxVersion", maxVersion).put("items", answer).toString().toByteArray())
        }
        server.createContext("/files/") { exchange ->
            val file = files[exchange.requestURI.path]
            send(exchange, if (file == null) 404 else 200, file ?: ByteArray(0))
        }
        server.start()
    }

    fun host() = "http://localhost:${server.address.port}"

    /** Publishes a version of a config; versions 0, -1 and -2 tell the client it is stopped, deleted or wrong. */
    fun put(code: String, type: Int, version: Int, netType: Int, data: ByteArray) {
        val path = "/files/$code/$version"
        files[path] = data
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(signatureKey.toByteArray(), "HmacSHA256")) }
        items[code] = JSONObject().put("code", code).put("type", type).put("version", version).put("netType", netType)
            .put("url", host() + path).put("sign", mac.doFinal(data).joinToString("") { "%02x".format(it) })
    }

    fun stop() = server.stop(0)

    private fun send(exchange: HttpExchange, code: Int, body: ByteArray) {
        exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
}
