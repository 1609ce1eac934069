/*
 * Stand-in for the app's API server, which can't be had here: a small HTTP server on this
 * machine's loopback address that answers the app's api.php calls from the data files beside it
 * (words.txt, lectures.txt) and from what it has been sent. It keeps what it is sent in memory;
 * GetSuggestions, which the app never calls, reads the suggestions back, a line each.
 * Start it from the project folder: java stubs/server/ApiServer.java [port, 8089 by default]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ApiServer {
    static final Map<Integer, String> categoryOfWord = new HashMap<>();
    static final List<String[]> lectures = new ArrayList<>();
    static final Map<Integer, Integer> favoriteCounts = new TreeMap<>();
    static final Map<Integer, List<Integer>> scores = new HashMap<>();
    static final List<String> suggestions = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        for (String line : data("words.txt")) {
            String[] fields = line.split(",");
            categoryOfWord.put(Integer.valueOf(fields[0].trim()), fields[1].trim());
        }
        for (String line : data("lectures.txt"))
            lectures.add(line.split("\\|"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api.php", ApiServer::handle);
        server.start();
        System.out.println("API stand-in listening on port " + port);
    }

    static List<String> data(String name) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs", "server", name)))
            if (!line.isBlank() && !line.startsWith("#"))
                lines.add(line);
        return lines;
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0)
                query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
        }
        String function = query.getOrDefault("function", "");
        String answer = "1";
        switch (function) {
            case "GetFavorites":
                answer = favorites();
                break;
            case "GetLectures":
                answer = lectures();
                break;
            case "UpdateFavorites":
                for (String id : list(query.get("favorites")))
                    favoriteCounts.merge(Integer.valueOf(id), 1, Integer::sum);
                break;
            case "UpdateScores":
                List<String> values = list(query.get("scores"));
                for (int i = 0; i + 1 < values.size(); i += 2)
                    scores.computeIfAbsent(Integer.valueOf(values.get(i)), id -> new ArrayList<>())
                            .add(Integer.valueOf(values.get(i + 1)));
                break;
            case "SendSuggestion":
                suggestions.add(query.get("app") + ": " + query.get("message"));
                break;
            case "GetSuggestions":
                answer = String.join("\n", suggestions) + "\n";
                break;
            default:
                answer = "0";
        }
        System.out.println(function + " " + query + " -> " + answer);
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }

    static List<String> list(String values) {
        List<String> items = new ArrayList<>();
        for (String value : values == null ? new String[0] : values.split(","))
            if (!value.isBlank())
                items.add(value.trim());
        return items;
    }

    /** [{"cat": the word's subCatID, "n": word id, "f": how often it was sent as a favourite}] */
    static String favorites() {
        List<String> entries = new ArrayList<>();
        for (Map.Entry<Integer, Integer> favorite : favoriteCounts.entrySet())
            if (categoryOfWord.containsKey(favorite.getKey()))
                entries.add("{\"cat\":\"" + categoryOfWord.get(favorite.getKey()) + "\",\"n\":" + favorite.getKey()
                        + ",\"f\":" + favorite.getValue() + "}");
        return "[" + String.join(",", entries) + "]";
    }

    /** [{"cat", "id", "ids", "f": its words' favourite counts, "t": how many scores, "s": their total}] */
    static String lectures() {
        List<String> entries = new ArrayList<>();
        for (String[] lecture : lectures) {
            int id = Integer.parseInt(lecture[0].trim());
            int favorites = 0, total = 0;
            for (String word : list(lecture[2]))
                favorites += favoriteCounts.getOrDefault(Integer.valueOf(word), 0);
            List<Integer> sent = scores.getOrDefault(id, new ArrayList<>());
            for (int score : sent)
                total += score;
            entries.add("{\"cat\":\"" + lecture[1].trim() + "\",\"id\":" + id + ",\"ids\":\"" + lecture[2].trim()
                    + "\",\"f\":" + favorites + ",\"t\":" + sent.size() + ",\"s\":" + total + "}");
        }
        return "[" + String.join(",", entries) + "]";
    }
}
