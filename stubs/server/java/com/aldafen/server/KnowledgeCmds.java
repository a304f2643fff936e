/* Stand-in for the app's backend (not available): the cmds of the knowledge base, documents, BOM and Q&A. */
package com.aldafen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Locale;

/**
 * Cmds of the knowledge base, documents, BOM and Q&A. Data: seed/knowledge.json
 * <ul>
 * <li>banner [{image}] (cmd 617), charge_prices [{name, picture}] (633);</li>
 * <li>faults [{id, title, produce_number, produce_memo, produce_result}] (615, searched by title, paged);</li>
 * <li>documents [{id, cmd 611-614, title, memo, name, url}] (611-614, searched by title, paged, with the
 * user's unread count "wd"); doc_reads [{uid, produce_id}] the documents each user has opened (634 adds);
 * doc_readings [{uid, produce_id, type, start, end}] the reading sessions (634 opens, 635 closes);</li>
 * <li>products [{item_name, item_code, spec, doc_id, ...}] (618 by name or barcode); bom_parts [{spec,
 * css_item_code, css_item_name, css_item_spec, qty, css_item_sale_type 1-3, ...}] (619);</li>
 * <li>qa [{id, question, answer}] (600, searched, paged).</li>
 * </ul>
 * 636 / 637 log the start / end of reading a training course {train_id, type (1 pdf, 2 video, 3 live)} /
 * {train_id}: the training's progress follows them (TrainCmds).
 * Paths under /files/ become absolute URLs. A search that matches nothing answers content "" with msg
 * "暂无数据"; a page past the last one answers an empty list.
 */
public final class KnowledgeCmds {
    private static final String NO_DATA = "暂无数据";
    private final State state;

    private KnowledgeCmds(State state) {
        this.state = state;
    }

    public static void register(CmdRegistry registry, State state) {
        KnowledgeCmds m = new KnowledgeCmds(state);
        registry.add(600, m::searchQa);
        for (int cmd = 611; cmd <= 614; cmd++) {
            registry.add(cmd, m::documents);
        }
        registry.add(615, m::faults);
        registry.add(617, m::banner);
        registry.add(618, m::products);
        registry.add(619, m::bomParts);
        registry.add(633, m::chargePrices);
        registry.add(634, m::startDocReading);
        registry.add(635, m::endDocReading);
        registry.add(636, req -> TrainCmds.startReading(state, req.uid, req.str("train_id"), req.integer("type", 0))
                ? Reply.ok() : Reply.fail("课程不存在"));
        registry.add(637, req -> TrainCmds.endReading(state, req.uid, req.str("train_id"))
                ? Reply.ok() : Reply.fail("没有正在阅读的课程"));
    }

    private JsonArray list(String key) {
        return state.seed.list("knowledge", key);
    }

    /** cmd 617: the banner images. */
    private Reply banner(Req req) {
        JsonObject content = new JsonObject();
        content.add("banner", withUrls(list("banner"), "image"));
        return Reply.ok(content);
    }

    /** cmd 633: the charge price tables (a name and a picture each). */
    private Reply chargePrices(Req req) {
        JsonObject content = new JsonObject();
        content.add("list", withUrls(list("charge_prices"), "picture"));
        return Reply.ok(content);
    }

    /** cmd 615 {title_search, page, limit}: fault codes whose title contains the text. */
    private Reply faults(Req req) {
        JsonArray found = matching(list("faults"), req.str("title_search"), "title");
        if (found.size() == 0) {
            return Reply.ok(new JsonPrimitive("")).msg(NO_DATA);
        }
        JsonObject content = new JsonObject();
        content.add("list", req.pageOf(found));
        return Reply.ok(content);
    }

    /**
     * cmds 611-614 {title_search, page, limit}: the documents of the category (the cmd) whose title contains
     * the text; each with look_flag 1 (read by this user) or 2 (new), and wd, the user's unread count of the
     * whole category.
     */
    private Reply documents(Req req) {
        String cmd = String.valueOf(req.cmd);
        JsonArray category = new JsonArray();
        int unread = 0;
        for (JsonElement e : list("documents")) {
            JsonObject d = e.getAsJsonObject();
            if (cmd.equals(d.get("cmd").getAsString())) {
                JsonObject copy = d.deepCopy();
                copy.addProperty("url", state.absUrl(d.get("url").getAsString()));
                boolean read = docRead(req.uid, d.get("id").getAsString());
                copy.addProperty("look_flag", read ? 1 : 2);
                if (!read) {
                    unread++;
                }
                category.add(copy);
            }
        }
        JsonArray found = matching(category, req.str("title_search"), "title");
        if (found.size() == 0) {
            return Reply.ok(new JsonPrimitive("")).msg(NO_DATA);
        }
        JsonObject content = new JsonObject();
        content.addProperty("wd", String.valueOf(unread));
        content.add("list", req.pageOf(found));
        return Reply.ok(content);
    }

    private boolean docRead(String uid, String produceId) {
        for (JsonElement e : list("doc_reads")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("uid").getAsString().equals(uid) && r.get("produce_id").getAsString().equals(produceId)) {
                return true;
            }
        }
        return false;
    }

    /** cmd 634 {produce_id, type}: the user opens a document: it counts as read, and a reading session starts. */
    private Reply startDocReading(Req req) {
        String id = req.str("produce_id");
        if (Seed.find(list("documents"), "id", id) == null) {
            return Reply.fail("资料不存在");
        }
        if (!docRead(req.uid, id)) {
            JsonObject read = new JsonObject();
            read.addProperty("uid", req.uid);
            read.addProperty("produce_id", id);
            list("doc_reads").add(read);
        }
        JsonObject session = new JsonObject();
        session.addProperty("uid", req.uid);
        session.addProperty("produce_id", id);
        session.addProperty("type", req.str("type"));
        session.addProperty("start", System.currentTimeMillis());
        list("doc_readings").add(session);
        return Reply.ok().msg("开始阅读");
    }

    /** cmd 635 {produce_id}: closes the user's open reading session of the document. */
    private Reply endDocReading(Req req) {
        JsonObject session = openSession(list("doc_readings"), req.uid, "produce_id", req.str("produce_id"));
        if (session == null) {
            return Reply.fail("没有进行中的阅读");
        }
        session.addProperty("end", System.currentTimeMillis());
        return Reply.ok().msg("结束阅读");
    }

    /** The latest session of uid on the item (key = id) that has no end yet, or null. */
    private static JsonObject openSession(JsonArray sessions, String uid, String key, String id) {
        for (int i = sessions.size() - 1; i >= 0; i--) {
            JsonObject s = sessions.get(i).getAsJsonObject();
            if (s.get("uid").getAsString().equals(uid) && s.get(key).getAsString().equals(id) && !s.has("end")) {
                return s;
            }
        }
        return null;
    }

    /**
     * cmd 618: products. {name}: those whose name, code or spec contains the text (all when empty);
     * {barcode}: the product whose item code the scanned barcode starts with (codes are the barcode's prefix).
     */
    private Reply products(Req req) {
        JsonArray found = new JsonArray();
        if (req.has("barcode")) {
            String barcode = req.str("barcode").trim();
            for (JsonElement e : list("products")) {
                String code = e.getAsJsonObject().get("item_code").getAsString();
                if (!barcode.isEmpty() && barcode.startsWith(code)) {
                    JsonObject copy = withUrl(e.getAsJsonObject(), "doc_id");
                    copy.addProperty("barcode", barcode);
                    found.add(copy);
                }
            }
        } else {
            found = withUrls(matching(list("products"), req.str("name"), "item_name", "item_code", "spec"), "doc_id");
        }
        if (found.size() == 0) {
            return Reply.ok(new JsonPrimitive("")).msg(NO_DATA);
        }
        JsonObject content = new JsonObject();
        content.addProperty("status", 1);
        content.add("list", found);
        return Reply.ok(content);
    }

    /**
     * cmd 619: the BOM parts. {name}: of the product with that spec; {css_item_name}: whose name contains the
     * text; {css_item_sale_type}: 1 pre-sale, 2 after-sale, 3 general, 0 or none all;
     * {page_number, page_size}: one page (all when absent). Each part carries total_rows and total_pages.
     */
    private Reply bomParts(Req req) {
        String spec = req.str("name").trim();
        String partName = req.str("css_item_name").trim().toLowerCase(Locale.ROOT);
        int saleType = req.integer("css_item_sale_type", 0);
        JsonArray found = new JsonArray();
        for (JsonElement e : list("bom_parts")) {
            JsonObject p = e.getAsJsonObject();
            if (!spec.isEmpty() && !spec.equalsIgnoreCase(p.get("spec").getAsString())) {
                continue;
            }
            if (!partName.isEmpty() && !p.get("css_item_name").getAsString().toLowerCase(Locale.ROOT).contains(partName)) {
                continue;
            }
            if (saleType >= 1 && saleType <= 3 && saleType != p.get("css_item_sale_type").getAsInt()) {
                continue;
            }
            found.add(p.deepCopy());
        }
        int size = req.integer("page_size", 0);
        int pages = size > 0 ? (found.size() + size - 1) / size : 1;
        for (JsonElement e : found) {
            e.getAsJsonObject().addProperty("total_rows", found.size());
            e.getAsJsonObject().addProperty("total_pages", pages);
        }
        JsonObject content = new JsonObject();
        content.addProperty("status", 1);
        content.add("list", size > 0 ? Req.slice(found, Math.max(1, req.integer("page_number", 1)), size) : found);
        return Reply.ok(content);
    }

    /** cmd 600 {search, page, limit}: the questions containing the text; content is the list itself. */
    private Reply searchQa(Req req) {
        JsonArray found = matching(list("qa"), req.str("search"), "question");
        if (found.size() == 0) {
            return Reply.ok(new JsonPrimitive("")).msg(NO_DATA);
        }
        return Reply.ok(req.pageOf(found));
    }

    /** The objects of all where one of the fields contains text (case-insensitive); all of them when text is blank. */
    private static JsonArray matching(JsonArray all, String text, String... fields) {
        String t = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            JsonObject o = e.getAsJsonObject();
            boolean match = t.isEmpty();
            for (int i = 0; !match && i < fields.length; i++) {
                JsonElement f = o.get(fields[i]);
                match = f != null && f.isJsonPrimitive() && f.getAsString().toLowerCase(Locale.ROOT).contains(t);
            }
            if (match) {
                out.add(o);
            }
        }
        return out;
    }

    /** Copies of the objects with their server path in field turned into an absolute URL. */
    private JsonArray withUrls(JsonArray all, String field) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            out.add(withUrl(e.getAsJsonObject(), field));
        }
        return out;
    }

    private JsonObject withUrl(JsonObject o, String field) {
        JsonObject copy = o.deepCopy();
        if (o.has(field) && o.get(field).isJsonPrimitive()) {
            copy.addProperty(field, state.absUrl(o.get(field).getAsString()));
        }
        return copy;
    }
}
