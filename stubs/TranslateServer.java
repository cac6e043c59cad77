/*
 * Stand-in for the online translation service, which cannot be had here. Not part of the phone
 * application: a small HTTP/1.1 server for runs and tests on this machine.
 *
 *   java stubs/TranslateServer.java [port]      (default port 8090, run from the project root)
 *
 * It answers GET /translate_a/t?client=t&text=...&sl=...&tl=... with the JSON reply that
 * Parser.parseanswer reads, translating word by word from stubs/words.txt. Lines there read
 * "sl tl word translation [part:w1,w2 ...]". Unknown words stay as they are; sl=auto takes any
 * source language that has the word for tl and reports it as the detected code; one word with
 * part-of-speech entries gets the dictionary form.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TranslateServer {

    /** The lines of words.txt, split into their fields. */
    private static final List<String[]> WORDS = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        for (String line : Files.readAllLines(Paths.get("stubs", "words.txt"), StandardCharsets.UTF_8)) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length >= 4 && !line.startsWith("#")) {
                WORDS.add(fields);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/translate_a/t", TranslateServer::answer);
        server.start();
        System.out.println("translation stand-in on port " + port);
    }

    private static void answer(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String text = query.getOrDefault("text", "");
        String sl = query.getOrDefault("sl", "auto");
        String tl = query.getOrDefault("tl", "");
        String detected = sl;
        String[] words = text.split(" ", -1);
        String[] entry = null;
        StringBuilder translation = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            entry = lookup(sl, tl, words[i]);
            if (entry != null && detected.equals("auto")) {
                detected = entry[0];
            }
            translation.append(i > 0 ? " " : "").append(entry == null ? words[i] : entry[3]);
        }
        StringBuilder reply = new StringBuilder("[[[" + quote(translation) + "," + quote(text) + ",\"\",\"\"]],");
        if (words.length == 1 && entry != null && entry.length > 4) {
            reply.append('[');
            for (int i = 4; i < entry.length; i++) {
                String[] part = entry[i].split(":", 2);
                reply.append(i > 4 ? ",[" : "[").append(quote(part[0])).append(",[");
                String[] synonyms = part[1].split(",");
                for (int j = 0; j < synonyms.length; j++) {
                    reply.append(j > 0 ? "," : "").append(quote(synonyms[j]));
                }
                reply.append("]]");
            }
            reply.append(']');
        }
        reply.append(",").append(quote(detected)).append("]");
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        System.out.println(exchange.getRemoteAddress().getPort() + " " + sl + "->" + tl + " " + quote(text)
                + " => " + reply);
    }

    /** The fields of the line that has the word for the pair, or null. */
    private static String[] lookup(String sl, String tl, String word) {
        for (String[] fields : WORDS) {
            if ((sl.equals("auto") || sl.equals(fields[0])) && tl.equals(fields[1]) && word.equals(fields[2])) {
                return fields;
            }
        }
        return null;
    }

    private static String quote(CharSequence text) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : text.toString().toCharArray()) {
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default: out.append(c);
            }
        }
        return out.append('"').toString();
    }
}
