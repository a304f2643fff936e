/* Stand-in for the app's backend (not available): the object storage (Aliyun OSS) the app uploads photos and signatures to. */
package com.aldafen.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * A minimal OSS-compatible bucket on this server. The OSS SDK, given this server's host:port (an IP address) as its
 * endpoint, names the bucket in the Host header ("&lt;bucket&gt;.&lt;host&gt;", the client's ipWithHeader) and PUTs to
 * //&lt;key&gt;; objects are accepted when signed with the account's key (OSS header signature, HMAC-SHA1) and kept
 * under &lt;files dir&gt;/oss/&lt;bucket&gt;/&lt;key&gt;. GET and HEAD of /&lt;key&gt; serve them back. The account and bucket are
 * the app's OSS config: seed/home.json "oss" (cmd 537 in {@link HomeCmds}). It answers every path the server has no
 * other context for.
 */
public final class OssStore {
    private final File root;
    private final String bucket;
    private final String accessId;
    private final String accessKey;

    public OssStore(File filesDir, State state) {
        JsonObject oss = state.seed.module("home").getAsJsonObject("oss");
        this.bucket = oss.get("OSS_TEST_BUCKET").getAsString();
        this.accessId = oss.get("OSS_ACCESS_ID").getAsString();
        this.accessKey = oss.get("OSS_ACCESS_KEY").getAsString();
        this.root = new File(new File(filesDir, "oss"), bucket);
    }

    /** The context path this store answers: every path the server has no other context for. */
    public String context() {
        return "/";
    }

    public void serve(HttpExchange ex) throws IOException {
        try {
            // "//app/x.jpg" reaches here parsed as authority "app" and path "/x.jpg"
            URI uri = ex.getRequestURI();
            String rawPath = (uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "") + uri.getRawPath();
            String key = URLDecoder.decode(rawPath.replaceFirst("^/+", ""), "UTF-8");
            Path base = root.toPath().toAbsolutePath().normalize();
            Path file = base.resolve(key).normalize();
            if (key.isEmpty() || !file.startsWith(base)) {
                error(ex, 404, "NoSuchKey", "The specified key does not exist.");
                return;
            }
            String method = ex.getRequestMethod();
            if ("PUT".equals(method)) {
                byte[] data = readAll(ex.getRequestBody());
                String host = header(ex, "Host");
                if (!host.startsWith(bucket + ".")) {
                    error(ex, 404, "NoSuchBucket", "The specified bucket does not exist.");
                    return;
                }
                // Only PUT checks the bucket and the signature, and that check never looks at how
                // old the Date is or whether Content-MD5 matches the body; OSS rejects a Date too
                // far from its clock and a mismatching Content-MD5.
                if (!signedByAccount(ex, key)) {
                    error(ex, 403, "SignatureDoesNotMatch", "The request signature we calculated does not match the signature you provided.");
                    return;
                }
                Files.createDirectories(file.getParent());
                Files.write(file, data);
                ex.getResponseHeaders().set("ETag", "\"" + md5Hex(data) + "\"");
                ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
                ex.sendResponseHeaders(200, -1);
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                if (!Files.isRegularFile(file)) {
                    error(ex, 404, "NoSuchKey", "The specified key does not exist.");
                    return;
                }
                byte[] data = Files.readAllBytes(file);
                String name = key.toLowerCase(Locale.ROOT);
                // The type is guessed from the key's extension because the Content-Type sent with
                // the PUT is not kept; OSS serves the type stored at upload.
                ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
                        : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream");
                if ("HEAD".equals(method)) {
                    ex.sendResponseHeaders(200, -1);
                } else {
                    // A Range header is ignored and the whole object goes out with 200, where OSS
                    // answers a range with 206 and only that part.
                    ex.sendResponseHeaders(200, data.length);
                    OutputStream out = ex.getResponseBody();
                    out.write(data);
                    out.close();
                }
            } else {
                error(ex, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
            }
        } finally {
            ex.close();
        }
    }

    /** Authorization "OSS id:signature", the signature HMAC-SHA1 over the request as the OSS header scheme defines it. */
    private boolean signedByAccount(HttpExchange ex, String key) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String prefix = "OSS " + accessId + ":";
        if (auth == null || !auth.startsWith(prefix)) {
            return false;
        }
        StringBuilder toSign = new StringBuilder();
        toSign.append(ex.getRequestMethod()).append('\n')
                .append(header(ex, "Content-MD5")).append('\n')
                .append(header(ex, "Content-Type")).append('\n')
                .append(header(ex, "Date")).append('\n');
        List<String> ossHeaders = new ArrayList<String>();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            String name = h.getKey().toLowerCase(Locale.ROOT);
            if (name.startsWith("x-oss-")) {
                ossHeaders.add(name + ":" + h.getValue().get(0).trim());
            }
        }
        ossHeaders.sort(null);
        for (String h : ossHeaders) {
            toSign.append(h).append('\n');
        }
        // Only /bucket/key is signed; OSS also signs query subresources such as acl, which this
        // stub neither reads nor serves.
        toSign.append('/').append(bucket).append('/').append(key);
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(accessKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String expected = Base64.getEncoder().encodeToString(mac.doFinal(toSign.toString().getBytes(StandardCharsets.UTF_8)));
            return expected.equals(auth.substring(prefix.length()).trim());
        } catch (Exception e) {
            return false;
        }
    }

    private static String header(HttpExchange ex, String name) {
        String value = ex.getRequestHeaders().getFirst(name);
        return value == null ? "" : value.trim();
    }

    private static void error(HttpExchange ex, int code, String errorCode, String message) throws IOException {
        byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + errorCode + "</Code><Message>" + message
                + "</Message><RequestId>" + Long.toHexString(System.nanoTime()) + "</RequestId><HostId>127.0.0.1</HostId></Error>")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/xml");
        ex.sendResponseHeaders(code, xml.length);
        OutputStream out = ex.getResponseBody();
        out.write(xml);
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

    private static String md5Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format(Locale.ROOT, "%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
