/*
 * Stand-in for the game server (a game's server is not rebuilt): answers HttpData's protocol on a
 * loopback port, in the same envelope (RSA traceid, AES data). Tests and the Play runner start it
 * and point the demo.api setting at it.
 */
package demo.game;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import demo.Utils.AESUtils;
import demo.Utils.RSAUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
import org.springframework.util.DigestUtils;

public class StandInGameServer {
    private static final String PATH = "/api/game/";
    private final String signKey;
    private final HttpServer server;
    private final List<String[]> received = new ArrayList<>();

    /** Starts listening on 127.0.0.1 (port 0 takes a free one); v2/userCash signs with signKey. */
    public StandInGameServer(int port, String signKey) throws IOException {
        this.signKey = signKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    /** The base URL for the demo.api setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    /** The decrypted requests that reached the endpoint (e.g. "v2/dataUpload"), oldest first. */
    public List<JSONObject> requests(String endpoint) throws Exception {
        List<JSONObject> requests = new ArrayList<>();
        synchronized (received) {
            for (String[] request : received) {
                if (request[0].equals(endpoint)) {
                    requests.add(new JSONObject(request[1]));
                }
            }
        }
        return requests;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring(PATH.length());
        String answer;
        try {
            JSONObject envelope = new JSONObject(read(exchange.getRequestBody()));
            String request = AESUtils.decrypt(RSAUtils.decrypt(envelope.getString("traceid")), envelope.getString("data"));
            synchronized (received) {
                received.add(new String[]{endpoint, request});
            }
            answer = answer(endpoint, new JSONObject(request));
        } catch (Exception e) {
            answer = refusal("bad request: " + e);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String endpoint, JSONObject request) throws Exception {
        JSONObject data = new JSONObject();
        switch (endpoint) {
            case "v2/gameSetting":
                copy(request, data, "game", "channel", "os");
                break;
            case "v2/coinLog":
                copy(request, data, "openid", "types", "video_duration");
                break;
            case "v2/userCash":
                String signStr = "amount=" + request.get("amount") + "&gameid=" + request.get("game") + "&goods_id=" + request.get("goods_id")
                        + "&openid=" + request.get("openid") + "&key=" + signKey;
                if (!DigestUtils.md5DigestAsHex(signStr.getBytes(StandardCharsets.UTF_8)).equals(request.optString("sign"))) {
                    return refusal("sign error");
                }
                copy(request, data, "openid", "amount", "goods_id");
                break;
            case "v2/dataUpload":
                break;
            default:
                return refusal("no such endpoint: " + endpoint);
        }
        String key = UUID.randomUUID().toString();
        JSONObject reply = new JSONObject();
        reply.put("code", 0);
        reply.put("traceid", RSAUtils.encrypt(key));
        reply.put("data", AESUtils.encrypt(key, data.toString()));
        return reply.toString();
    }

    private static void copy(JSONObject from, JSONObject to, String... names) throws Exception {
        for (String name : names) {
            to.put(name, from.get(name));
        }
    }

    private static String refusal(String message) {
        return "{\"code\":1,\"msg\":" + JSONObject.quote(message) + "}";
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
