// Stands in for the app's HTTP API server (which can't be had): a small working replacement on
// 127.0.0.1 that takes the app's wire format (POST v2/... with {"data": IV + Base64(AES/CBC)} as
// SecretUtils makes it), answers plain JSON {"code","message","content"} from its in-memory state,
// takes the avatar upload, the OSS SDK's PutObject/GetObject (CNAME style: the ENDPOINT it hands out,
// http://localhost:PORT, stands for its one bucket, so keys come as /KEY; /BUCKET/KEY is its URL), serves the
// update check (GET /api/app/{path}) and small placeholder files for the URLs it hands out.
package com.dormevan.apistub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class ApiStandIn {
    /** The AES key of the app's SecretUtils (AES/CBC/PKCS5Padding, IV = the first 16 characters). */
    private static final byte[] KEY = "YOUR_AES_KEY_16B".getBytes(UTF_8);

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private volatile State state;
    private volatile Api api;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, byte[]> placeholders = new ConcurrentHashMap<>();
    private volatile Integer offeredVersion;

    private ApiStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        int actual = server.getAddress().getPort();
        baseUrl = "http://127.0.0.1:" + actual + "/";
        state = new State(baseUrl);
        api = new Api(state, ossEndpoint());
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the stand-in on 127.0.0.1; port 0 takes a free port. */
    public static ApiStandIn start(int port) throws IOException {
        return new ApiStandIn(port);
    }

    /** "http://127.0.0.1:PORT/", with the trailing slash Retrofit needs. */
    public String baseUrl() {
        return baseUrl;
    }

    /** Forgets all that requests changed: the state is seeded anew. */
    public synchronized void reset() throws IOException {
        State fresh = new State(baseUrl);
        api = new Api(fresh, ossEndpoint());
        state = fresh;
        offeredVersion = null;
    }

    /** The versionCode the update check offers; null offers the seed's, the app's own version. */
    public void offerVersion(Integer versionCode) {
        offeredVersion = versionCode;
    }

    // A host name, not the IP: the OSS SDK sends an IP endpoint a Host header only from a setting the app leaves unset.
    private String ossEndpoint() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The captcha last issued by v2/message/msg for this phone (also printed on the console). */
    public String lastCaptcha(String phone) {
        synchronized (state) {
            return state.captchas.get(phone);
        }
    }

    /**
     * A test's own purchase (nothing is paid here otherwise): the user uid bought post postId, as 购买记录 lists it;
     * it is then among the user's paid posts and open to them.
     */
    public void buyPost(String uid, String postId) {
        synchronized (state) {
            State.Post p = state.posts.get(postId);
            State.User author = state.users.get(p.uid), buyer = state.users.get(uid);
            buyer.bought.put("4/" + postId, State.now());
            buyer.paidRecords.add(State.obj("logo_url", author.avatar, "gold", p.gold, "cover", state.cover(p),
                    "accessory_id", p.id, "nickname", author.nickname, "price", p.price, "create_at", String.valueOf(State.now()),
                    "type", p.type, "uid", author.uid));
        }
    }

    /**
     * A test's own purchase (nothing is paid here otherwise): the user uid bought album or video id, type as
     * v2/collect uses it ("1" album, "2" video, "3" short video); it is then listed as bought and open to them.
     */
    public void buyMedia(String uid, String type, String id) {
        synchronized (state) {
            state.users.get(uid).bought.put(type + "/" + id, State.now());
        }
    }

    /** A test's own recharge (nothing is paid here otherwise): one more row of the user uid's recharge records. */
    public void addRecharge(String uid, String price) {
        synchronized (state) {
            State.User u = state.users.get(uid);
            String now = String.valueOf(State.now());
            u.transactions.add(State.obj("nickname", u.nickname, "order_no", "T" + now + state.newId(), "price", price,
                    "create_at", now, "album_title", "金币充值", "type", "3", "status", "3"));
        }
    }

    public static void main(String[] args) throws Exception {
        String port = args.length > 0 ? args[0] : System.getenv("API_STUB_PORT");
        ApiStandIn stub = start(port == null || port.isEmpty() ? 8080 : Integer.parseInt(port));
        if (args.length > 1) stub.offerVersion(Integer.parseInt(args[1]));
        System.out.println("API stand-in listening at " + stub.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if ("POST".equals(method) && path.equals("/upload/upload_avatar")) {
                send(ex, 200, "application/json; charset=UTF-8", avatar(ex, body).getBytes(UTF_8));
            } else if ("POST".equals(method) && path.startsWith("/v2/")) {
                send(ex, 200, "application/json; charset=UTF-8", apiCall(ex, path.substring(1), body).getBytes(UTF_8));
            } else if ("PUT".equals(method)) {
                putObject(ex, path, body);
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                get(ex, path);
            } else {
                send(ex, 405, "text/plain", "method not allowed".getBytes(UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private String answer(int code, String message, JsonElement content) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (content != null) o.add("content", content);
        return gson.toJson(o);
    }

    private String apiCall(HttpExchange ex, String path, byte[] body) {
        JsonObject fields;
        try {
            String text = new String(body, UTF_8).trim();
            fields = text.isEmpty() ? new JsonObject()
                    : JsonParser.parseString(decrypt(JsonParser.parseString(text).getAsJsonObject().get("data").getAsString())).getAsJsonObject();
        } catch (Exception e) {
            System.out.println("[api-stand-in] POST " + path + " -> unreadable body: " + e);
            return answer(1, "请求数据无法解析", null);
        }
        synchronized (state) {
            String result;
            int code = 0;
            try {
                result = answer(0, "ok", gson.toJsonTree(api.call(path, fields, ex.getRequestHeaders().getFirst("deviceInfo"))));
            } catch (Api.ApiError e) {
                code = e.code;
                result = answer(e.code, e.getMessage(), null);
            }
            System.out.println("[api-stand-in] POST " + path + " " + fields.keySet() + " -> " + code);
            return result;
        }
    }

    /** Decrypts the app's "data" value: 16 IV characters, then Base64 that may hold line breaks. */
    static String decrypt(String data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"),
                new IvParameterSpec(data.substring(0, 16).getBytes(UTF_8)));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(data.substring(16))), UTF_8);
    }

    /** Multipart avatar upload: keeps the "file" part and answers its URL (SetAvatarInfo). */
    private String avatar(HttpExchange ex, byte[] body) {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at >= 0) {
            String boundary = "--" + type.substring(at + 9).replace("\"", "").split(";")[0].trim();
            for (String part : new String(body, ISO_8859_1).split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0 || !part.substring(0, head).contains("name=\"file\"")) continue;
                String content = part.substring(head + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                String url;
                synchronized (state) {
                    String path = "/files/avatar/" + state.newId() + ".png";
                    state.objects.put(path, content.getBytes(ISO_8859_1));
                    url = baseUrl + path.substring(1);
                }
                JsonObject info = new JsonObject();
                info.addProperty("avatar_url", url);
                info.addProperty("full_path", url);
                return answer(0, "ok", info);
            }
        }
        return answer(1, "没有收到头像文件", null);
    }

    /** OSS PutObject, CNAME style: PUT /KEY stores the bucket's /BUCKET/KEY; any credentials are taken. */
    private void putObject(HttpExchange ex, String path, byte[] body) throws Exception {
        if (path.length() < 2) {
            ossError(ex, 400, "InvalidObjectName", "The specified object is not valid.");
            return;
        }
        // Nothing here reads the Authorization header or checks a signature, whereas OSS itself
        // answers a request whose signature does not match with 403 SignatureDoesNotMatch.
        byte[] md5 = MessageDigest.getInstance("MD5").digest(body);
        String sent = ex.getRequestHeaders().getFirst("Content-MD5");
        if (sent != null && !sent.isEmpty() && !sent.equals(Base64.getEncoder().encodeToString(md5))) {
            ossError(ex, 400, "InvalidDigest", "The Content-MD5 you specified was invalid.");
            return;
        }
        synchronized (state) {
            state.objects.put("/" + State.BUCKET + path, body);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : md5) hex.append(String.format("%02X", b));
        ex.getResponseHeaders().add("ETag", "\"" + hex + "\"");
        ex.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
        ex.sendResponseHeaders(200, -1);
    }

    private void ossError(HttpExchange ex, int status, String code, String message) throws IOException {
        String id = UUID.randomUUID().toString();
        ex.getResponseHeaders().add("x-oss-request-id", id);
        send(ex, status, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code
                + "</Code><Message>" + message + "</Message><RequestId>" + id + "</RequestId><HostId>127.0.0.1</HostId></Error>")
                .getBytes(UTF_8));
    }

    private void get(HttpExchange ex, String path) throws Exception {
        byte[] stored;
        synchronized (state) {
            stored = state.objects.getOrDefault(path, state.objects.get("/" + State.BUCKET + path));
        }
        if (path.startsWith("/api/app/")) {
            send(ex, 200, "application/json; charset=UTF-8", update().getBytes(UTF_8));
        } else if (path.startsWith("/h5/")) {
            send(ex, 200, "text/html; charset=UTF-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>DormeVan</title></head>"
                    + "<body><p>API stand-in page: " + path.substring(4).replace("<", "") + "</p></body></html>").getBytes(UTF_8));
        } else if (stored != null) {
            // This read ETag is the hex of Arrays.hashCode over the stored bytes, so it differs
            // from the quoted upper-case MD5 hex that putObject returned for the same object. OSS
            // gives the same MD5-based ETag for a simply uploaded object on both PUT and GET.
            ex.getResponseHeaders().add("ETag", "\"" + Integer.toHexString(Arrays.hashCode(stored)) + "\"");
            // A Range header is ignored here: the whole object always goes out with 200. OSS
            // answers a satisfiable Range with 206 and only the requested bytes.
            send(ex, 200, contentType(path), stored);
        } else if (path.startsWith("/files/")) {
            send(ex, 200, contentType(path), placeholder(path));
        } else if (path.startsWith("/" + State.BUCKET + "/")) {
            ossError(ex, 404, "NoSuchKey", "The specified key does not exist.");
        } else {
            send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
        }
    }

    /** The update check's answer (LastAppInfo): the seed's app version or the offered one, its APK served here. */
    private String update() throws Exception {
        JsonObject version;
        synchronized (state) {
            version = state.seed.getAsJsonObject("app_version").deepCopy();
        }
        if (offeredVersion != null) version.addProperty("versionCode", String.valueOf(offeredVersion));
        version.addProperty("installUrl", baseUrl + "files/app.apk");
        version.addProperty("size", placeholder("/files/app.apk").length);
        JsonObject data = new JsonObject(), o = new JsonObject();
        data.add("version", version);
        o.addProperty("success", true);
        o.add("data", data);
        return gson.toJson(o);
    }

    private static String contentType(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "jpg": case "jpeg": case "png": case "gif": case "webp": return "image/png";
            case "m3u8": return "application/vnd.apple.mpegurl";
            case "mp4": return "video/mp4";
            case "apk": return "application/vnd.android.package-archive";
            default: return "application/octet-stream";
        }
    }

    /** Small stand-in files: a one-colour PNG for pictures, a one-segment playlist, else filler bytes. */
    private byte[] placeholder(String path) throws Exception {
        byte[] cached = placeholders.get(path);
        if (cached != null) return cached;
        byte[] bytes;
        String type = contentType(path);
        if (type.startsWith("image/")) {
            int[] palette = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8, 0x4DB6AC, 0xF06292, 0x90A4AE};
            int rgb = path.endsWith("locked.jpg") ? 0x555555 : palette[Math.floorMod(path.hashCode(), palette.length)];
            bytes = png(240, 240, rgb);
        } else if (type.endsWith("mpegurl")) {
            bytes = ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\n"
                    + path.substring(0, path.length() - 5) + "_0.ts\n#EXT-X-ENDLIST\n").getBytes(UTF_8);
        } else {
            bytes = new byte[16 * 1024];
            byte[] name = ("DormeVan API stand-in file " + path + "\n").getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < bytes.length; i++) bytes[i] = name[i % name.length];
        }
        placeholders.put(path, bytes);
        return bytes;
    }

    /** A one-colour RGB PNG, written by hand (signature, IHDR, one zlib IDAT, IEND). */
    private static byte[] png(int w, int h, int rgb) throws IOException {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(ISO_8859_1));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(ISO_8859_1));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head) ex.getResponseBody().write(body);
    }
}
