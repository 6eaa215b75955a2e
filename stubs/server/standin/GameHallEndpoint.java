package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the red-envelope app's game hall server (https://gamehall.example).
 * /Apiredpackage/getGamesByPname answers {"errno":0,"data":[...]}: the games of its catalogue
 * (stubs/data/gamehall/games.json) whose package names are in the comma-separated "pnames". The
 * request is signed: "sign" must be the lower-case hex MD5 of "_t", the action (the path's last
 * segment, lower-cased) and the app's salt, else errno 2. The user's "Q=..; T=.." cookie header is
 * read and kept in the system property standin.gamehall.cookie (the server's access log, which
 * a test reads); a request without it gets errno 3. /game/ID is a game's detail page.
 */
final class GameHallEndpoint implements HttpHandler {
    private static final String SALT = "YOUR_SIGN_SALT";

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/game/")) {
                JSONObject game = find("soft_id", path.substring("/game/".length()));
                String page = game == null ? "<html><body>没有这个游戏</body></html>"
                        : "<html><head><title>" + game.getString("name") + "</title></head><body><h1>"
                        + game.getString("name") + "</h1><a href=\"" + game.getString("download_urls")
                        + "\">下载</a></body></html>";
                StandInServer.send(ex, game == null ? 404 : 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else {
                StandInServer.send(ex, 200, "application/json; charset=utf-8",
                        games(path, ex.getRequestHeaders().getFirst("Cookie"), StandInServer.params(ex))
                                .toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static JSONObject games(String path, String cookie, Map<String, String> q) throws IOException, JSONException {
        String action = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
        if (!md5(q.getOrDefault("_t", "") + action + SALT).equals(q.get("sign"))) {
            return new JSONObject().put("errno", 2).put("errmsg", "bad sign");
        }
        if (cookie == null || !cookie.matches("Q=[^;]*; T=.*")) {
            return new JSONObject().put("errno", 3).put("errmsg", "no user cookie");
        }
        System.setProperty("standin.gamehall.cookie", cookie);
        List<String> pnames = Arrays.asList(q.getOrDefault("pnames", "").split(","));
        JSONArray data = new JSONArray();
        JSONArray catalogue = catalogue();
        for (int i = 0; i < catalogue.length(); i++) {
            if (pnames.contains(catalogue.getJSONObject(i).getString("pname"))) {
                data.put(catalogue.getJSONObject(i));
            }
        }
        return new JSONObject().put("errno", 0).put("data", data);
    }

    private static JSONObject find(String key, String value) throws IOException, JSONException {
        JSONArray catalogue = catalogue();
        for (int i = 0; i < catalogue.length(); i++) {
            if (value.equals(catalogue.getJSONObject(i).getString(key))) {
                return catalogue.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONArray catalogue() throws IOException, JSONException {
        try (InputStream in = GameHallEndpoint.class.getClassLoader().getResourceAsStream("gamehall/games.json")) {
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
