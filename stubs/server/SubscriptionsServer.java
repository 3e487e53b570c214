// Stand-in for the app's server, for tries and tests on this machine.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Keeps the ticked topic ids (1..n, as ",1,3," or "all") of each app, tab and device. */
public class SubscriptionsServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
    }

    public static HttpServer start(int port, final String... titles) throws IOException {
        final Map<String, String> ticked = new HashMap<String, String>();
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/subscriptions.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = new HashMap<String, String>();
                for (String pair : new String(exchange.getRequestBody().readAllBytes()).split("&")) {
                    params.put(pair.split("=")[0], URLDecoder.decode(pair.split("=", 2)[1], "UTF-8"));
                }
                String key = params.get("app_code") + params.get("tab_id") + params.get("devToken");
                if ("1".equals(params.get("firstRun"))) {
                    ticked.put(key, "all");
                }
                if ("save".equals(params.get("action"))) {
                    ticked.put(key, params.get("subscriptions").replaceAll("[\\[\\]]", ","));
                }
                String json = "";
                for (int id = 1; id <= titles.length; id++) {
                    json += ",{\"id\":\"" + id + "\",\"title\":\"" + titles[id - 1] + "\",\"selected\":"
                            + ("all".equals(ticked.get(key))
                            || String.valueOf(ticked.get(key)).contains("," + id + ",")) + "}";
                }
                byte[] answer = ("[" + json.replaceFirst(",", "") + "]").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            }
        });
        server.start();
        return server;
    }
}
