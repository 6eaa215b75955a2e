package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the push dispatch server (http://dispatch.example/list/get): answers the push
 * servers for a product's client, one "ip[:port]" line each, on the loopback address this server
 * is bound to. The port is derived from product and user; a retrying client (retry=1) gets the
 * next one. A request without a product gets no servers.
 */
final class DispatchEndpoint implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> params = StandInServer.params(ex);
        String product = params.getOrDefault("product", "");
        StringBuilder lines = new StringBuilder();
        if (!product.isEmpty()) {
            String ip = ex.getLocalAddress().getAddress().getHostAddress();
            int port = 20000 + 2 * Math.floorMod((product + "/" + params.getOrDefault("user", "")).hashCode(), 5000)
                    + ("1".equals(params.get("retry")) ? 1 : 0);
            // the second server is on the default port
            lines.append(ip).append(':').append(port).append('\n').append(ip).append('\n');
        }
        StandInServer.send(ex, 200, "text/plain; charset=utf-8", lines.toString().getBytes(StandardCharsets.UTF_8));
    }
}
