/*
 * Stand-in for the game's server, which can't be had here: a small HTTP server on 127.0.0.1 that
 * the start and the tests run, with AppHelper.serverUrl pointed at it. It answers each request by
 * its requestType query parameter: the app config, the daily challenge made for the day, the
 * daily ranking computed from the scores it was sent, and a plain answer for the rest.
 */
package standin.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {

    public final HttpServer server;
    /** The app config that installedV1_6 and appConfig answer. */
    public final Map<String, Object> config = new LinkedHashMap<>();
    /** Each request taken, as "requestType body". */
    public final List<String> received = new CopyOnWriteArrayList<>();
    /** The first score of each device, by game id. */
    public final Map<Integer, Map<String, Integer>> firstScores = new HashMap<>();

    public GameServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        config.put("rateDialogShown_v1_6", true);
        config.put("rateLevel", 2);
        config.put("rateDialogMsg", "Enjoying the game? Please rate it!");
        config.put("rateItOption", "Rate it 5 stars");
        config.put("showAdAtHome", 1);
        config.put("isPromotion", false);
    }

    public static GameServer start() throws IOException {
        GameServer gameServer = new GameServer();
        gameServer.server.start();
        return gameServer;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/btm/memory";
    }

    public void stop() {
        server.stop(0);
    }

    /** Today's game id: the day's number. */
    public static int gameId() {
        return (int) LocalDate.now().toEpochDay();
    }

    /** The day's numbers by level: level+2 distinct numbers from 0 to level+7, as the other modes place. */
    public static Map<String, Set<Integer>> dailyChallenge(int gameId) {
        Map<String, Set<Integer>> levels = new LinkedHashMap<>();
        Random random = new Random(gameId);
        for (int level = 1; level <= 16; level++) {
            Set<Integer> numbers = new LinkedHashSet<>();
            while (numbers.size() <= level + 1) {
                numbers.add(random.nextInt(level + 8));
            }
            levels.put("" + level, numbers);
        }
        return levels;
    }

    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> data = form(body);
        String type = query.getOrDefault("requestType", "");
        received.add(type + " " + body);
        Map<String, Object> answer = new LinkedHashMap<>();
        switch (type) {
            case "installedV1_6":
            case "appConfig":
                answer.putAll(config);
                break;
            case "submitScore":
            case "rateIt":
            case "rateItOnError":
                answer.put("errorCode", 1);
                break;
            case "dailyChallenge":
            case "dailyChallengeLauncher":
                answer.put("errorCode", 1);
                answer.put("gameId", gameId());
                answer.put("dailyChallenge", dailyChallenge(gameId()));
                break;
            case "dailyChallengeScore":
                answer.put("errorCode", 1);
                answer.put("firstAttempts", ranking(data));
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] out = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Keeps the device's first score for the game and ranks it among the game's first scores. */
    public synchronized Map<String, Integer> ranking(Map<String, String> data) {
        Map<String, Integer> scores = firstScores.computeIfAbsent(Integer.parseInt(data.get("gameId")), id -> new HashMap<>());
        int mine = scores.computeIfAbsent(data.get("deviceId"), device -> Integer.parseInt(data.get("score")));
        Map<String, Integer> board = new LinkedHashMap<>();
        board.put("yourBestScore", mine);
        board.put("ranking", 1 + (int) scores.values().stream().filter(score -> score > mine).count());
        board.put("globalBestScore", Collections.max(scores.values()));
        return board;
    }

    public static Map<String, String> form(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                values.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return values;
    }
}
