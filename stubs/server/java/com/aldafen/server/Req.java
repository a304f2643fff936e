/* Stand-in for the app's backend (not available): one decoded request (cmd, uid, token, jsonstr). */
package com.aldafen.server;

import com.aldafen.library.utils.DESUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the endpoint: query-string params merged with the form body (the body wins), and the jsonstr
 * field URL-decoded as needed, DES-decrypted and parsed. Getters read the jsonstr JSON, whose values the app
 * sends as strings, numbers or arrays.
 */
public final class Req {
    public final int cmd;
    public final String uid;
    public final String token;
    /** The decrypted jsonstr (empty when the request has none). */
    public final JsonObject json;
    private final Map<String, String> params;

    private Req(Map<String, String> params, JsonObject json) {
        this.params = Collections.unmodifiableMap(params);
        this.json = json;
        this.cmd = toInt(params.get("cmd"), -1);
        this.uid = params.containsKey("uid") ? params.get("uid") : "";
        this.token = params.containsKey("token") ? params.get("token") : "";
    }

    /** Parses a raw (still encoded) query string and form body. Throws IllegalArgumentException for a bad jsonstr. */
    public static Req parse(String rawQuery, String body) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        decodeForm(rawQuery, params);
        decodeForm(body, params);
        return new Req(params, decodeJsonstr(params.get("jsonstr")));
    }

    private static void decodeForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(urlDecode(key), urlDecode(value));
        }
    }

    /** URL-decodes; a value that is not valid URL encoding is kept as it is. */
    private static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject decodeJsonstr(String jsonstr) {
        if (jsonstr == null || jsonstr.trim().isEmpty()) {
            return new JsonObject();
        }
        String s = jsonstr.trim();
        // The app URL-encodes the DES text before the form encoding: one more decoding is left to do.
        if (s.indexOf('%') >= 0) {
            s = urlDecode(s);
        }
        // Base64 has no spaces: a space is a '+' that a form decoding turned into one.
        s = s.replace(' ', '+');
        String plain = DESUtils.getInstance().decrypt(s);
        try {
            JsonElement e = new JsonParser().parse(plain);
            if (!e.isJsonObject()) {
                throw new IllegalArgumentException("jsonstr is not a JSON object: " + plain);
            }
            return e.getAsJsonObject();
        } catch (JsonParseException e) {
            throw new IllegalArgumentException("jsonstr is not DES-encrypted JSON: " + jsonstr);
        }
    }

    /** A form/query field as sent ("cmd", "uid", "token", "jsonstr"...), or null. */
    public String param(String key) {
        return params.get(key);
    }

    public Map<String, String> params() {
        return params;
    }

    public boolean has(String key) {
        return json.has(key) && !json.get(key).isJsonNull();
    }

    /** A jsonstr value as text; "" when absent. Arrays and objects come back as their JSON text. */
    public String str(String key) {
        if (!has(key)) {
            return "";
        }
        JsonElement e = json.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A jsonstr value as an int (numbers or numeric strings); def when absent or not a number. */
    public int integer(String key, int def) {
        return toInt(str(key), def);
    }

    /**
     * A jsonstr value as an array: a JSON array, a string holding a JSON array, or one value as a one-element
     * array; empty when absent.
     */
    public JsonArray array(String key) {
        if (!has(key)) {
            return new JsonArray();
        }
        JsonElement e = json.get(key);
        if (e.isJsonArray()) {
            return e.getAsJsonArray();
        }
        if (e.isJsonPrimitive() && e.getAsString().trim().startsWith("[")) {
            try {
                return new JsonParser().parse(e.getAsString()).getAsJsonArray();
            } catch (RuntimeException ignored) {
                // not an array after all: falls through to one element
            }
        }
        JsonArray one = new JsonArray();
        one.add(e);
        return one;
    }

    /** 1-based page number ("page"), at least 1. */
    public int page() {
        return Math.max(1, integer("page", 1));
    }

    /** Page size ("limit"), 10 when absent or not positive. */
    public int limit() {
        int limit = integer("limit", 10);
        return limit > 0 ? limit : 10;
    }

    /** The page of all that "page" and "limit" ask for. */
    public JsonArray pageOf(JsonArray all) {
        return slice(all, page(), limit());
    }

    /** Elements (page-1)*limit .. page*limit-1 of all (copies of the references, not of the elements). */
    public static JsonArray slice(JsonArray all, int page, int limit) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (page - 1) * limit);
        for (int i = from; i < all.size() && i < from + limit; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static int toInt(String s, int def) {
        if (s == null) {
            return def;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    @Override
    public String toString() {
        String j = json.toString();
        return "cmd " + cmd + " uid=" + uid + " json=" + (j.length() > 300 ? j.substring(0, 300) + "..." : j);
    }
}
