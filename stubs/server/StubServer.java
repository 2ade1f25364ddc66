// Stand-in for the servers the app talks to and that can't be had here: the statistics server
// (/EventStatServ/report.do, /UserStatServ/reportV2), the online config server
// (/DbtRemoteConfig/getParameter/obtain) and the ad platform (/motion/v1/app_pkg/get_ad_space_config_v12,
// /motion/v1/app_pkg/get_game_control, /ad/space_upload/upload_user_data). One JDK HTTP server on
// 127.0.0.1; the app's URLs point at it through the setting app.server (app.net.ServerSetting).
// It decodes ENCODE_DATA (URL-safe Base64 of the UTF-8 JSON, as the UserAppEnv stand-in encodes
// it), checks the sign (MD5 of that JSON), keeps what came and answers as the app expects. The
// config values come from config.json beside this file, encrypted with the AES key and IV the app
// reads from its manifest meta-data (com.dbt.common.OnlineConfig.AesKey/AesIv); the ad platform
// answers come from ad_space_config.json (one reply per requested ad-space group "adType") and
// game_control.json.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class StubServer {
    public static final String EVENTS = "/EventStatServ/report.do";
    public static final String USER_INFO = "/UserStatServ/reportV2";
    public static final String CONFIG = "/DbtRemoteConfig/getParameter/obtain";
    public static final String AD_SPACE_CONFIG = "/motion/v1/app_pkg/get_ad_space_config_v12";
    public static final String GAME_CONTROL = "/motion/v1/app_pkg/get_game_control";
    public static final String AD_UPLOAD = "/ad/space_upload/upload_user_data";

    /** One request that came: its path, its decoded JSON (or body), and whether the sign matched. */
    public static final class Received {
        public final String path;
        public final String json;
        public final boolean signOk;
        public final Map<String, String> fields;

        Received(String path, String json, boolean signOk, Map<String, String> fields) {
            this.path = path;
            this.json = json;
            this.signOk = signOk;
            this.fields = fields;
        }
    }

    private final HttpServer http;
    private final File dataDir;
    private final byte[] key;
    private final byte[] iv;
    private final List<Received> received = new ArrayList<>();
    private final List<Received> refusedList = new ArrayList<>();
    private final Map<String, Integer> refusals = new HashMap<>();

    private StubServer(HttpServer http, File dataDir, byte[] key, byte[] iv) {
        this.http = http;
        this.dataDir = dataDir;
        this.key = key;
        this.iv = iv;
    }

    /**
     * Starts on 127.0.0.1 (port 0 picks a free one), answering from the files in dataDir, with the
     * config key and IV read from the app's manifest.
     */
    public static StubServer start(int port, File dataDir, File manifest) throws IOException {
        String text = new String(Files.readAllBytes(manifest.toPath()), StandardCharsets.UTF_8);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer server = new StubServer(http, dataDir,
                metaData(text, "com.dbt.common.OnlineConfig.AesKey"), metaData(text, "com.dbt.common.OnlineConfig.AesIv"));
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return server;
    }

    private static byte[] metaData(String manifest, String name) {
        Matcher m = Pattern.compile("android:name=\"" + Pattern.quote(name) + "\"\\s+android:value=\"([^\"]*)\"")
                .matcher(manifest);
        return m.find() ? m.group(1).getBytes(StandardCharsets.UTF_8) : null;
    }

    /** The value for the setting app.server: http://127.0.0.1:port. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** What came on path so far and was answered, oldest first. */
    public List<Received> received(String path) {
        return select(received, path);
    }

    /** What came on path and was refused (see refuse), oldest first. */
    public List<Received> refused(String path) {
        return select(refusedList, path);
    }

    private static List<Received> select(List<Received> from, String path) {
        List<Received> list = new ArrayList<>();
        synchronized (from) {
            for (Received r : from) {
                if (r.path.equals(path)) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    /** The next count requests on path get HTTP 503 (kept apart, see refused). */
    public void refuse(String path, int count) {
        synchronized (refusals) {
            refusals.put(path, count);
        }
    }

    /** How many of the refusals asked for on path are still to come. */
    public int refusalsLeft(String path) {
        synchronized (refusals) {
            Integer left = refusals.get(path);
            return left == null ? 0 : left;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (refusals) {
                Integer left = refusals.get(path);
                if (left != null && left > 0) {
                    refusals.put(path, left - 1);
                    keep(refusedList, path, form(CONFIG.equals(path) ? exchange.getRequestURI().getRawQuery() : body));
                    reply(exchange, 503, "Service unavailable");
                    return;
                }
            }
            switch (path) {
                case EVENTS:
                case USER_INFO: {
                    Received r = keep(path, form(body));
                    boolean events = EVENTS.equals(path);
                    if (r.signOk) {
                        reply(exchange, 200, events ? "{\"code\":0,\"msg\":\"\"}" : "{\"code\":\"0000\",\"msg\":\"\"}");
                    } else {
                        reply(exchange, 200, events ? "{\"code\":1,\"msg\":\"\"}" : "{\"code\":\"1001\",\"msg\":\"sign\"}");
                    }
                    return;
                }
                case CONFIG: {
                    Received r = keep(path, form(exchange.getRequestURI().getRawQuery()));
                    String code = r.signOk ? "0000" : "1001";
                    String values = r.signOk ? read("config.json") : "{}";
                    String json = "{\"code\":\"" + code + "\",\"unixTimeStamp\":" + System.currentTimeMillis()
                            + ",\"zoneTime\":\"" + ZoneId.systemDefault().getId() + "\",\"paramValueMap\":" + values + "}";
                    reply(exchange, 200, encrypt(json));
                    return;
                }
                case AD_SPACE_CONFIG: {
                    keepBody(path, body);
                    JsonElement adType = JsonParser.parseString(body).getAsJsonObject().get("adType");
                    JsonObject replies = JsonParser.parseString(read("ad_space_config.json")).getAsJsonObject();
                    JsonElement reply = adType == null ? null : replies.get(adType.getAsString());
                    reply(exchange, 200, reply != null ? reply.toString() : "{\"code\":404,\"msg\":\"no ad space\"}");
                    return;
                }
                case GAME_CONTROL:
                    keepBody(path, body);
                    reply(exchange, 200, read("game_control.json"));
                    return;
                case AD_UPLOAD:
                    keepBody(path, body);
                    reply(exchange, 200, "{\"code\":0,\"msg\":\"\"}");
                    return;
                default:
                    reply(exchange, 404, "");
            }
        } catch (Exception e) {
            reply(exchange, 500, String.valueOf(e));
        }
    }

    private Received keep(String path, Map<String, String> fields) throws Exception {
        return keep(received, path, fields);
    }

    private Received keep(List<Received> list, String path, Map<String, String> fields) throws Exception {
        String encoded = fields.get("ENCODE_DATA");
        String json = encoded == null ? null
                : new String(Base64.getUrlDecoder().decode(encoded.trim()), StandardCharsets.UTF_8);
        boolean signOk = json != null && md5(json).equalsIgnoreCase(String.valueOf(fields.get("sign")));
        Received r = new Received(path, json, signOk, fields);
        synchronized (list) {
            list.add(r);
        }
        System.out.println(path + (list == received ? "" : " (refused)") + (signOk ? " " : " (bad sign) ") + json);
        return r;
    }

    private void keepBody(String path, String body) {
        synchronized (received) {
            received.add(new Received(path, body, true, new HashMap<>()));
        }
        System.out.println(path + " " + body);
    }

    private static Map<String, String> form(String text) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (text == null) {
            return fields;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8).trim();
    }

    private String encrypt(String json) throws Exception {
        if (key == null || iv == null) {
            throw new IllegalStateException("no config key/IV in the manifest meta-data");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b & 255));
        }
        return hex.toString();
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Arguments: [port, default 8600] [data dir, default stubs/server] [manifest, default src/main/AndroidManifest.xml]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8600;
        File data = new File(args.length > 1 ? args[1] : "stubs/server");
        File manifest = new File(args.length > 2 ? args[2] : "src/main/AndroidManifest.xml");
        StubServer server = start(port, data, manifest);
        System.out.println("Stub server on " + server.url() + " (run the app with -D" + "app.server=" + server.url() + ")");
    }
}
