/* Stand-in for the app's backend (not available): a small working server on the JDK's HTTP server. */
package com.aldafen.server;

import com.aldafen.library.utils.DESUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The backend stand-in on 127.0.0.1:
 * <ul>
 * <li>{@value #API_PATH}?{@value #API_QUERY}: the one endpoint. Fields cmd, uid, token, jsonstr (DES) from the
 * query string and the form body; the reply {status, msg, content} is DES-encrypted (DESUtils) as the whole
 * body, as ZyHttpInterceptor expects. Unknown cmd: status 0; a cmd that needs login without a valid uid+token:
 * status 3 "登录失效".</li>
 * <li>/files/...: static files (PDFs, images that replies link to) from the files dir.</li>
 * <li>other paths: the object storage the app uploads photos and signatures to ({@link OssStore}); /v3/geocode/geo: the
 * geocoder the app's navigation asks ({@link Geocoder}).</li>
 * </ul>
 * Settings (system properties): aldafen.port (18080, the same as Constants.baseUrl's; 0 = any free port),
 * aldafen.seedDir (stubs/server/seed), aldafen.filesDir (stubs/server/files). A new server has fresh state.
 * Each module adds its cmds in {@link #registerModules}.
 */
public final class StubServer {
    public static final String API_PATH = "/aldafen_project_app_az/index.php";
    public static final String API_QUERY = "s=/home/Appjson/getAppJson";
    private static final String API_ROUTE = "/home/Appjson/getAppJson";

    private final int requestedPort;
    private final File filesDir;
    private final State state;
    private final CmdRegistry registry = new CmdRegistry();
    private HttpServer http;
    private ExecutorService pool;

    /** A server on the aldafen.port setting with the default seed and files dirs. */
    public StubServer() {
        this(portSetting());
    }

    public StubServer(int port) {
        this(port, Seed.defaultDir(), new File(System.getProperty("aldafen.filesDir", "stubs/server/files")));
    }

    public StubServer(int port, File seedDir, File filesDir) {
        this.requestedPort = port;
        this.filesDir = filesDir;
        this.state = new State(new Seed(seedDir));
        registerModules(registry, state);
    }

    /** Every module's cmds: one line per module. */
    private static void registerModules(CmdRegistry registry, State state) {
        UserCmds.register(registry, state);
        HomeCmds.register(registry, state);
        MessageCmds.register(registry, state);
        KnowledgeCmds.register(registry, state);
        TrainCmds.register(registry, state);
        ExamCmds.register(registry, state);
        OrderCmds.register(registry, state);
        SelfBuildCmds.register(registry, state);
    }

    /** The port setting aldafen.port (default 18080), the one Constants.baseUrl points at. */
    public static int portSetting() {
        return Integer.parseInt(System.getProperty("aldafen.port", "18080").trim());
    }

    public synchronized StubServer start() throws IOException {
        if (http != null) {
            return this;
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        http.createContext(API_PATH, this::serveApi);
        http.createContext("/files/", this::serveFile);
        OssStore oss = new OssStore(filesDir, state);
        http.createContext(oss.context(), oss::serve);
        http.createContext(Geocoder.PATH, new Geocoder(state)::serve);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
        state.setBaseUrl("http://127.0.0.1:" + port());
        state.log("listening on " + apiUrl());
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
            pool = null;
            state.log("stopped");
        }
    }

    /** The bound port (the requested one before start). */
    public synchronized int port() {
        return http != null ? http.getAddress().getPort() : requestedPort;
    }

    /** http://127.0.0.1:port, what Constants.baseUrl should be. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The endpoint URL, as the app keeps it in MMKV "hostUrl". */
    public String apiUrl() {
        return baseUrl() + API_PATH + "?" + API_QUERY;
    }

    public State state() {
        return state;
    }

    public CmdRegistry registry() {
        return registry;
    }

    /** Test hook, the SMS outbox: the last login code sent to phone (null if none). */
    public String lastCode(String phone) {
        return state.lastCode(phone);
    }

    /** Answers one decoded request (also usable without HTTP). */
    public Reply dispatch(Req req) {
        Cmd cmd = registry.get(req.cmd);
        if (cmd == null) {
            return Reply.fail("unknown cmd " + req.cmd);
        }
        if (!registry.isOpen(req.cmd) && !state.validToken(req.uid, req.token)) {
            return Reply.expired();
        }
        try {
            synchronized (state) {
                Reply reply = cmd.handle(req);
                return reply != null ? reply : Reply.ok();
            }
        } catch (Exception e) {
            state.log("cmd " + req.cmd + " failed: " + e);
            e.printStackTrace(System.out);
            return Reply.fail("服务器错误: " + e.getMessage());
        }
    }

    private void serveApi(HttpExchange ex) throws IOException {
        try {
            String query = ex.getRequestURI().getRawQuery();
            if (!API_PATH.equals(ex.getRequestURI().getPath()) || query == null
                    || !query.contains("s=" + API_ROUTE) && !query.contains("s=" + API_ROUTE.replace("/", "%2F"))) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            Reply reply;
            try {
                Req req = Req.parse(query, body);
                reply = dispatch(req);
                state.log(req + " -> " + shorten(reply.toString()));
            } catch (IllegalArgumentException e) {
                reply = Reply.fail(e.getMessage());
                state.log("bad request: " + e.getMessage());
            }
            String cipher = DESUtils.getInstance().encrypt(reply.toString());
            send(ex, 200, "text/html; charset=utf-8", cipher.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex) throws IOException {
        try {
            String rel = ex.getRequestURI().getPath().substring("/files/".length());
            Path root = filesDir.toPath().toAbsolutePath().normalize();
            Path file = root.resolve(rel).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] data = Files.readAllBytes(file);
            if ("HEAD".equals(ex.getRequestMethod())) {
                ex.getResponseHeaders().set("Content-Type", contentType(file.toString()));
                ex.sendResponseHeaders(200, -1);
                return;
            }
            send(ex, 200, contentType(file.toString()), data);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=utf-8";
        if (n.endsWith(".json")) return "application/json; charset=utf-8";
        if (n.endsWith(".txt")) return "text/plain; charset=utf-8";
        return "application/octet-stream";
    }

    private static String shorten(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "..." : s;
    }

    /** Runs the server until the process is stopped. */
    public static void main(String[] args) throws Exception {
        final StubServer server = new StubServer().start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
