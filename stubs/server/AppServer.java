/*
 * Stand-in for the app's server, which can't be had here: a small HTTP server (JDK HttpServer + Gson)
 * with in-memory state seeded from the JSON files in stubs/server/data. Every call of the app's service
 * interface is POST /api/<method name>; scalar arguments arrive as query or form parameters, bean
 * arguments as a JSON body, the session token in the "token" header. Answers are {code, msg, data}:
 * code 1 is success, 4001 an unknown token.
 * Run: java -cp <classpath> server.AppServer <port>
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class AppServer {
    public interface Handler {
        Object handle(Call call) throws ApiError;
    }

    /** A refused call: its code and message go back in the envelope. */
    public static class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One user of the app and the state every part shares: gold and its log. */
    public static class User {
        public int id;
        public String mobile;
        public String token;
        public String nickname;
        public String avatar;
        public String vi;
        public long gold;
        public boolean isNew = true;
        public int playcount;
        public String bindAliAccount = "";
        public String bindAliName = "";
        public String promocode;
        public Integer parentId;
        public final List<Map<String, Object>> goldLog = new ArrayList<>();
    }

    /** One request: the caller (null when logged out), its parameters and JSON body. */
    public static class Call {
        public final User user;
        public final Map<String, String> params;
        public final JsonObject body;

        Call(User user, Map<String, String> params, JsonObject body) {
            this.user = user;
            this.params = params;
            this.body = body;
        }

        public String param(String name) {
            String v = params.get(name);
            if (v == null && body != null && body.has(name) && !body.get(name).isJsonNull()) {
                v = body.get(name).getAsString();
            }
            return v;
        }

        public int intParam(String name, int def) {
            String v = param(name);
            try {
                return v == null || v.isEmpty() ? def : Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public User requireUser() throws ApiError {
            if (user == null) throw new ApiError(4001, "请先登录");
            return user;
        }
    }

    /** An answer with its own message; a plain String answer is its own message too. */
    public static final class Reply {
        final String msg;
        final Object data;

        Reply(String msg, Object data) {
            this.msg = msg;
            this.data = data;
        }
    }

    public static Reply reply(String msg, Object data) {
        return new Reply(msg, data);
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Map<String, Handler> routes = new HashMap<>();
    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, User> byToken = new HashMap<>();
    public final Path dataDir;
    private HttpServer http;
    private int port;

    public AppServer(Path dataDir) {
        this.dataDir = dataDir;
        CoreApi.register(this);
        TheaterApi.register(this);
        WallpaperApi.register(this);
        WelfareApi.register(this);
        AdApi.register(this);
        MyApi.register(this);
    }

    public void route(String name, Handler handler) {
        routes.put(name, handler);
    }

    /** The JSON data file stubs/server/data/<name>.json. */
    public JsonElement seed(String name) {
        try (Reader r = Files.newBufferedReader(dataDir.resolve(name + ".json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        } catch (IOException e) {
            throw new IllegalStateException("missing data file " + name, e);
        }
    }

    /** URL of a placeholder image this server draws for the given name. */
    public String imageUrl(String name) {
        return "http://127.0.0.1:" + port + "/img/" + name + ".png";
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Adds (or, negative, takes) gold and logs it. */
    public synchronized void credit(User u, long amount, String title) {
        u.gold += amount;
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", u.goldLog.size() + 1);
        row.put("title", title);
        row.put("gold", (amount >= 0 ? "+" : "") + amount);
        row.put("createtime", now());
        u.goldLog.add(0, row);
    }

    public synchronized User userForMobile(String mobile) {
        for (User u : users.values()) if (mobile.equals(u.mobile)) return u;
        User u = new User();
        u.id = users.size() + 1;
        u.mobile = mobile;
        u.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        u.avatar = imageUrl("avatar" + u.id);
        // vi travels as Base64 of a 16-character AES key text (the app decodes it with AesUtil.decodeString)
        u.vi = java.util.Base64.getEncoder().encodeToString(
                UUID.randomUUID().toString().replace("-", "").substring(0, 16).getBytes(StandardCharsets.UTF_8));
        u.promocode = String.valueOf(100000 + u.id);
        users.put(u.id, u);
        return u;
    }

    public synchronized String newToken(User u) {
        if (u.token != null) byToken.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(u.token, u);
        return u.token;
    }

    public int start(int wantedPort) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", wantedPort), 0);
        port = http.getAddress().getPort();
        http.createContext("/api/", this::serveApi);
        http.createContext("/img/", this::serveImage);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return port;
    }

    public int port() {
        return port;
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    private void serveApi(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String raw = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        JsonObject body = null;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json") && !raw.isEmpty()) {
            JsonElement e = JsonParser.parseString(raw);
            if (e.isJsonObject()) body = e.getAsJsonObject();
        } else {
            parseForm(raw, params);
        }
        String token = ex.getRequestHeaders().getFirst("token");
        User user;
        synchronized (this) {
            user = token == null ? null : byToken.get(token);
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        Handler h = routes.get(name);
        try {
            if (h == null) throw new ApiError(404, "no such call: " + name);
            Object data;
            synchronized (this) {
                data = h.handle(new Call(user, params, body));
            }
            envelope.put("code", 1);
            if (data instanceof Reply) {
                envelope.put("msg", ((Reply) data).msg);
                envelope.put("data", ((Reply) data).data);
            } else {
                envelope.put("msg", data instanceof String ? data : "ok");
                envelope.put("data", data);
            }
        } catch (ApiError e) {
            envelope.put("code", e.code);
            envelope.put("msg", e.getMessage());
            envelope.put("data", null);
        }
        send(ex, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private void serveImage(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/img/".length());
        BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.85f);
        for (int x = 0; x < img.getWidth(); x++) for (int y = 0; y < img.getHeight(); y++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, "image/png", out.toByteArray());
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            if (i <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8866;
        AppServer server = new AppServer(Paths.get(System.getProperty("server.data", "stubs/server/data")));
        server.start(port);
        System.out.println("server listening on 127.0.0.1:" + server.port());
    }
}
