/*
 * Stand-in for the company Maven repository, which can't be reached from here. A PUT stores the
 * body under DIR, GET and HEAD serve what it holds (404 otherwise), and every request without the
 * configured basic-auth user and password gets 401.
 * Start: groovy stubs/MavenRepositoryStub.groovy PORT USER PASSWORD DIR
 */
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

class MavenRepositoryStub {

    final HttpServer server

    MavenRepositoryStub(int port, String user, String password, File dir) {
        String expected = 'Basic ' + "$user:$password".bytes.encodeBase64()
        server = HttpServer.create(new InetSocketAddress('localhost', port), 0)
        server.createContext('/') { HttpExchange exchange ->
            File file = new File(dir, exchange.requestURI.path)
            if (exchange.requestHeaders.getFirst('Authorization') != expected) {
                exchange.responseHeaders.add('WWW-Authenticate', 'Basic realm="maven"')
                exchange.sendResponseHeaders(401, -1)
            } else if (exchange.requestMethod == 'PUT') {
                file.parentFile.mkdirs()
                file.bytes = exchange.requestBody.bytes
                exchange.sendResponseHeaders(201, -1)
            } else if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1)
            } else if (exchange.requestMethod == 'HEAD') {
                exchange.responseHeaders.add('Content-Length', "${file.length()}")
                exchange.sendResponseHeaders(200, -1)
            } else {
                exchange.sendResponseHeaders(200, file.length())
                exchange.responseBody << file.bytes
            }
            exchange.close()
        }
        server.start()
    }

    int getPort() {
        server.address.port
    }

    void stop() {
        server.stop(0)
    }

    static void main(String[] args) {
        def stub = new MavenRepositoryStub(args[0] as int, args[1], args[2], new File(args[3]))
        println "Maven repository stand-in at http://localhost:${stub.port}/, storing under ${args[3]}"
    }
}
