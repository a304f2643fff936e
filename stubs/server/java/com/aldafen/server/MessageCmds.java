/* Stand-in for the app's backend (not available): the cmds of the message centre. */
package com.aldafen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Cmds of the message centre: 706 announcements (paged), 707 one announcement, 702 the service showcase's cards
 * (paged), 709 one showcase item. Data: seed/message.json
 * <ul>
 * <li>"announcements": [{id, title, date, content (HTML), image, fj: [file paths]}], newest first;</li>
 * <li>"showcases": [{title, list: [{id, title, image, url}]}]: the cards, each led by its first item.</li>
 * </ul>
 * Images, attachments and showcase pages are server paths under /files/, sent as absolute URLs.
 */
public final class MessageCmds {
    private final State state;

    private MessageCmds(State state) {
        this.state = state;
    }

    public static void register(CmdRegistry registry, State state) {
        MessageCmds m = new MessageCmds(state);
        registry.add(706, m::announcements);
        registry.add(707, m::announcement);
        registry.add(702, m::showcases);
        registry.add(709, m::showcaseItem);
    }

    /** cmd 706 {page, limit}: a page of announcements [{id, title, content (its text without tags), image}]. */
    private Reply announcements(Req req) {
        JsonArray all = new JsonArray();
        for (JsonElement e : state.seed.list("message", "announcements")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("id", str(a, "id"));
            row.addProperty("title", str(a, "title"));
            row.addProperty("content", plainText(str(a, "content")));
            row.addProperty("image", state.absUrl(str(a, "image")));
            all.add(row);
        }
        return Reply.ok(req.pageOf(all));
    }

    /** cmd 707 {id}: one announcement {title, content (HTML), image, fj (its attachments' URLs, comma separated)}. */
    private Reply announcement(Req req) {
        JsonObject a = Seed.find(state.seed.list("message", "announcements"), "id", req.str("id"));
        if (a == null) {
            return Reply.fail("公告不存在");
        }
        StringBuilder fj = new StringBuilder();
        if (a.has("fj") && a.get("fj").isJsonArray()) {
            for (JsonElement f : a.getAsJsonArray("fj")) {
                if (fj.length() > 0) {
                    fj.append(',');
                }
                fj.append(state.absUrl(f.getAsString()));
            }
        }
        JsonObject content = new JsonObject();
        content.addProperty("title", str(a, "title"));
        content.addProperty("content", str(a, "content"));
        content.addProperty("image", state.absUrl(str(a, "image")));
        content.addProperty("fj", fj.toString());
        return Reply.ok(content);
    }

    /** cmd 702 {page, limit}: a page of showcase cards [{title, list: [{id, title, image}]}]. */
    private Reply showcases(Req req) {
        JsonArray all = new JsonArray();
        for (JsonElement e : state.seed.list("message", "showcases")) {
            JsonObject card = e.getAsJsonObject();
            JsonArray items = new JsonArray();
            for (JsonElement i : card.getAsJsonArray("list")) {
                JsonObject item = i.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("id", str(item, "id"));
                row.addProperty("title", str(item, "title"));
                row.addProperty("image", state.absUrl(str(item, "image")));
                items.add(row);
            }
            JsonObject out = new JsonObject();
            out.addProperty("title", str(card, "title"));
            out.add("list", items);
            all.add(out);
        }
        return Reply.ok(req.pageOf(all));
    }

    /** cmd 709 {id}: one showcase item {title, url} (its page, served by this server). */
    private Reply showcaseItem(Req req) {
        String id = req.str("id");
        for (JsonElement e : state.seed.list("message", "showcases")) {
            JsonObject item = Seed.find(e.getAsJsonObject().getAsJsonArray("list"), "id", id);
            if (item != null) {
                JsonObject content = new JsonObject();
                content.addProperty("title", str(item, "title"));
                content.addProperty("url", state.absUrl(str(item, "url")));
                return Reply.ok(content);
            }
        }
        return Reply.fail("内容不存在");
    }

    /** The text of an HTML fragment: tags dropped, entities for spaces and brackets decoded, blanks collapsed. */
    private static String plainText(String html) {
        return html.replaceAll("<[^>]*>", " ").replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&amp;", "&").replaceAll("\\s+", " ").trim();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
