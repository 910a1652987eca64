// Stand-in for the app's own server (config, campaigns, games, more apps, install report) on 127.0.0.1.
package stubs.server;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.net.params.AppConstants;
import ixbezo.bananaone.ui.widget.util.UrlSafeBase64;
import permission.SecretStore;
import sdk.ads.permission.crypto.CryptoUtils;

import static org.robolectric.Shadows.shadowOf;

public final class StandInServer implements AutoCloseable {
    public static final String KEY = "standin-aes-key!";
    public static final String IV = "standin-aes-iv!!";

    // path, data file under stubs/data, how `datas` is decoded, how the answer is encoded
    private static final String[][] ROUTES = {
            {"/config", "config.json", "plain", "aes"},
            {"/campaigns", "campaigns.json", "aes", "aes"},
            {"/more", "more.json", "aes", "aes"},
            {"/games", "games.json", "base64", "base64"},
            {"/install", "install.json", "aes", "plain"},
    };

    /** One form POST as received; `decoded` is `datas` decoded as its route has it. */
    public static final class Request {
        public final String path;
        public final String datas;
        public final String token;
        public final String decoded;

        Request(String path, String datas, String token, String decoded) {
            this.path = path;
            this.datas = datas;
            this.token = token;
            this.decoded = decoded;
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    public final String url;
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final HttpServer server;

    private StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts the server and points the app's settings at it with the shared key. */
    public static StandInServer start() throws IOException {
        StandInServer s = new StandInServer();
        AppConstants.baseUrl = s.url + "/config";
        AppConstants.smlUrl = s.url + "/campaigns";
        AppConstants.updateUrl = s.url + "/install";
        AppConstants.aesKeyText = KEY;
        AppConstants.privateKeyText = IV;
        AppConstants.keySpec = new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES");
        AppConstants.ivSpec = new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8));
        SecretStore.INSTANCE.setGameUrl(s.url + "/games");
        SecretStore.INSTANCE.setMoreUrl(s.url + "/more");
        SecretStore.INSTANCE.setMessageUrl(s.url + "/message");
        SecretStore.INSTANCE.setSignKey("standin-sign");
        return s;
    }

    /** Answers `path` with this text instead of its data file (encoded the same way). */
    public void serve(String path, String text) {
        answers.put(path, text);
    }

    public List<Request> received(String path) {
        List<Request> list = new ArrayList<>();
        for (Request r : requests) {
            if (r.path.equals(path)) list.add(r);
        }
        return list;
    }

    /** Runs the main looper until `done` holds, for at most 10 s. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String[] route = null;
        for (String[] r : ROUTES) {
            if (r[0].equals(path)) route = r;
        }
        int code = 404;
        String answer = "";
        try {
            if (route != null && "POST".equals(ex.getRequestMethod())) {
                Map<String, String> form = new HashMap<>();
                for (String pair : new String(readAll(ex), StandardCharsets.UTF_8).split("&")) {
                    String[] kv = pair.split("=", 2);
                    if (kv.length == 2) form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
                }
                String datas = form.get("datas");
                requests.add(new Request(path, datas, form.get("token"), datas == null ? null : code(route[2], datas, false)));
                String text = answers.get(path);
                if (text == null) text = new String(Files.readAllBytes(Paths.get("stubs/data", route[1])), StandardCharsets.UTF_8);
                text = text.replace("{SERVER}", url);
                answer = route[3].equals("plain") ? text : "{\"data\":\"" + code(route[3], text, true) + "\"}";
                code = 200;
            }
        } catch (Exception e) {
            code = 500;
            answer = String.valueOf(e);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String code(String kind, String text, boolean encode) throws Exception {
        switch (kind) {
            case "aes":
                return encode ? CryptoUtils.encrypt(text) : CryptoUtils.decrypt(text);
            case "base64":
                return encode ? UrlSafeBase64.INSTANCE.encode(text) : UrlSafeBase64.decode(text);
            default:
                return text;
        }
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
