package host;

import com.galvelin.daluandou.android.appsdkdex.unity.UnityConstant;
import com.galvelin.daluandou.android.versionupgrade.AesEncryptUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Stand-in for the game's API server and its download host, on 127.0.0.1 only.
 * POST: the body is decrypted with its User-AppToken header (the app's own wire form, AesEncryptUtil)
 * when it can be, else kept as text (the deep-link report is plain JSON), logged and recorded;
 * gameversion.api and gameconfig.api are answered from gameversion.json and gameconfig.json in the data
 * folder ("{base}" there becomes this server's address), encrypted with the request's key; any other
 * POST gets {"code":0}. GET /files/NAME serves NAME from the files folder, honouring "Range: bytes=N-".
 */
public class ApiServer {

    /** One POST as the server understood it. */
    public static class Received {
        public final String path;
        public final String token;
        public final String body;

        Received(String path, String token, String body) {
            this.path = path;
            this.token = token;
            this.body = body;
        }
    }

    public final List<Received> received = new CopyOnWriteArrayList<>();
    /** One line a file request: name, the Range asked for if any, and the status. */
    public final List<String> gets = new CopyOnWriteArrayList<>();
    private final File dataDir;
    private final File filesDir;
    private final HttpServer server;

    public ApiServer(File dataDir, File filesDir) throws IOException {
        this.dataDir = dataDir;
        this.filesDir = filesDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("ApiServer: listening on " + url(""));
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Points UnityConstant's three addresses at this server. */
    public void useForApp() {
        UnityConstant.GAMEVERSION = url("/sdk/gameversion.api");
        UnityConstant.Gameconfig = url("/sdk/gameconfig.api");
        UnityConstant.EVENTREPORT = url("/game/eventReport.api");
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/files/")) {
                serveFile(exchange, new File(filesDir, path.substring("/files/".length())));
                return;
            }
            String token = exchange.getRequestHeaders().getFirst("User-AppToken");
            byte[] raw = exchange.getRequestBody().readAllBytes();
            String body;
            try {
                body = AesEncryptUtil.decryptByte(raw, token);
            } catch (Exception e) {
                body = new String(raw, StandardCharsets.UTF_8);
            }
            System.out.println("ApiServer: POST " + path + " User-AppToken=" + token + " " + body);
            received.add(new Received(path, token, body));
            if (path.endsWith("gameversion.api") || path.endsWith("gameconfig.api")) {
                File data = new File(dataDir, path.substring(path.lastIndexOf('/') + 1).replace(".api", ".json"));
                String reply = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)
                        .replace("{base}", url("")).trim();
                System.out.println("ApiServer: reply " + reply);
                send(exchange, 200, AesEncryptUtil.encryptByt(reply, token));
            } else {
                send(exchange, 200, "{\"code\":0}".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            System.out.println("ApiServer: " + e);
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange exchange, File file) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        String request = file.getName() + (range == null ? "" : " " + range);
        if (!file.isFile()) {
            log(request + " 404");
            send(exchange, 404, new byte[0]);
            return;
        }
        long start = 0;
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            start = Long.parseLong(range.substring(6, range.length() - 1));
        }
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] bytes = new byte[(int) (in.length() - start)];
            in.seek(start);
            in.readFully(bytes);
            log(request + (start > 0 ? " 206" : " 200"));
            send(exchange, start > 0 ? 206 : 200, bytes);
        }
    }

    private void log(String request) {
        System.out.println("ApiServer: GET " + request);
        gets.add(request);
    }

    private static void send(HttpExchange exchange, int code, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
