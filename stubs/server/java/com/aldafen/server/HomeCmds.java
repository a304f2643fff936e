/* Stand-in for the app's backend (not available): the cmds of the home screen, notices, order-menu permission and version check. */
package com.aldafen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Home screen: cmd 12 the app version check (no token), 537 the OSS config, 700 the banner, 704 the business
 * notices (newest first, each with a short summary), 705 one notice in full, 588 the order-menu permission of
 * the logged-in user ("1" install + list, "2" maintenance + list, "3" all, "4" none). Data: seed/home.json
 * {"version":{AppVersionName, AppVersionUpgrade, AppVersionUpgradeUrl}, "oss":{OSS_ACCESS_ID, OSS_ACCESS_KEY,
 * OSS_TEST_BUCKET, PATH}, "banners":[{name, image, sort}], "notices":[{id, date, title, content}],
 * "order_permissions":[{uid, level}]} (image and url are server paths under /files/; the OSS endpoint is this
 * server's host:port).
 */
public final class HomeCmds {
    /** Length of the summary cmd 704 gives of each notice's text. */
    static final int SUMMARY_LENGTH = 40;
    /** The permission level of a user that order_permissions does not list. */
    static final String NO_ORDER_PERMISSION = "4";

    private final State state;

    private HomeCmds(State state) {
        this.state = state;
    }

    public static void register(CmdRegistry registry, State state) {
        HomeCmds m = new HomeCmds(state);
        registry.addOpen(12, m::version);
        registry.add(537, m::ossConfig);
        registry.add(700, m::banner);
        registry.add(704, m::notices);
        registry.add(705, m::notice);
        registry.add(588, m::orderPermission);
    }

    private JsonObject home() {
        return state.seed.module("home");
    }

    /** cmd 12: the newest app version and where its package is downloaded. */
    private Reply version(Req req) {
        JsonObject version = home().getAsJsonObject("version").deepCopy();
        version.addProperty("AppVersionUpgradeUrl", state.absUrl(version.get("AppVersionUpgradeUrl").getAsString()));
        return Reply.ok(version);
    }

    /** cmd 537: the OSS upload settings; the endpoint is this server (host:port, no scheme). */
    private Reply ossConfig(Req req) {
        JsonObject oss = home().getAsJsonObject("oss").deepCopy();
        oss.addProperty("OSS_ENDPOINT", state.baseUrl().replaceFirst("^https?://", ""));
        return Reply.ok(oss);
    }

    /** cmd 700: the banners by their sort order, images as absolute URLs. */
    private Reply banner(Req req) {
        List<JsonObject> banners = objects(state.seed.list("home", "banners"));
        banners.sort(Comparator.comparingInt(b -> b.has("sort") ? b.get("sort").getAsInt() : 0));
        JsonArray list = new JsonArray();
        for (JsonObject b : banners) {
            JsonObject item = new JsonObject();
            item.addProperty("name", b.get("name").getAsString());
            item.addProperty("image", state.absUrl(b.get("image").getAsString()));
            list.add(item);
        }
        return Reply.ok(withList(list));
    }

    /** cmd 704: all notices, newest first; content is a summary of the text (705 gives it in full). */
    private Reply notices(Req req) {
        List<JsonObject> notices = objects(state.seed.list("home", "notices"));
        notices.sort(Comparator.comparing((JsonObject n) -> n.get("date").getAsString()).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject n : notices) {
            JsonObject item = new JsonObject();
            item.addProperty("id", n.get("id").getAsString());
            item.addProperty("title", n.get("title").getAsString());
            item.addProperty("date", n.get("date").getAsString());
            item.addProperty("content", summary(n.get("content").getAsString()));
            list.add(item);
        }
        return Reply.ok(withList(list));
    }

    /** cmd 705 {id}: one notice with its whole text. */
    private Reply notice(Req req) {
        JsonObject n = Seed.find(state.seed.list("home", "notices"), "id", req.str("id"));
        if (n == null) {
            return Reply.fail("该通知不存在");
        }
        JsonObject content = new JsonObject();
        content.addProperty("title", n.get("title").getAsString());
        content.addProperty("date", n.get("date").getAsString());
        content.addProperty("content", n.get("content").getAsString());
        return Reply.ok(content);
    }

    /** cmd 588: the order-menu permission level of the logged-in user, as a string content. */
    private Reply orderPermission(Req req) {
        JsonObject p = Seed.find(state.seed.list("home", "order_permissions"), "uid", req.uid);
        String level = p == null ? NO_ORDER_PERMISSION : p.get("level").getAsString();
        return Reply.ok().put("content", level);
    }

    static String summary(String text) {
        return text.length() <= SUMMARY_LENGTH ? text : text.substring(0, SUMMARY_LENGTH) + "…";
    }

    private static JsonObject withList(JsonArray list) {
        JsonObject content = new JsonObject();
        content.add("list", list);
        return content;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : array) {
            if (e.isJsonObject()) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }
}
