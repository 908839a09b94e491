// Stand-in for the app's server, which can't be had: users in memory, login by phone number, user
// info, logout, the permission award and an avatar image; each answer is {code, msg, data}.
// Start: java stubs/server/stubserver/AppServer.java <port>
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * Every request goes through one handler that locks the AppServer instance, so the three maps
 * serve one request at a time. answer picks a reply by path, and a null reply becomes an empty
 * 404. The token header selects the phone that logged in with it. The award adds the body's coin
 * only on a phone's first successful call.
 */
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
                byte[] reply = app.answer(exchange);
                exchange.sendResponseHeaders(reply == null ? 404 : 200, reply == null ? -1 : reply.length);
                exchange.getResponseBody().write(reply == null ? new byte[0] : reply);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private byte[] answer(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
        String token = exchange.getRequestHeaders().getFirst("token");
        String phone = phoneByToken.get(token);
        switch (exchange.getRequestURI().getPath()) {
            case "/account/login":
                String number = field(body, "phone");
                if (number.isEmpty()) {
                    return envelope(1, "手机号不能为空", null);
                }
                String newToken = UUID.randomUUID().toString();
                phoneByToken.put(newToken, number);
                coinByPhone.putIfAbsent(number, 0);
                return envelope(0, "", "\"" + newToken + "\"");
            case "/account/userInfo":
                return envelope(0, "", phone == null ? "{\"login\":false}" : String.format(
                        "{\"login\":true,\"nickName\":\"用户%s\",\"coin\":%d,\"avatarUrl\":\"http://%s/avatar.png\"}",
                        phone.substring(Math.max(0, phone.length() - 4)), coinByPhone.get(phone),
                        exchange.getRequestHeaders().getFirst("Host")));
            case "/account/logout":
                return phone == null ? envelope(1, "未登录", null) : envelope(0, "", "" + (phoneByToken.remove(token) != null));
            case "/permission/award":
                boolean award = phone != null && awarded.add(phone);
                if (award) {
                    coinByPhone.merge(phone, Integer.parseInt(field(body, "coin")), Integer::sum);
                }
                return envelope(0, "", "" + award);
            case "/avatar.png":
                BufferedImage image = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
                for (int i = 0; i < 3600; i++) {
                    image.setRGB(i % 60, i / 60, 0xFF8F00);
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                return png.toByteArray();
            default:
                return null;
        }
    }

    /** The value of a string or number field of a flat JSON object; empty when absent. */
    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
        return m.find() ? m.group(1) : "";
    }

    private static byte[] envelope(int code, String msg, String data) throws IOException {
        return ("{\"code\":" + code + ",\"msg\":\"" + msg + "\",\"data\":" + data + "}").getBytes("UTF-8");
    }
}
