// Stand-in for the app's own server, which cannot be had here: serves the contract's API
// from memory on 127.0.0.1 (random port) for tests and local runs.
package com.welvovel.stub

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date

class StubServer {
    private class Script(val id: String, var title: String, var content: String, val create_time: String)

    private val gson = GsonBuilder().serializeNulls().create()
    private val users = HashMap<String, String>()
    private val scripts = HashMap<String, MutableList<Script>>()
    private var nextId = 1
    private lateinit var server: HttpServer
    lateinit var url: String
        private set

    fun start(): StubServer {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { handle(it) }
        server.start()
        url = "http://127.0.0.1:${server.address.port}/"
        return this
    }

    fun stop() = server.stop(0)

    private fun handle(ex: HttpExchange) {
        val r = try {
            synchronized(this) { route(ex) }
        } catch (e: Exception) {
            Triple(500, "服务器错误", null)
        }
        val bytes = gson.toJson(mapOf("code" to r.first, "msg" to r.second, "data" to r.third)).toByteArray()
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun ok(data: Any) = Triple(0, "ok", data)

    private fun fail(code: Int, msg: String) = Triple(code, msg, null)

    private fun route(ex: HttpExchange): Triple<Int, String, Any?> {
        val query = (ex.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val call = ex.requestMethod + " " + ex.requestURI.path
        if (call == "GET /api/login/wechat") {
            val code = query["code"] ?: return fail(400, "缺少code")
            val id = users.getOrPut(code) { (users.size + 1).toString() }
            val token = "tk-$id"
            scripts.getOrPut(token) { mutableListOf(Script("0", "示例台词", "大家好，欢迎使用提词器。", now())) }
            return ok(mapOf("token" to token, "info" to mapOf("id" to id, "nickname" to "用户$id", "headimgurl" to url + "avatar/$id.png")))
        }
        if (call !in listOf("GET /api/vip/info", "GET /api/prompter/list", "POST /api/prompter/create",
                "POST /api/prompter/update", "POST /api/prompter/delete")) return fail(404, "接口不存在")
        val list = scripts[ex.requestHeaders.getFirst("token") ?: ""] ?: return fail(401, "请先登录")
        val body = gson.fromJson(ex.requestBody.readBytes().toString(Charsets.UTF_8), JsonObject::class.java)
        fun str(name: String) = body?.get(name)?.takeIf { !it.isJsonNull }?.asString
        val title = str("title")
        val content = str("content")
        return when (call) {
            "GET /api/vip/info" -> ok(mapOf("vip_name" to "普通用户"))
            "GET /api/prompter/list" -> ok(list)
            "POST /api/prompter/create" -> {
                if (title == null || content == null) return fail(400, "标题和内容不能为空")
                list.add(Script((nextId++).toString(), title, content, now()))
                ok(true)
            }
            "POST /api/prompter/update" -> {
                if (title == null || content == null) return fail(400, "标题和内容不能为空")
                val s = list.find { it.id == str("id") } ?: return fail(404, "台词不存在")
                s.title = title
                s.content = content
                ok(true)
            }
            else -> if (list.removeIf { it.id == query["id"] }) ok(true) else fail(404, "台词不存在")
        }
    }

    private fun now() = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date())
}
