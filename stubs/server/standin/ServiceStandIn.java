// Stand-in server for the translation, detection, speech and synonym services that can't be had here;
// it runs on 127.0.0.1 and computes each reply from the request.
// It plays Microsoft's translator (token, Detect, Translate, Speak), Google's keyed and keyless
// translate APIs and the Words API synonyms route, using a small word table and thesaurus.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ServiceStandIn {
    private static final List<String> LANGS = List.of("en", "fr", "es", "de", "eo");
    /** One row per word, columns in LANGS order; each entry is a single token. */
    private static final String[][] WORDS = {
        {"hello", "bonjour", "hola", "hallo", "saluton"},   {"world", "monde", "mundo", "Welt", "mondo"},
        {"good", "bon", "bueno", "gut", "bona"},         {"morning", "matin", "mañana", "Morgen", "mateno"},
        {"thanks", "merci", "gracias", "danke", "dankon"}, {"you", "tu", "tú", "du", "vi"},
        {"cat", "chat", "gato", "Katze", "kato"},        {"dog", "chien", "perro", "Hund", "hundo"},
        {"water", "eau", "agua", "Wasser", "akvo"},      {"house", "maison", "casa", "Haus", "domo"},
        {"friend", "ami", "amigo", "Freund", "amiko"},    {"book", "livre", "libro", "Buch", "libro"},
        {"yes", "oui", "sí", "ja", "jes"},              {"no", "non", "no", "nein", "ne"},
        {"the", "le", "el", "der", "la"},
    };
    private static final Map<String, List<String>> THESAURUS = Map.of(
        "happy", List.of("glad", "cheerful", "joyful", "content"),
        "big", List.of("large", "huge", "great"),
        "fast", List.of("quick", "rapid", "swift", "speedy"),
        "small", List.of("little", "tiny", "minor"),
        "smart", List.of("clever", "bright", "intelligent", "sharp"),
        "house", List.of("home", "dwelling", "residence"));
    private static final Pattern WORD = Pattern.compile("\\p{L}+");
    private static final Pattern SENTENCE = Pattern.compile(".*?[.!?]\\s+|.+", Pattern.DOTALL);
    private static final String MS_XML = "<string xmlns=\"http://schemas.microsoft.com/2003/10/Serialization/\">%s</string>";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static ServiceStandIn instance;

    private final HttpServer server;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    public static synchronized ServiceStandIn shared() {
        if (instance == null) {
            try {
                instance = new ServiceStandIn();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server could not start", e);
            }
        }
        return instance;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private ServiceStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "service-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        // The server's dispatcher thread inherits daemon status from the thread that starts it.
        Thread starter = new Thread(server::start, "service-stand-in-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            route(ex, ex.getRequestMethod(), ex.getRequestURI().getPath(), query(ex.getRequestURI().getRawQuery()));
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private void route(HttpExchange ex, String method, String path, Map<String, String> q) throws IOException {
        boolean get = method.equals("GET");
        if (method.equals("POST") && path.equals("/sts/v1.0/issueToken")) {
            // Any non-empty subscription key is accepted here; the real token service rejects keys
            // that do not belong to a subscription.
            if (header(ex, "Ocp-Apim-Subscription-Key").isEmpty()) { send(ex, 401, "text/plain", "missing subscription key"); return; }
            String token = UUID.randomUUID().toString();
            // Tokens stay in the set for as long as the server runs, so they never expire here,
            // whereas the real service's access tokens expire after a short time.
            tokens.add(token);
            send(ex, 200, "text/plain", token);
        } else if (get && path.startsWith("/v2/http.svc/")) {
            String op = path.substring("/v2/http.svc/".length());
            if (!op.equals("Detect") && !op.equals("Translate") && !op.equals("Speak")) { send(ex, 404, "text/plain", "not found"); return; }
            String auth = header(ex, "Authorization");
            if (!auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7).trim())) { send(ex, 401, "text/plain", "invalid token"); return; }
            String text = q.get("text");
            if (op.equals("Detect")) {
                send(ex, 200, "application/xml", String.format(MS_XML, detect(text)));
            } else if (op.equals("Translate")) {
                String from = q.get("from").isEmpty() ? detect(text) : q.get("from");
                send(ex, 200, "application/xml", String.format(MS_XML, xml(translate(text, from, q.get("to")))));
            } else if (text.isEmpty()) {
                send(ex, 400, "text/plain", "empty text");
            } else {
                // Speak answers with the request text itself as the body, labelled as MPEG audio,
                // where the real service returns synthesized speech.
                send(ex, 200, "audio/mpeg", text);
            }
        } else if (get && path.equals("/language/translate/v2")) {
            // Only the key's presence is checked, so any non-empty key passes, unlike Google's
            // API, which answers 400 or 403 for a key it does not recognise.
            if (q.get("key").isEmpty()) {
                sendJson(ex, 403, json("error", json("code", 403, "message", "The request is missing a valid API key.")));
                return;
            }
            String text = q.get("q"), source = q.get("source").isEmpty() ? detect(text) : q.get("source");
            // The keyed API answers HTML, as Google's does by default.
            JsonObject tr = json("translatedText", xml(translate(text, source, q.get("target"))).replace("'", "&#39;"), "detectedSourceLanguage", source);
            sendJson(ex, 200, json("data", json("translations", List.of(tr))));
        } else if (get && path.equals("/translate_a/t")) {
            String text = q.get("q"), sl = q.get("sl");
            String src = sl.isEmpty() || sl.equals("auto") ? detect(text) : sl;
            List<JsonObject> sentences = new ArrayList<>();
            for (Matcher m = SENTENCE.matcher(text); m.find(); ) {
                sentences.add(json("trans", translate(m.group(), src, q.get("tl")), "orig", m.group()));
            }
            sendJson(ex, 200, json("sentences", sentences, "src", src));
        } else if (get && path.matches("/words/[^/]+/synonyms")) {
            // As with the other keys, any non-empty value is accepted; the real Words API checks
            // the key against an account.
            if (header(ex, "X-Mashape-Key").isEmpty()) { sendJson(ex, 401, json("message", "Missing Mashape application key.")); return; }
            String word = path.split("/")[2];
            List<String> synonyms = THESAURUS.get(word.toLowerCase(Locale.ROOT));
            if (synonyms == null) sendJson(ex, 404, json("success", false, "message", "word not found"));
            else sendJson(ex, 200, json("word", word, "synonyms", synonyms));
        } else {
            send(ex, 404, "text/plain", "not found");
        }
    }

    /** Word-by-word translation; languages outside the table leave every word as it is. */
    static String translate(String text, String from, String to) {
        int f = LANGS.indexOf(from), t = LANGS.indexOf(to);
        if (f < 0 || t < 0) return text;
        Matcher m = WORD.matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            String w = m.group(), lower = w.toLowerCase(Locale.ROOT), rep = w;
            for (String[] row : WORDS) {
                if (row[f].toLowerCase(Locale.ROOT).equals(lower)) {
                    rep = Character.isUpperCase(w.charAt(0)) ? Character.toUpperCase(row[t].charAt(0)) + row[t].substring(1) : row[t];
                    break;
                }
            }
            m.appendReplacement(out, Matcher.quoteReplacement(rep));
        }
        return m.appendTail(out).toString();
    }

    /** The language whose column holds most of the text's words; no hits, or a tie with en, gives en. */
    static String detect(String text) {
        int[] hits = new int[LANGS.size()];
        Matcher m = WORD.matcher(text);
        while (m.find()) {
            String lower = m.group().toLowerCase(Locale.ROOT);
            for (int l = 0; l < hits.length; l++) {
                for (String[] row : WORDS) {
                    if (row[l].toLowerCase(Locale.ROOT).equals(lower)) { hits[l]++; break; }
                }
            }
        }
        int best = 0;
        for (int l = 1; l < hits.length; l++) if (hits[l] > hits[best]) best = l;
        return LANGS.get(best);
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v.trim();
    }

    /** Decoded query parameters (first value wins); a missing parameter reads as "". */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>() {
            @Override public String get(Object key) { return getOrDefault(key, ""); }
        };
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    /** A JSON object from alternating names and values. */
    private static JsonObject json(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json", GSON.toJson(body));
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type.startsWith("audio/") ? type : type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
        }
    }
}
