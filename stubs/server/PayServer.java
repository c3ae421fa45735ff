// Stand-in for the payment server, on 127.0.0.1 at a free port. It keeps each request it gets and
// answers the config path from its public settings and the event path with code 1.
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayServer {
    public String uiType = "native";
    public String defaultSdkTranType = "card";
    public String defaultPMidGroup = "group1";
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public static class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }
    }

    public PayServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base url, ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        requests.add(new Request(path, params));
        JsonObject answer = new JsonObject();
        if (path.equals("/sdk/config")) {
            if (params.getOrDefault("mid", "").isEmpty() || params.getOrDefault("uid", "").isEmpty()) {
                answer.addProperty("code", 0);
                answer.addProperty("msg", "mid and uid are required");
            } else {
                JsonObject data = new JsonObject();
                data.addProperty("uiType", uiType);
                data.addProperty("defaultSdkTranType", defaultSdkTranType);
                data.addProperty("defaultPMidGroup", defaultPMidGroup);
                answer.addProperty("code", 1);
                answer.add("data", data);
            }
        } else if (path.equals("/sdk/event")) {
            answer.addProperty("code", 1);
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
