// Stand-in for two servers that can't be had here, in one JDK HTTP server on 127.0.0.1:
// the union login-verify server (POST /union/token/verify, form field code) and BaMen's user
// server (GET /v1/api/user/sns/get-user?code&appId&time&sign). Codes come from the BaMen login
// stand-in through signInNextUser; each signs in the next stand-in user, from 1001 on.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class StandInServer {
    private static final Map<String, Long> USERS_BY_CODE = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_USER = new AtomicLong(1001);

    private final HttpServer server;
    private final String key;

    /** Signs in the next stand-in user and returns the login code that stands for that user. */
    public static String signInNextUser() {
        String code = UUID.randomUUID().toString().replace("-", "");
        USERS_BY_CODE.put(code, NEXT_USER.getAndIncrement());
        return code;
    }

    /** Serves both paths on 127.0.0.1:port; get-user checks signs against key. */
    public StandInServer(int port, String key) throws IOException {
        this.key = key;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/union/token/verify", this::verify);
        server.createContext("/v1/api/user/sns/get-user", this::getUser);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void verify(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Long user = USERS_BY_CODE.get(String.valueOf(parse(body).get("code")));
        answer(exchange, user == null
                ? "{\"success\":false,\"msg\":\"code not issued by the BaMen login\"}"
                : "{\"success\":true,\"msg\":\"ok\",\"userId\":\"" + user + "\",\"token\":\"" + UUID.randomUUID() + "\"}");
    }

    private void getUser(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String code = query.get("code");
        Long user = code == null ? null : USERS_BY_CODE.get(code);
        String sign = md5(code + query.get("appId") + query.get("time") + key);
        answer(exchange, user == null || !sign.equals(query.get("sign"))
                ? "{\"status\":0,\"msg\":\"sign or code refused\"}"
                : "{\"status\":1,\"content\":{\"gameBindUserId\":" + user + "}}");
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form == null ? new String[0] : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String md5(String input) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(input.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
