/* Stand-in for the app's backend (not available): the cmds of the training. */
package com.aldafen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Training: cmd 601 {page, limit} the training home, content.list = the first-level categories {id, name} and
 * content.recommend = the page of the recommended course sets {id, name, image, one_fid, two_fid} (id is the
 * course set, the third level). Data: seed/train.json {"categories":[{id, name}], "course_sets":[{id, name,
 * image, one_fid, two_fid, recommend}]} (image is a server path under /files/).
 */
public final class TrainCmds {
    private final State state;

    private TrainCmds(State state) {
        this.state = state;
    }

    public static void register(CmdRegistry registry, State state) {
        TrainCmds m = new TrainCmds(state);
        registry.add(601, m::trainHome);
    }

    /** cmd 601: categories and the recommended course sets (paged when page/limit are sent, else all). */
    private Reply trainHome(Req req) {
        JsonArray categories = new JsonArray();
        for (JsonElement e : state.seed.list("train", "categories")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("id", c.get("id").getAsString());
            item.addProperty("name", c.get("name").getAsString());
            categories.add(item);
        }
        JsonArray recommended = new JsonArray();
        for (JsonElement e : state.seed.list("train", "course_sets")) {
            JsonObject s = e.getAsJsonObject();
            if (s.has("recommend") && s.get("recommend").getAsInt() == 1) {
                JsonObject item = new JsonObject();
                item.addProperty("id", s.get("id").getAsString());
                item.addProperty("name", s.get("name").getAsString());
                item.addProperty("image", state.absUrl(s.get("image").getAsString()));
                item.addProperty("one_fid", s.get("one_fid").getAsString());
                item.addProperty("two_fid", s.get("two_fid").getAsString());
                recommended.add(item);
            }
        }
        JsonObject content = new JsonObject();
        content.add("list", categories);
        content.add("recommend", req.has("page") || req.has("limit") ? req.pageOf(recommended) : recommended);
        return Reply.ok(content);
    }
}
