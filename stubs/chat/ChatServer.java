package chat;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the app's chat server (which can't be had here): its account.authorize method
 * alone, on the JDK's HTTP server at 127.0.0.1. Each account is ID:TOKEN:STATE.
 * Run: java stubs/chat/ChatServer.java PORT ID:TOKEN:STATE [ID:TOKEN:STATE ...]
 */
public class ChatServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), System.out, Arrays.copyOfRange(args, 1, args.length));
        System.out.println("chat server on http://127.0.0.1:" + args[0] + "/");
    }

    /**
     * Starts the server on the port (0 for any free one) and prints one line per request to log.
     */
    public static HttpServer start(int port, final PrintStream log, String... accounts) throws IOException {
        // account id -> {access token, state, the gcm_regId it was last sent}
        final Map<Long, String[]> byId = new HashMap<Long, String[]>();
        for (String account : accounts) {
            String[] fields = account.split(":");
            byId.put(Long.parseLong(fields[0]), new String[] {fields[1], fields[2], null});
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = new TreeMap<String, String>();
                int status = 404;
                String reply = "{\"error\": true, \"error_code\": 404}";
                if (exchange.getRequestMethod().equals("POST")
                        && exchange.getRequestURI().getPath().equals("/api/v2/method/account.authorize.inc.php")) {
                    for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                        if (!pair.isEmpty()) {
                            String[] field = pair.split("=", 2);
                            form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), URLDecoder.decode(field[1], StandardCharsets.UTF_8));
                        }
                    }
                    status = 200;
                    reply = authorize(byId, form);
                }
                log.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + form + " -> " + status + " " + reply);
                byte[] body = reply.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static String authorize(Map<Long, String[]> accounts, Map<String, String> form) {
        String[] account = null;
        try {
            account = accounts.get(Long.parseLong(form.get("accountId")));
        } catch (NumberFormatException e) {
            // no such account
        }
        if (account == null || !account[0].equals(form.get("accessToken"))) {
            return "{\"error\": true, \"error_code\": 401}";
        }
        account[2] = form.get("gcm_regId");
        return "{\"error\": false, \"accountId\": " + form.get("accountId") + ", \"accessToken\": \""
                + account[0].replace("\\", "\\\\").replace("\"", "\\\"") + "\", \"state\": " + account[1] + "}";
    }
}
