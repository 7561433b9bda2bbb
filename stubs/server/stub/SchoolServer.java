/*
 * Stand-in for the school's ERP and web site, and for the chat bot's service, which can't be had:
 * a small HTTP server on this machine that answers every path the app calls from the data file
 * school-data.json and the pictures of images/. Login checks the password and issues a token;
 * each student's data goes only to a request that carries that student's token. "$MONTH" in the
 * data file stands for the current month, so that its dates fall in the month the calendars open
 * on. The ERP's REST API, which carries passwords and tokens, answers only over TLS, with a
 * certificate for the ERP's host names made at start by the JDK's keytool. The app keeps its own
 * host names: the JVM's http.proxyHost/http.proxyPort settings send every plain-HTTP request here,
 * https.proxyHost/https.proxyPort every HTTPS request, through a CONNECT tunnel to the TLS side,
 * and the chat bot's service URL setting points at /query.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.YearMonth;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SchoolServer {

    private static final Pattern STUDENT_DATA = Pattern.compile(".*/rest/([a-z-]+)/[a-z-]+/([^/]+)/");
    private final File folder;
    private final JsonObject data;
    private final HttpServer server;
    private final HttpsServer secureServer;
    private final ServerSocket tunnel;
    private final SSLContext tls;
    /** The user of each token issued at login. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** The device tokens each user has registered for notifications. */
    private final Map<String, Set<String>> devices = new ConcurrentHashMap<>();
    private final AtomicInteger refused = new AtomicInteger();

    public SchoolServer(File folder) throws IOException, GeneralSecurityException, InterruptedException {
        this.folder = folder;
        String text = new String(Files.readAllBytes(new File(folder, "school-data.json").toPath()), StandardCharsets.UTF_8);
        data = JsonParser.parseString(text.replace("$MONTH", YearMonth.now().toString())).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        tls = tls();
        secureServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secureServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        secureServer.createContext("/", this::handle);
        secureServer.start();
        tunnel = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::acceptTunnels);
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** A key and self-signed certificate for the ERP's host names, trusted by nothing but this JVM. */
    private static SSLContext tls() throws IOException, GeneralSecurityException, InterruptedException {
        File store = File.createTempFile("school-server", ".p12");
        store.delete();
        store.deleteOnExit();
        char[] password = "school-server".toCharArray();
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=school-erp.example", "-ext", "SAN=dns:school-erp.example,dns:erp-server.example",
                "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", new String(password))
                .redirectErrorStream(true).start();
        byte[] output = keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool: " + new String(output, StandardCharsets.UTF_8));
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(store)) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return context;
    }

    /** Answers each proxy CONNECT and joins its connection to the TLS side. */
    private void acceptTunnels() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                new Thread(() -> joinTunnel(client)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void joinTunnel(Socket client) {
        try (Socket upstream = new Socket("127.0.0.1", secureServer.getAddress().getPort()); Socket downstream = client) {
            InputStream in = downstream.getInputStream();
            int last = 0;
            int c = 0;
            // Reads and drops the CONNECT request up to its blank line, found when the last four
            // bytes, packed into an int, are CR LF CR LF. It never looks at the host or port that
            // the request names. An HTTP proxy would connect there, but every tunnel here leads to
            // the TLS side. It also answers 200 when the stream ends before the blank line.
            while (last != 0x0d0a0d0a && (c = in.read()) != -1) {
                last = (last << 8) | c;
            }
            downstream.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            Thread back = new Thread(() -> copy(upstream, downstream));
            back.start();
            copy(downstream, upstream);
            back.join();
        } catch (IOException | InterruptedException e) {
            // the app closed the connection
        }
    }

    private static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // either side closed the connection
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Sends this JVM's HTTP and HTTPS requests, whatever their host, to this server, and trusts its certificate. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", Integer.toString(tunnel.getLocalPort()));
        // Every later HttpsURLConnection in this JVM gets this factory, whose trust store holds
        // only the generated certificate, so those connections no longer trust the usual
        // certificate authorities.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    /** The chat bot's service URL on this server. */
    public String botUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Set<String> devices(String username) {
        return devices.getOrDefault(username, new HashSet<>());
    }

    /** How many data requests were refused for want of a fitting token. */
    public int refused() {
        return refused.get();
    }

    public void stop() throws IOException {
        server.stop(0);
        secureServer.stop(0);
        tunnel.close();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // Under the proxy settings a request names its full URL, but only the path is read
            // here. A path therefore gets the same answer whatever host name the app used, unlike
            // real servers that tell their hosts apart.
            String path = exchange.getRequestURI().getPath();
            byte[] body = exchange.getRequestBody().readAllBytes();
            Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
            if (exchange.getRequestHeaders().getFirst("Content-Type") != null
                    && exchange.getRequestHeaders().getFirst("Content-Type").startsWith("application/x-www-form-urlencoded")) {
                params.putAll(form(new String(body, StandardCharsets.UTF_8)));
            }
            String user = tokens.get(String.valueOf(exchange.getRequestHeaders().getFirst("authToken")));
            Matcher studentData = STUDENT_DATA.matcher(path);
            if (path.contains("/rest/") && !(exchange instanceof HttpsExchange)) {
                status(exchange, 403);
            } else if (path.endsWith("/rest/login/authenticate/")) {
                login(exchange, params);
            } else if (path.endsWith("/rest/token/registration/")) {
                devices.computeIfAbsent(params.get("username"), key -> ConcurrentHashMap.newKeySet()).add(params.get("fcmDeviceId"));
                status(exchange, 200);
            } else if (path.endsWith("/rest/token/removeFCMToken/")) {
                status(exchange, devices(params.get("username")).remove(params.get("fcmDeviceId")) ? 200 : 404);
            } else if (path.endsWith("/rest/holidays/get-holidays/")) {
                info(exchange, user == null ? null : data.get("holidays"));
            } else if (path.endsWith("/rest/activities/get-activities/")) {
                info(exchange, user == null ? null : data.get("activities"));
            } else if (studentData.matches()) {
                boolean own = user != null && studentId(user).equals(studentData.group(2));
                info(exchange, own ? student(studentData.group(2)).get(studentData.group(1)) : null);
            } else if (path.endsWith("/gallery/ws.php")) {
                gallery(exchange, params);
            } else if (path.endsWith("/wp-json/wp/v2/pages")) {
                page(exchange, params.get("slug"));
            } else if (path.equals("/query")) {
                bot(exchange, JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            } else {
                File image = new File(new File(folder, "images"), new File(path).getName());
                if (image.isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
                } else {
                    status(exchange, 404);
                }
            }
        } catch (RuntimeException e) {
            status(exchange, 400);
        }
    }

    private void login(HttpExchange exchange, Map<String, String> params) throws IOException {
        JsonObject account = data.getAsJsonObject("users").getAsJsonObject(String.valueOf(params.get("username")));
        JsonObject reply = new JsonObject();
        if (account == null || !account.get("password").getAsString().equals(params.get("password"))) {
            reply.addProperty("status", "401");
            reply.addProperty("message", "Wrong username or password");
        } else {
            String token = UUID.randomUUID().toString();
            tokens.put(token, params.get("username"));
            JsonArray persons = new JsonArray();
            persons.add(account.get("person"));
            if (account.has("tutor")) {
                persons.add(account.get("tutor"));
            }
            reply.addProperty("status", "200");
            reply.addProperty("authToken", token);
            reply.add("persons", persons);
        }
        json(exchange, 200, reply);
    }

    private String studentId(String user) {
        return data.getAsJsonObject("users").getAsJsonObject(user).getAsJsonObject("person").get("gibbonPersonID").getAsString();
    }

    private JsonObject student(String id) {
        JsonObject student = data.getAsJsonObject("students").getAsJsonObject(id);
        return student == null ? new JsonObject() : student;
    }

    /** The ERP's answer: the rows under "info", or a 401 without a fitting token. */
    private void info(HttpExchange exchange, JsonElement rows) throws IOException {
        JsonObject reply = new JsonObject();
        if (rows == null) {
            refused.incrementAndGet();
            reply.addProperty("status", "401");
            json(exchange, 401, reply);
            return;
        }
        reply.addProperty("status", "200");
        reply.add("info", rows);
        json(exchange, 200, reply);
    }

    private void gallery(HttpExchange exchange, Map<String, String> params) throws IOException {
        JsonObject result = new JsonObject();
        if ("pwg.categories.getList".equals(params.get("method"))) {
            result.add("categories", data.get("albums"));
        } else if ("pwg.categories.getImages".equals(params.get("method")) && data.getAsJsonObject("albumImages").has(params.get("cat_id"))) {
            result.add("images", data.getAsJsonObject("albumImages").get(params.get("cat_id")));
        } else {
            status(exchange, 404);
            return;
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("stat", "ok");
        reply.add("result", result);
        json(exchange, 200, reply);
    }

    private void page(HttpExchange exchange, String slug) throws IOException {
        JsonObject pages = data.getAsJsonObject("pages");
        if (slug == null || !pages.has(slug)) {
            // as the site does: no page has that slug
            json(exchange, 200, new JsonArray());
            return;
        }
        JsonObject content = new JsonObject();
        content.add("rendered", pages.get(slug));
        JsonObject page = new JsonObject();
        page.addProperty("slug", slug);
        page.add("content", content);
        JsonArray reply = new JsonArray();
        reply.add(page);
        json(exchange, 200, reply);
    }

    /** The chat bot: the answer whose topic the question names, and every topic as a suggestion chip. */
    private void bot(HttpExchange exchange, JsonObject request) throws IOException {
        String query = request.getAsJsonArray("query").get(0).getAsString();
        JsonObject answers = data.getAsJsonObject("bot");
        String speech = String.format("Sorry, I can't answer \"%s\" yet. Ask me about one of these:", query);
        JsonArray suggestions = new JsonArray();
        for (Map.Entry<String, JsonElement> answer : answers.entrySet()) {
            // Picks the answer by a plain substring test of the lower-cased question against each
            // topic key, with none of the language understanding of a real bot service. When
            // several keys occur in the question, the one latest in the data file's order wins.
            // The reply only copies the service's shape.
            if (query.toLowerCase().contains(answer.getKey())) {
                speech = answer.getValue().getAsString();
            }
            JsonObject chip = new JsonObject();
            chip.addProperty("title", answer.getKey());
            suggestions.add(chip);
        }
        JsonObject speechMessage = new JsonObject();
        speechMessage.addProperty("type", 0);
        speechMessage.addProperty("speech", speech);
        JsonObject chips = new JsonObject();
        chips.addProperty("type", "suggestion_chips");
        chips.addProperty("platform", "google");
        chips.add("suggestions", suggestions);
        JsonArray messages = new JsonArray();
        messages.add(speechMessage);
        messages.add(chips);
        JsonObject fulfillment = new JsonObject();
        fulfillment.addProperty("speech", speech);
        fulfillment.add("messages", messages);
        JsonObject result = new JsonObject();
        result.addProperty("resolvedQuery", query);
        result.add("fulfillment", fulfillment);
        JsonObject status = new JsonObject();
        status.addProperty("code", 200);
        status.addProperty("errorType", "success");
        JsonObject reply = new JsonObject();
        reply.addProperty("id", UUID.randomUUID().toString());
        reply.add("result", result);
        reply.add("status", status);
        reply.add("sessionId", request.get("sessionId"));
        json(exchange, 200, reply);
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] parts = pair.split("=", 2);
                params.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
            }
        }
        return params;
    }

    private static void status(HttpExchange exchange, int code) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", Integer.toString(code));
        json(exchange, code, reply);
    }

    private static void json(HttpExchange exchange, int code, JsonElement reply) throws IOException {
        send(exchange, code, "application/json", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
