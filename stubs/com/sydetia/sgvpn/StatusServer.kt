// Stand-in for the status server, which can't be had here: answers each device report with the given reply.
package com.sydetia.sgvpn

import com.sun.net.httpserver.HttpServer

import java.net.InetSocketAddress

class StatusServer(reply: String) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/repository/vpnrequestmobile.php") {
            it.sendResponseHeaders(200, 0)
            it.responseBody.use { out -> out.write(reply.toByteArray()) }
        }
        server.start()
    }
}
