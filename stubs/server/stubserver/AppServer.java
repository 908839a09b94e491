// Stand-in for the app's server, which can't be had: users in memory, login by phone number, user
// info, logout, the permission award and an avatar image, each answering {code, msg, data}.
// Start: java stubs/server/stubserver/AppServer.java <port>
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class AppServer {

    private final Map<String, String> phoneByToken = new HashMap<>();
    private final Map<String, Integer> coinByPhone = new HashMap<>();
    private final Set<String> awarded = new HashSet<>();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    public static HttpServer start(int port) throws IOException {
        AppServer app = new AppServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            synchronized (app) {
                app.handle(exchange);
            }
        });
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/avatar.png")) {
            BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            Graphics graphics = image.getGraphics();
            graphics.setColor(Color.ORANGE);
            graphics.fillRect(0, 0, 48, 48);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, 200, png.toByteArray());
            return;
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String token = String.valueOf(exchange.getRequestHeaders().getFirst("token"));
        String phone = phoneByToken.get(token);
        String reply;
        switch (path) {
            case "/account/login":
                String number = field(body, "phone");
                if (number.isEmpty()) {
                    reply = envelope(1, "手机号不能为空", "null");
                    break;
                }
                String newToken = UUID.randomUUID().toString();
                phoneByToken.put(newToken, number);
                coinByPhone.putIfAbsent(number, 0);
                reply = envelope(0, "", "\"" + newToken + "\"");
                break;
            case "/account/userInfo":
                reply = phone == null ? envelope(0, "", "{\"login\":false}") : envelope(0, "", String.format(
                        "{\"login\":true,\"nickName\":\"用户%s\",\"coin\":%d,\"avatarUrl\":\"http://%s/avatar.png\"}",
                        phone.substring(Math.max(0, phone.length() - 4)), coinByPhone.get(phone),
                        exchange.getRequestHeaders().getFirst("Host")));
                break;
            case "/account/logout":
                reply = phone == null ? envelope(1, "未登录", "null")
                        : envelope(0, "", String.valueOf(phoneByToken.remove(token) != null));
                break;
            case "/permission/award":
                boolean award = phone != null && awarded.add(phone);
                if (award) {
                    coinByPhone.merge(phone, Integer.parseInt(field(body, "coin")), Integer::sum);
                }
                reply = envelope(0, "", String.valueOf(award));
                break;
            default:
                send(exchange, 404, new byte[0]);
                return;
        }
        send(exchange, 200, reply.getBytes(StandardCharsets.UTF_8));
    }

    /** The value of a string or number field of a flat JSON object; empty when absent. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private static String envelope(int code, String msg, String data) {
        return "{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"data\":" + data + "}";
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
