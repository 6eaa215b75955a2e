package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the servers behind the code's fixed host names. One HTTP server on port 80 and one
 * HTTPS server on 443 (certificate made at build time, target/stub-tls.jks), both on the loopback
 * address that the hosts file stubs/hosts gives the names (-Dstub.hosts= picks another file). Each request goes to the route of its Host
 * header with the longest matching path prefix. Started in-process by the tests and by AppStart.
 */
public final class StandInServer {
    private static final Map<String, HttpHandler> ROUTES = new LinkedHashMap<>();

    static {
        // statistics control config: the file named by the request, per channel
        route("stat.example", "/control/", new FileEndpoint("control/"));
        // APK downloads: 360 Game Hall, and the games (or a non-APK file) a web page downloads
        route("api.np.mobilem.360.cn", "/redirect/down/", new ApkEndpoint());
        route("api.example", "/apk/", new ApkEndpoint());
        // push dispatcher: the push servers' ip[:port] lines
        route("dispatch.example", "/list/get", new DispatchEndpoint());
        // game-ad server: ads, their images and apps; the walls' tab lists and pages
        route("api.example", "/exad/", new AdServer());
        route("ads.example", "/exad/", new AdServer());
        route("c3.np.mobilem.360.cn", "/exad/", new AdServer());
        // game hall: "my games" by package name (signed), and the games' detail pages
        route("gamehall.example", "/Apiredpackage/getGamesByPname", new GameHallEndpoint());
        route("gamehall.example", "/game/", new GameHallEndpoint());
    }

    private StandInServer() {
    }

    private static void route(String host, String pathPrefix, HttpHandler handler) {
        ROUTES.put(host + pathPrefix, handler);
    }

    /**
     * Starts both servers once per JVM; later calls (also from other Robolectric sandboxes) do
     * nothing.
     */
    public static synchronized void start() throws Exception {
        if (System.getProperty("standin.started") != null) {
            return;
        }
        // the loopback address that the hosts file gives all the names
        InetAddress loopback = InetAddress.getByName("localhost");
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        for (HttpServer server : new HttpServer[] {http, https}) {
            server.createContext("/", StandInServer::dispatch);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        System.setProperty("standin.started", "true");
    }

    private static SSLContext tls() throws Exception {
        char[] pass = "stubpass".toCharArray();
        KeyStore keys = KeyStore.getInstance("JKS", "SUN");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-tls.jks"))) {
            keys.load(in, pass);
        }
        // the JDK's own TLS, whatever providers a Robolectric sandbox has put first
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, pass);
        SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void dispatch(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "");
            String target = host + ex.getRequestURI().getPath();
            String best = null;
            for (String key : ROUTES.keySet()) {
                if (target.startsWith(key) && (best == null || key.length() > best.length())) {
                    best = key;
                }
            }
            if (best == null) {
                send(ex, 404, "text/plain", ("no route for " + target).getBytes(StandardCharsets.UTF_8));
            } else {
                ROUTES.get(best).handle(ex);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /**
     * Writes a whole answer.
     */
    public static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /**
     * The query and, for a form POST, the body parameters of a request.
     */
    public static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        String body = "POST".equals(ex.getRequestMethod())
                ? new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8) : "";
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
