/* Stand-in for the app's backend (not available): the reply envelope {status, msg, content}. */
package com.aldafen.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** A reply {"status":1|0|3, "msg":..., "content":...}; {@link #put} adds other top-level fields (login's uid, token). */
public final class Reply {
    public static final int OK = 1;
    public static final int FAIL = 0;
    public static final int EXPIRED = 3;

    private static final Gson GSON = new Gson();
    private final JsonObject json = new JsonObject();

    private Reply(int status, String msg) {
        json.addProperty("status", status);
        json.addProperty("msg", msg);
    }

    /** Success without content. */
    public static Reply ok() {
        return new Reply(OK, "成功");
    }

    /** Success with content (any JsonElement). */
    public static Reply ok(JsonElement content) {
        return ok().content(content);
    }

    /** Success with content made from a plain Java value (String, Map, List...). */
    public static Reply okValue(Object content) {
        return ok().content(GSON.toJsonTree(content));
    }

    public static Reply fail(String msg) {
        return new Reply(FAIL, msg);
    }

    public static Reply expired() {
        return new Reply(EXPIRED, "登录失效");
    }

    public Reply msg(String msg) {
        json.addProperty("msg", msg);
        return this;
    }

    public Reply content(JsonElement content) {
        json.add("content", content);
        return this;
    }

    public Reply put(String key, JsonElement value) {
        json.add(key, value);
        return this;
    }

    public Reply put(String key, String value) {
        json.addProperty(key, value);
        return this;
    }

    public Reply put(String key, Number value) {
        json.addProperty(key, value);
        return this;
    }

    public int status() {
        return json.get("status").getAsInt();
    }

    public JsonObject toJson() {
        return json;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
