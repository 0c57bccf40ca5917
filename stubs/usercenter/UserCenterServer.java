package usercenter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's user-center server, on loopback: POST /usercenter/login.do answers act 4002
 * (init data) and act 1001 (a token and the userId from verifyInfo); POST /usercenter/chargeManager.do
 * answers act 1002 with a new order id. Answers are computed from the posted form; anything else is an
 * HTTP error. The posted forms are kept in requests.
 */
public class UserCenterServer {
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger orders = new AtomicInteger();
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        new UserCenterServer().start(18086);
        System.out.println("user-center stand-in on http://127.0.0.1:18086");
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/usercenter/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject answer = new JSONObject();
        try {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
            requests.add(form);
            String route = exchange.getRequestURI().getPath() + "#" + form.get("act");
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
            } else if (route.equals("/usercenter/login.do#4002")) {
                answer.put("code", 0).put("gameId", form.get("gameId")).put("platformId", form.get("platformId"));
            } else if (route.equals("/usercenter/login.do#1001")) {
                String verifyInfo = form.get("verifyInfo");
                String userId = new JSONObject(verifyInfo).getString("userId");
                answer.put("code", 0)
                        .put("token", UUID.nameUUIDFromBytes((form.get("gameId") + verifyInfo).getBytes(StandardCharsets.UTF_8)))
                        .put("message", new JSONObject().put("userId", userId).toString());
            } else if (route.equals("/usercenter/chargeManager.do#1002")) {
                answer.put("code", 0).put("orderID", form.get("gameId") + "-" + orders.incrementAndGet())
                        .put("money", form.get("money")).put("param", form.get("param"));
            } else {
                status = 404;
            }
        } catch (JSONException | NullPointerException e) {
            status = 400;
        }
        byte[] body = (status == 200 ? answer.toString() : "{\"code\":" + status + "}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
