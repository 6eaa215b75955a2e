package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for 360's game-ad server. /exad/get?type=1 (banner) or 2 (interstitial) answers one
 * ad computed from the request: a banner of the asked ad_size (default 320x50) that offers an
 * app download, an interstitial of 3/4 of the screen's short side (a GIF for a landscape screen,
 * else a PNG) that opens a web page; its mode is the request's. The ad's image
 * (/exad/img/WxH.png|gif, a solid colour) and the app (/exad/apk/PNAME.apk) are served here too.
 * type=3 answers the wall's four tab URLs, pages on this host that link to an app's detail page.
 * A request without pname, a cps request without the host's channel, or another type gets
 * errno 1 and an error.
 */
final class AdServer implements HttpHandler {
    static final String APP = "com.example.game";

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        if (path.startsWith("/exad/img/")) {
            String name = path.substring("/exad/img/".length());
            String[] size = name.substring(0, name.lastIndexOf('.')).split("x");
            String format = name.substring(name.lastIndexOf('.') + 1);
            StandInServer.send(ex, 200, "image/" + format, image(Integer.parseInt(size[0]), Integer.parseInt(size[1]), format));
        } else if (path.startsWith("/exad/apk/")) {
            StandInServer.send(ex, 200, "application/vnd.android.package-archive", apk(path.substring("/exad/apk/".length())));
        } else if (path.equals("/exad/get")) {
            StandInServer.send(ex, 200, "application/json; charset=utf-8",
                    answer(host, StandInServer.params(ex)).toString().getBytes(StandardCharsets.UTF_8));
        } else {
            String page = "<html><head><title>" + path + "</title></head><body><a href=\"http://" + host
                    + "/exad/detail?pname=" + APP + "\">推荐游戏</a></body></html>";
            StandInServer.send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JSONObject answer(String host, Map<String, String> q) throws IOException {
        try {
            return ad(host, q);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static JSONObject ad(String host, Map<String, String> q) throws JSONException {
        String type = q.getOrDefault("type", "");
        String channel = q.getOrDefault("channel", "null");
        JSONObject reply = new JSONObject();
        if (q.getOrDefault("pname", "").isEmpty() || !type.matches("[123]")
                || "cps".equals(q.get("mode")) && (channel.isEmpty() || channel.equals("null"))) {
            return reply.put("errno", 1).put("error", "cannot answer type " + type + " for pname " + q.get("pname") + ", channel " + channel);
        }
        String base = "http://" + host + "/exad/";
        if (type.equals("3")) {
            JSONArray tabs = new JSONArray();
            for (int i = 0; i < 4; i++) {
                tabs.put(new JSONObject().put("tab_url", base + "list?flag=lite&tab=" + i));
            }
            return reply.put("errno", 0).put("data", new JSONObject().put("tabs", tabs));
        }
        int[] size;
        JSONObject ad = new JSONObject().put("mode", q.getOrDefault("mode", ""));
        if (type.equals("1")) {
            size = size(q.get("ad_size"), 320, 50);
            ad.put("img_url", base + "img/" + size[0] + "x" + size[1] + ".png").put("action", "download");
            ad.put("appinfo", new JSONObject().put("soft_id", "7001").put("soft_name", "推荐游戏")
                    .put("logo_url", base + "img/96x96.png").put("version_code", 1).put("pname", APP)
                    .put("version_name", "1.0").put("apk_size", apk(APP + ".apk").length).put("credit", 10)
                    .put("download_url", base + "apk/" + APP + ".apk"));
        } else {
            int[] screen = size(q.get("screen"), 480, 800);
            int side = Math.min(screen[0], screen[1]) * 3 / 4;
            size = new int[] {side, side};
            ad.put("img_url", base + "img/" + side + "x" + side + (screen[0] > screen[1] ? ".gif" : ".png"))
                    .put("action", "web").put("action_url", "http://" + host + "/exad/page/" + side);
        }
        ad.put("ad_content_id", Integer.parseInt(type) * 100000 + size[0] * 100 + size[1] % 100)
                .put("img_width", size[0]).put("img_height", size[1]);
        return reply.put("errno", 0).put("data", ad);
    }

    /**
     * "WxH" as two positive ints, or the default.
     */
    private static int[] size(String text, int w, int h) {
        if (text != null && text.matches("\\d+x\\d+")) {
            String[] parts = text.split("x");
            int[] size = {Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
            if (size[0] > 0 && size[1] > 0) {
                return size;
            }
        }
        return new int[] {w, h};
    }

    private static byte[] image(int w, int h, String format) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int rgb = (format.equals("gif") ? new Color(0x7b1fa2) : w > 2 * h ? new Color(0x2e7d32) : new Color(0x1565c0)).getRGB();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    /**
     * The app's package file: 4 KiB of text naming it.
     */
    static byte[] apk(String name) {
        byte[] line = ("APK stand-in " + name + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] apk = new byte[4096];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = line[i % line.length];
        }
        return apk;
    }
}
