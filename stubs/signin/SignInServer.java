// Stand-in for the sign-in server, which this machine cannot have: a plain HTTP server on 127.0.0.1.
package signin;

import com.elnoren.library.network.util.UrlParams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.UUID;

/**
 * Form POSTs to /api/login (account, password) and /api/sendCode (phone); JSON answers with
 * "result", then "uid" and "bizCode", or "id", or "errorMsg".
 * Usage: java signin.SignInServer PORT account=password...
 */
public class SignInServer {

    private final HttpServer server;

    public SignInServer(int port, Properties accounts) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/login", exchange -> {
            Map<String, String> form = readForm(exchange);
            String account = form.getOrDefault("account", "");
            String password = accounts.getProperty(account);
            if (password != null && password.equals(form.get("password"))) {
                reply(exchange, "{\"result\":true,\"uid\":\"" + (account.hashCode() & Integer.MAX_VALUE)
                        + "\",\"bizCode\":\"" + UUID.randomUUID() + "\"}");
            } else {
                reply(exchange, "{\"result\":false,\"errorMsg\":\"账号或密码错误\"}");
            }
        });
        server.createContext("/api/sendCode", exchange -> {
            String phone = readForm(exchange).getOrDefault("phone", "");
            if (phone.matches("\\d+")) {
                reply(exchange, "{\"result\":true,\"id\":\"" + UUID.randomUUID() + "\"}");
            } else {
                reply(exchange, "{\"result\":false,\"errorMsg\":\"手机号格式不正确\"}");
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
        return UrlParams.parse(body);
    }

    private static void reply(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        Properties accounts = new Properties();
        for (int i = 1; i < args.length; i++) {
            int index = args[i].indexOf('=');
            accounts.setProperty(args[i].substring(0, index), args[i].substring(index + 1));
        }
        SignInServer server = new SignInServer(Integer.parseInt(args[0]), accounts);
        System.out.println("sign-in stand-in on http://127.0.0.1:" + server.getPort());
    }
}
