package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Serves the data file (stubs/data, on the test class path) that the request path names after
 * its route prefix, or 404 when there is none.
 */
final class FileEndpoint implements HttpHandler {
    private final String folder;

    FileEndpoint(String folder) {
        this.folder = folder;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = folder + path.substring(path.indexOf('/', 1) + 1);
        try (InputStream in = name.contains("..") ? null : StandInServer.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                StandInServer.send(ex, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
            } else {
                StandInServer.send(ex, 200, "text/html; charset=utf-8", in.readAllBytes());
            }
        }
    }
}
