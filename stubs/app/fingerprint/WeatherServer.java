// Stands in for OpenWeatherMap's current-weather API (GET weather?q=CITY&units=metric|imperial&appid=KEY):
// it listens on 127.0.0.1 and answers from a table of cities it holds; an unknown city gets 404.
package app.fingerprint;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class WeatherServer {
    /** City (lower case) to its temperature in °C, OpenWeatherMap's weather id, main word and icon code. */
    private static final Object[][] CITIES = {
            {"berlin", 18.4, 803, "Clouds", "04d"},
            {"london", 12.6, 500, "Rain", "10d"},
            {"madrid", 29.2, 800, "Clear", "01d"},
            {"oslo", -3.7, 600, "Snow", "13d"},
            {"tokyo", 22.0, 211, "Thunderstorm", "11n"},
    };

    /** The query strings of the requests it answered. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public WeatherServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Never checks appid, whereas OpenWeatherMap answers 401 for a missing or invalid key.
        server.createContext("/weather", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            requests.add(query == null ? "" : query);
            Map<String, String> params = new HashMap<>();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
            // Drops anything after a comma, such as a country code, which OpenWeatherMap uses to
            // tell cities apart.
            String city = params.getOrDefault("q", "").split(",")[0].trim().toLowerCase(Locale.ROOT);
            String body = "{\"cod\":\"404\",\"message\":\"city not found\"}";
            int code = 404;
            for (Object[] row : CITIES) {
                if (row[0].equals(city)) {
                    double celsius = (Double) row[1];
                    String units = params.getOrDefault("units", "standard");
                    double temp = units.equals("metric") ? celsius
                            : units.equals("imperial") ? celsius * 9 / 5 + 32 : celsius + 273.15;
                    // Sends only these fields and the lower-case city as name, where
                    // OpenWeatherMap sends many more and its own spelling.
                    body = String.format(Locale.ROOT, "{\"weather\":[{\"id\":%d,\"main\":\"%s\",\"icon\":\"%s\"}],"
                            + "\"main\":{\"temp\":%.2f},\"name\":\"%s\",\"cod\":200}",
                            row[2], row[3], row[4], temp, city);
                    code = 200;
                }
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /** The base address to put in the weather_url setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }
}
