/* Stand-in for the app's backend (not available): its in-memory state shared by all modules. */
package com.aldafen.server;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * What every module's cmds share: the seed data (changed in place), the sessions (token -> uid) issued at login,
 * the SMS outbox (stand-in for the SMS service: the last code sent to each phone, also written to the log) and
 * the server's own base URL for links to its /files/. Module-specific state lives in the module's Cmds object.
 */
public final class State {
    public final Seed seed;
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final SecureRandom random = new SecureRandom();
    private volatile String baseUrl = "";

    public State(Seed seed) {
        this.seed = seed;
    }

    /** A fresh token for uid; earlier tokens of uid stay valid (several devices). */
    public synchronized String issueToken(String uid) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            sb.append(Character.forDigit(random.nextInt(16), 16));
        }
        String token = sb.toString();
        sessions.put(token, uid);
        return token;
    }

    /** Whether token was issued at a login of uid. */
    public synchronized boolean validToken(String uid, String token) {
        return uid != null && token != null && uid.equals(sessions.get(token));
    }

    /** Ends the session of token. */
    public synchronized void revokeToken(String token) {
        sessions.remove(token);
    }

    /** n random decimal digits. */
    public synchronized String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append((char) ('0' + random.nextInt(10)));
        }
        return sb.toString();
    }

    /** Sends a code by "SMS": keeps it as the phone's current code and writes the message to the log. */
    public synchronized void sendSmsCode(String phone, String code) {
        smsCodes.put(phone, code);
        log("SMS to " + phone + ": 您的验证码是 " + code);
    }

    /** The last code sent to phone, or null. */
    public synchronized String lastCode(String phone) {
        return smsCodes.get(phone);
    }

    public String baseUrl() {
        return baseUrl;
    }

    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** An absolute URL for a server path ("/files/x.pdf" -> http://127.0.0.1:port/files/x.pdf); others unchanged. */
    public String absUrl(String pathOrUrl) {
        if (pathOrUrl != null && pathOrUrl.startsWith("/")) {
            return baseUrl + pathOrUrl;
        }
        return pathOrUrl;
    }

    /**
     * Links to objects of the OSS store ({@link OssStore}) as the app sends them (comma-joined or one): the SDK's public
     * URL of an object on this IP endpoint keeps the host but not the port (http://127.0.0.1/app/upload/x.jpg), so the
     * port is put back to make them lead here.
     */
    public String ossUrls(String urls) {
        return urls.replace(baseUrl.substring(0, baseUrl.lastIndexOf(':')) + "/", baseUrl + "/");
    }

    public void log(String line) {
        System.out.println("[StubServer] " + line);
    }
}
