/*
 * Stand-in for the app's back end (https://api.example/), which can't be had here: a loopback HTTP
 * server that answers the endpoints of the app's API interfaces from backend-data.json. Weather is
 * dated from today. The activation check always refuses; a donation order stays unpaid unless a
 * test marks it paid. Push registrations and every request's headers are kept for the caller.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.velrimex.app.network.NetworkClient;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;

public class BackendServer {

    private static final Gson gson = new Gson();
    private static final JsonObject data = gson.fromJson(new InputStreamReader(
            BackendServer.class.getResourceAsStream("backend-data.json"), StandardCharsets.UTF_8), JsonObject.class);
    private static HttpServer server;

    /** Path and headers of every request, oldest first. */
    public static final List<Map.Entry<String, Headers>> requests = Collections.synchronizedList(new ArrayList<>());
    /** The last push registration body, as JSON. */
    public static volatile String pushRegistration;
    private static final Map<String, String> paidOrders = new ConcurrentHashMap<>();

    /**
     * Starts the server once, on a free loopback port, and points the app's network client at it.
     * Call before the app's first request.
     */
    public static synchronized void startForApp() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", BackendServer::handle);
        server.start();
        int port = server.getAddress().getPort();
        NetworkClient.setOkHttpConfig(builder -> builder.addInterceptor(chain -> {
            HttpUrl url = chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(port).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        }));
    }

    /** Marks a donation order paid; only a test calls this. Returns the activation code. */
    public static String markPaid(String orderNo) {
        return paidOrders.computeIfAbsent(orderNo, o -> "PW" + Integer.toHexString(o.hashCode()).toUpperCase(Locale.ROOT));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        requests.add(Map.entry(path, exchange.getRequestHeaders()));
        Object body;
        switch (path) {
            case "/weather":
                JsonObject city = findCity(query.get("cityId"));
                body = city == null ? fail("城市不存在") : ok(weather(city));
                break;
            case "/city/search":
                JsonArray found = new JsonArray();
                for (JsonElement c : data.getAsJsonArray("cities")) {
                    if (c.getAsJsonObject().get("name").getAsString().contains(query.getOrDefault("name", "\u0000"))) {
                        found.add(cityInfo(c.getAsJsonObject()));
                    }
                }
                body = ok(found);
                break;
            case "/city/locate":
                body = ok(cityInfo(nearest(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lng")))));
                break;
            case "/push/register":
                pushRegistration = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                body = ok(null);
                break;
            case "/app/version":
                body = ok(data.get("version"));
                break;
            case "/app/config":
                body = ok(data.get("config"));
                break;
            case "/donate/tips":
                body = ok(data.get("donate"));
                break;
            case "/donate/query":
                String orderNo = query.get("orderNo");
                JsonObject apply = new JsonObject();
                apply.addProperty("orderNo", orderNo);
                apply.addProperty("status", paidOrders.containsKey(orderNo) ? 200 : 100);
                apply.addProperty("code", paidOrders.get(orderNo));
                body = ok(apply);
                break;
            case "/activate":
                body = fail("激活码无效");
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> response = new HashMap<>();
        response.put("code", 1);
        response.put("msg", "ok");
        response.put("data", data);
        return response;
    }

    private static Map<String, Object> fail(String msg) {
        Map<String, Object> response = new HashMap<>();
        response.put("code", 0);
        response.put("msg", msg);
        return response;
    }

    /** A located city's id carries the "PL_" prefix; the server knows the bare id. */
    private static JsonObject findCity(String cityId) {
        String id = cityId == null ? "" : cityId.replace("PL_", "");
        for (JsonElement c : data.getAsJsonArray("cities")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(id)) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject nearest(double lat, double lng) {
        JsonObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonElement c : data.getAsJsonArray("cities")) {
            JsonObject city = c.getAsJsonObject();
            double distance = Math.hypot(city.get("lat").getAsDouble() - lat, city.get("lng").getAsDouble() - lng);
            if (distance < bestDistance) {
                best = city;
                bestDistance = distance;
            }
        }
        return best;
    }

    private static JsonObject cityInfo(JsonObject city) {
        JsonObject info = new JsonObject();
        info.add("cityId", city.get("id"));
        for (String key : new String[]{"name", "city", "province", "lat", "lng"}) {
            info.add(key, city.get(key));
        }
        return info;
    }

    /** The city's weather now, its forecasts from today on and its alarms published two hours ago. */
    private static JsonObject weather(JsonObject city) {
        long now = System.currentTimeMillis();
        JsonObject weather = new JsonObject();
        weather.addProperty("updateTimeStamp", now);
        weather.add("realtime", city.get("realtime"));
        JsonArray forecasts = new JsonArray();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        JsonArray days = city.getAsJsonArray("forecasts");
        for (int i = 0; i < days.size(); i++) {
            JsonArray d = days.get(i).getAsJsonArray();
            JsonObject forecast = new JsonObject();
            forecast.addProperty("date", day.format(now + i * 86_400_000L));
            forecast.add("weatherCode", d.get(0));
            forecast.add("tempMin", d.get(1));
            forecast.add("tempMax", d.get(2));
            forecasts.add(forecast);
        }
        weather.add("forecasts", forecasts);
        JsonArray alarms = new JsonArray();
        String published = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(now - 7_200_000L);
        for (JsonElement a : city.getAsJsonArray("alarms")) {
            JsonObject alarm = a.getAsJsonObject().deepCopy();
            alarm.addProperty("publicTime", published);
            alarms.add(alarm);
        }
        weather.add("alarms", alarms);
        return weather;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }
}
