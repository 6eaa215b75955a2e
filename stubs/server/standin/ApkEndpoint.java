package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Serves the APKs that the code downloads (360 Game Hall, games a web page starts): a path
 * ending in ".apk" gets the stand-in APK that the build packs (target/stub.apk), resumable with
 * a "Range: bytes=N-" request (206, or 416 past its end); any other path gets a small text file,
 * which is no APK.
 */
final class ApkEndpoint implements HttpHandler {

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!path.endsWith(".apk") && !path.startsWith("/redirect/down/")) {
            StandInServer.send(ex, 200, "text/plain", ("no apk: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] apk = Files.readAllBytes(Paths.get(System.getProperty("stub.apk", "target/stub.apk")));
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        if (from >= apk.length) {
            StandInServer.send(ex, 416, "text/plain", new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        if (from > 0) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
        }
        ex.sendResponseHeaders(from > 0 ? 206 : 200, apk.length - from);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(apk, from, apk.length - from);
        }
    }
}
