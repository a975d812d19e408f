// Stand-in for the ad server behind ExitActivity.HOST_URL, which can't be had here. It answers
// getadexit.php from apps.tsv beside it, leaving out the asking app, counts each app's clicks
// on updatecount.php and serves the apps' icons from icons/.
// Run from the project's root: java stubs/adserver/AdServer.java [port]
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdServer {

    static final String DIR = "stubs/adserver/";
    public static final Map<String, Integer> clicks = new ConcurrentHashMap<>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", AdServer::handle);
        server.start();
        return server;
    }

    static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        byte[] body;
        if (path.endsWith("/getadexit.php")) {
            body = adExit(form.get("packagename"), exchange.getRequestHeaders().getFirst("Host")).getBytes(StandardCharsets.UTF_8);
        } else if (path.endsWith("/updatecount.php")) {
            int count = clicks.merge(form.get("clickedpackagename"), 1, Integer::sum);
            body = ("{\"success\":1,\"count\":" + count + "}").getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("/ad_service/icons/") && Files.isRegularFile(icon(path))) {
            body = Files.readAllBytes(icon(path));
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static Path icon(String path) {
        return Path.of(DIR, "icons", path.substring(path.lastIndexOf('/') + 1));
    }

    static String adExit(String askingPackage, String host) throws IOException {
        StringBuilder data = new StringBuilder();
        for (String line : Files.readAllLines(Path.of(DIR, "apps.tsv"))) {
            String[] app = line.split("\t");
            if (app.length < 4 || app[0].equals(askingPackage)) {
                continue;
            }
            data.append(data.length() == 0 ? "" : ",")
                    .append("{\"package_name\":").append(quote(app[0]))
                    .append(",\"app_name\":").append(quote(app[1]))
                    .append(",\"app_desc\":").append(quote(app[2]))
                    .append(",\"app_icon\":").append(quote("http://" + host + "/ad_service/icons/" + app[3]))
                    .append('}');
        }
        return "{\"success\":1,\"data\":[" + data + "]}";
    }

    static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("Ad server stand-in on http://127.0.0.1:" + port + "/ad_service/");
    }
}
