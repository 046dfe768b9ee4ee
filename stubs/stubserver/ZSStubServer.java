/*
 * Stand-in for the SDK's server (not its real code): a small HTTP server on 127.0.0.1 that answers
 * the config (ad_config/index), the game portal's list and its click and load logs, and serves the
 * APK and icon files that list names, all from a JSON data file (default stubs/stubserver/data.json).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalvaza.lib.net.ZSHttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class ZSStubServer {

    private final HttpServer http;
    private final JSONObject apps;
    private final AtomicInteger logIds = new AtomicInteger();

    private ZSStubServer(HttpServer http, JSONObject apps) {
        this.http = http;
        this.apps = apps;
    }

    public static ZSStubServer start(int port) throws IOException {
        return start(port, "stubs/stubserver/data.json");
    }

    private static ZSStubServer start(int port, String dataFile) throws IOException {
        JSONObject apps;
        try {
            apps = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getJSONObject("apps");
        } catch (JSONException e) {
            throw new IOException("bad data file " + dataFile + ": " + e.getMessage());
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final ZSStubServer server = new ZSStubServer(http, apps);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        ZSStubServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/stubserver/data.json");
        System.out.println("ZSStubServer at http://127.0.0.1:" + server.getPort() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        try {
            if ("GET".equals(ex.getRequestMethod())) {
                sendFile(ex, path);
                return;
            }
            JSONObject req = new JSONObject(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            System.out.println("ZSStubServer " + path + " " + req);
            JSONObject app = apps.optJSONObject(req.optString("app_id"));
            if (app == null || !ZSHttpUtils.sign(req, app.getString("secret")).equals(req.optString("sign"))) {
                send(ex, 200, fail("unknown app or bad sign"));
                return;
            }
            String channel = req.optString("channel");
            Object data;
            if (path.equals("ad_config/index")) {
                data = app.getJSONObject("config").opt(channel);
            } else if (path.equals("portal/index")) {
                data = games(app.getJSONObject("portal").optJSONArray(channel), "http://" + ex.getRequestHeaders().getFirst("Host") + "/");
            } else if (path.equals("portal/click_log")) {
                data = new JSONObject().put("log_id", String.valueOf(logIds.incrementAndGet()));
            } else if (path.equals("portal/load_log")) {
                data = new JSONObject();
            } else {
                send(ex, 404, fail("no such path"));
                return;
            }
            send(ex, 200, data == null ? fail("unknown channel") : new JSONObject().put("code", 0).put("msg", "ok").put("data", data));
        } catch (Exception e) {
            send(ex, 400, fail(String.valueOf(e.getMessage())));
        }
    }

    /** The list with its file names (img/..., apk/...) turned into this server's URLs. */
    private static JSONArray games(JSONArray list, String base) throws JSONException {
        if (list == null) {
            return null;
        }
        JSONArray games = new JSONArray();
        for (int i = 0; i < list.length(); i++) {
            JSONObject game = new JSONObject(list.getJSONObject(i).toString());
            game.put("link_img", base + game.getString("link_img")).put("downUrl", base + game.getString("downUrl"));
            games.put(game);
        }
        return games;
    }

    /** GET of a file a list names: the APK is a small zip naming its package, the icon a 1x1 PNG. */
    private void sendFile(HttpExchange ex, String path) throws Exception {
        for (Iterator<String> a = apps.keys(); a.hasNext(); ) {
            JSONObject portal = apps.getJSONObject(a.next()).getJSONObject("portal");
            for (Iterator<String> c = portal.keys(); c.hasNext(); ) {
                JSONArray list = portal.getJSONArray(c.next());
                for (int i = 0; i < list.length(); i++) {
                    JSONObject game = list.getJSONObject(i);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    if (path.equals(game.getString("downUrl"))) {
                        // The download is a zip holding only package.txt with the game's package
                        // name. A real APK carries an AndroidManifest.xml and compiled code, so
                        // Android cannot install this file.
                        ZipOutputStream zip = new ZipOutputStream(out);
                        zip.putNextEntry(new ZipEntry("package.txt"));
                        zip.write(game.getString("packageName").getBytes(StandardCharsets.UTF_8));
                        zip.close();
                    } else if (path.equals(game.getString("link_img"))) {
                        // The icon is a blank 1x1 RGB PNG, the same for every game, rather than
                        // the game's own picture.
                        ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB), "png", out);
                    } else {
                        continue;
                    }
                    System.out.println("ZSStubServer GET " + path);
                    send(ex, 200, out.toByteArray());
                    return;
                }
            }
        }
        send(ex, 404, fail("no such file"));
    }

    /** An answer without "data". */
    private static String fail(String msg) {
        return "{\"code\":1,\"msg\":" + JSONObject.quote(msg) + "}";
    }

    private static void send(HttpExchange ex, int status, Object json) throws IOException {
        send(ex, status, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
