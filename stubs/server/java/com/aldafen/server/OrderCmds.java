/* Stand-in for the app's backend (not available): the cmds of the work orders. */
package com.aldafen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Cmds of the work orders a service worker is dispatched to. Data: seed/order.json
 * <ul>
 * <li>orders: {orderid, other_order_id, uid (the worker), service_id 1 install / 2 repair / 3 maintenance,
 * gdstatus (statuses: 3 已接单, 4 已预约, 5 已签到, 6 已服务, 7 已完工), day + time (the appointment, in days from
 * the day the server starts), customer fields, consumermemo (the claim), label (portrait tag ids), products
 * [{id (the fid), spec, item_name, item_code, peijian [...]}], and what is saved on it: complete [one per product],
 * fees, allamount, complete_memo, attachments, sign, report URLs}.</li>
 * <li>portraits: the tag groups a customer portrait is made of; fees {service_id: default fee rows}; faults (category
 * → phenomenon → cause → measure), maintenance_items and filters (each with the item_codes of the products it
 * belongs to), filter_cards, assets (a customer's earlier machines), attachments {service_type: photo slots, flag 1
 * required / 2 optional / 3 hidden}; geocodes for the geocoder ({@link Geocoder}).</li>
 * </ul>
 * Lists by tab (510): today = open orders due today or earlier, tomorrow = due tomorrow, after tomorrow = due later,
 * done = 已完工. An order can be changed (saves, portrait, address) only while signed in (已签到 / 已服务). The
 * service reports (546 before signing, 548 signed) are PDFs written from the saved order into
 * &lt;files dir&gt;/order/reports/ and linked under /files/order/reports/.
 */
public final class OrderCmds {
    private static final String MODULE = "order";
    private static final String DONE = "7";
    private static final String DATE = "yyyy-MM-dd";
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    /** The text fields of a completion item (514), all answered, "" when not saved. */
    private static final String[] COMPLETION_FIELDS = {"service_type", "old_service_type", "new_address", "write_off_code",
            "buy_time", "old_buy_time", "produce_code", "old_produce_code", "old_item_code", "old_item_name", "old_spec",
            "raw_tds", "purification_tds", "is_pressure", "is_pressure_note", "slassify_id", "slassify_code", "slassify_name",
            "guzhangxx_id", "guzhangxx_code", "guzhangxx_name", "guzhangyy_id", "guzhangyy_code", "guzhangyy_name",
            "weixiucs_id", "weixiucs_code", "weixiucs_name", "jqjd_sfcj", "jqjd_jqzt", "jqjd_gzxx", "jqjd_gzpd", "jqjd_thyy",
            "jqjd_fhsb", "no_hx_reason", "no_hx_other_reason"};

    private final State state;
    private final JsonArray orders;
    private final JsonObject statuses;
    private final JsonObject seed;

    private OrderCmds(State state) {
        this.state = state;
        this.seed = state.seed.module(MODULE);
        this.orders = state.seed.list(MODULE, "orders");
        this.statuses = seed.getAsJsonObject("statuses");
        placeInTime();
    }

    public static void register(CmdRegistry registry, State state) {
        OrderCmds m = new OrderCmds(state);
        registry.add(510, m::listOrders);
        registry.add(511, m::userInfo);
        registry.add(512, m::products);
        registry.add(513, m::claim);
        registry.add(514, m::completion);
        registry.add(515, m::fees);
        registry.add(516, m::remark);
        registry.add(519, m::savePortraits);
        registry.add(520, m::saveAccessories);
        registry.add(521, req -> m.saveCompletion(req, "1"));
        registry.add(522, req -> m.saveCompletion(req, "2"));
        registry.add(523, req -> m.saveCompletion(req, "3"));
        registry.add(524, m::maintenanceItems);
        registry.add(525, m::filters);
        registry.add(526, m::faultPhenomena);
        registry.add(527, m::faultCauses);
        registry.add(528, m::repairMeasures);
        registry.add(529, m::reschedule);
        registry.add(530, m::signIn);
        registry.add(532, m::saveFees);
        registry.add(534, m::portraits);
        registry.add(535, m::saveRemark);
        registry.add(536, m::commit);
        registry.add(538, m::oldCodes);
        registry.add(540, m::saveAddress);
        registry.add(541, m::faultCategories);
        registry.add(542, m::filterCard);
        registry.add(544, m::attachmentsOf);
        registry.add(545, m::saveAttachments);
        registry.add(546, m::report);
        registry.add(547, m::sign);
        registry.add(548, m::signedReport);
    }

    /** The appointment, expected and completion times of the seed, counted in days from today. */
    private void placeInTime() {
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject();
            if (!o.has("servicedatetimebegin")) {
                String time = str(o, "time");
                o.addProperty("servicedatetimebegin", day(o.get("day").getAsInt()) + " " + time);
                o.addProperty("yuyue_time", str(o, "servicedatetimebegin"));
                o.addProperty("expecteddatetime", day(o.get("expected_day").getAsInt()) + " 18:00:00");
                if (o.has("complete_day")) {
                    o.addProperty("complete_time", day(o.get("complete_day").getAsInt()) + " 17:00:00");
                    o.addProperty("doordatetime", str(o, "servicedatetimebegin"));
                }
            }
        }
    }

    // ---------------------------------------------------------------- lists and the order's read side

    /** 510 {gdliststatus 1 today / 2 tomorrow / 4 after tomorrow / 3 done, search, page, limit}: content {total, list}. */
    private Reply listOrders(Req req) {
        int tab = req.integer("gdliststatus", 1);
        String keyword = req.str("search").trim();
        String today = day(0);
        String tomorrow = day(1);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject();
            if (!req.uid.equals(str(o, "uid")) || !matches(o, keyword)) {
                continue;
            }
            boolean done = DONE.equals(str(o, "gdstatus"));
            String date = str(o, "servicedatetimebegin").substring(0, 10);
            boolean inTab;
            if (tab == 3) {
                inTab = done;
            } else if (tab == 1) {
                inTab = !done && date.compareTo(today) <= 0;
            } else if (tab == 2) {
                inTab = !done && date.equals(tomorrow);
            } else if (tab == 4) {
                inTab = !done && date.compareTo(tomorrow) > 0;
            } else {
                return Reply.fail("列表类型错误");
            }
            if (inTab) {
                found.add(o);
            }
        }
        if (tab == 3) {
            found.sort(Comparator.comparing((JsonObject o) -> str(o, "complete_time")).reversed());
        } else {
            found.sort(Comparator.comparing((JsonObject o) -> str(o, "servicedatetimebegin")));
        }
        JsonArray rows = new JsonArray();
        for (JsonObject o : found) {
            rows.add(row(o));
        }
        JsonObject content = new JsonObject();
        content.addProperty("total", String.valueOf(found.size()));
        content.add("list", req.pageOf(rows));
        return Reply.ok(content);
    }

    private static boolean matches(JsonObject o, String keyword) {
        if (keyword.isEmpty()) {
            return true;
        }
        for (String field : new String[]{"other_order_id", "consumername", "consumercontact1", "consumeraddress", "goods_sku_spec"}) {
            if (str(o, field).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject row(JsonObject o) {
        JsonObject r = new JsonObject();
        for (String field : new String[]{"orderid", "other_order_id", "service_id", "service_name", "priority_id",
                "priority_name", "gdstatus", "consumername", "consumercontact1", "consumeraddress", "servicedatetimebegin",
                "expecteddatetime", "goods_sku_spec", "goods_sku_memo", "order_memo", "baoqi_type", "cq"}) {
            r.addProperty(field, str(o, field));
        }
        r.addProperty("gdstatus_name", statusName(o));
        return r;
    }

    /** 511 {other_order_id}: the customer of the order, with the names of its portrait tags as label. */
    private Reply userInfo(Req req) {
        JsonObject o = order(req);
        if (o == null) {
            return noOrder();
        }
        JsonObject c = new JsonObject();
        for (String field : new String[]{"orderid", "consumername", "consumercontact1", "consumeraddress", "gdstatus",
                "order_memo", "priority_name", "service_name", "yuyue_time", "complete_time", "servicereport_sign"}) {
            c.addProperty(field, str(o, field));
        }
        c.addProperty("gdstatus_name", statusName(o));
        List<String> names = new ArrayList<String>();
        for (JsonElement id : labels(o)) {
            JsonObject tag = portraitTag(id.getAsString());
            if (tag != null) {
                names.add(str(tag, "name"));
            }
        }
        c.addProperty("label", String.join(",", names));
        return Reply.ok(c);
    }

    /** 512 {other_order_id}: the order's products with their accessories. */
    private Reply products(Req req) {
        JsonObject o = order(req);
        if (o == null) {
            return noOrder();
        }
        JsonObject c = new JsonObject();
        c.addProperty("status", 1);
        c.add("list", o.getAsJsonArray("products").deepCopy());
        return Reply.ok(c);
    }

    /** 513 {other_order_id}: the claim (service type, what the customer asks, visit, appointment and expected times). */
    private Reply claim(Req req) {
        JsonObject o = order(req);
        if (o == null) {
            return noOrder();
        }
        JsonObject c = new JsonObject();
        c.addProperty("orderid", str(o, "orderid"));
        c.addProperty("service_id", str(o, "service_id"));
        c.addProperty("order_memo", str(o, "order_memo"));
        c.addProperty("consumermemo", str(o, "consumermemo"));
        c.addProperty("doordatetime", str(o, "doordatetime"));
        c.addProperty("yuyue_time", str(o, "yuyue_time"));
        c.addProperty("expecteddatetime", str(o, "expecteddatetime"));
        return Reply.ok(c);
    }

    // ---------------------------------------------------------------- appointment and sign-in

    /** 529 {other_order_id, time "yyyy-MM-dd HH:mm:ss"}: a new appointment, today or later; an accepted order becomes 已预约. */
    private Reply reschedule(Req req) {
        JsonObject o = order(req);
        if (o == null) {
            return noOrder();
        }
        if (DONE.equals(str(o, "gdstatus"))) {
            return Reply.fail("工单已完工，不能改约");
        }
        Date time = parse(req.str("time"), DATE_TIME);
        if (time == null) {
            return Reply.fail("改约时间格式错误");
        }
        if (format(time, DATE).compareTo(day(0)) < 0) {
            return Reply.fail("改约时间不能早于今天");
        }
        o.addProperty("servicedatetimebegin", format(time, DATE_TIME));
        o.addProperty("yuyue_time", format(time, DATE_TIME));
        if ("3".equals(str(o, "gdstatus"))) {
            o.addProperty("gdstatus", "4");
        }
        return Reply.ok().msg("改约成功");
    }

    /** 530 {other_order_id, gy_flag}: signs in now (已签到); gy_flag 1 also moves the appointment to now. */
    private Reply signIn(Req req) {
        JsonObject o = order(req);
        if (o == null) {
            return noOrder();
        }
        String status = str(o, "gdstatus");
        if (DONE.equals(status)) {
            return Reply.fail("工单已完工");
        }
        if (editable(o)) {
            return Reply.fail("工单已签到");
        }
        String now = format(new Date(), DATE_TIME);
        o.addProperty("gdstatus", "5");
        o.addProperty("doordatetime", now);
        if (req.integer("gy_flag", 0) == 1) {
            o.addProperty("servicedatetimebegin", now);
            o.addProperty("yuyue_time", now);
        }
        return Reply.ok().msg("签到成功");
    }

    /** 540 {other_order_id, address}: the customer's address, while signed in. */
    private Reply saveAddress(Req req) {
        JsonObject o = order(req);
        if (o == null) {
            return noOrder();
        }
        if (!editable(o)) {
            return notEditable();
        }
        String address = req.str("address").trim();
        if (address.isEmpty()) {
            return Reply.fail("地址不能为空");
        }
        o.addProperty("consumeraddress", address);
        return Reply.ok();
    }

    // ---------------------------------------------------------------- customer portrait

    /** 534 {other_order_id}: the portrait tag groups, the order's tags selected (1) and the others not (2). */
    private Reply portraits(Req req) {
        JsonObject o = order(req);
        if (o == null) {
            return noOrder();
        }
        JsonArray chosen = labels(o);
        JsonArray groups = new JsonArray();
        for (JsonElement g : seed.getAsJsonArray("portraits")) {
            JsonObject group = g.getAsJsonObject().deepCopy();
            for (JsonElement t : group.getAsJsonArray("list")) {
                JsonObject tag = t.getAsJsonObject();
                tag.addProperty("selected", chosen.contains(new JsonPrimitive(str(tag, "id"))) ? 1 : 2);
            }
            groups.add(group);
        }
        JsonObject c = new JsonObject();
        c.add("list", groups);
        return Reply.ok(c);
    }

    /** 519 {other_order_id, label "id,id"}: the order's portrait tags, while signed in. */
    private Reply savePortraits(Req req) {
        JsonObject o = order(req);
        if (o == null) {
            return noOrder();
        }
        if (!editable(o)) {
            return notEditable();
        }
        JsonArray ids = new JsonArray();
        for (String id : req.str("label").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            if (portraitTag(id.trim()) == null) {
                return Reply.fail("画像标签不存在: " + id);
            }
            ids.add(id.trim());
        }
        if (ids.size() == 0) {
            return Reply.fail("请选择用户画像");
        }
        o.add("label", ids);
        return Reply.ok();
    }

    private JsonObject portraitTag(String id) {
        for (JsonElement g : seed.getAsJsonArray("portraits")) {
            JsonObject tag = Seed.find(g.getAsJsonObject().getAsJsonArray("list"), "id", id);
            if (tag != null) {
                return tag;
            }
        }
        return null;
    }

    private static JsonArray labels(JsonObject o) {
        return o.has("label") ? o.getAsJsonArray("label") : new JsonArray();
    }

    // ---------------------------------------------------------------- completion

    /** 514 {other_order_id}: one completion item per product, with what was saved for it. */
    private Reply completion(Req req) {
        JsonObject o = order(req);
        if (o == null) {
            return noOrder();
        }
        JsonArray list = new JsonArray();
        for (JsonElement p : o.getAsJsonArray("products")) {
            JsonObject product = p.getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String field : COMPLETION_FIELDS) {
                item.addProperty(field, "");
            }
            for (String field : new String[]{"id", "doc_id", "item_code", "item_name", "spec"}) {
                item.addProperty(field, str(product, field));
            }
            item.add("produce_hx", new JsonArray());
            item.add("produce_by", new JsonArray());
            JsonObject saved = savedItem(o, str(product, "id"), false);
            if (saved != null) {
                for (Map.Entry<String, JsonElement> e : saved.entrySet()) {
                    item.add(answerName(e.getKey()), e.getValue().deepCopy());
                }
            }
            list.add(item);
        }
        JsonObject c = new JsonObject();
        c.addProperty("status", 1);
        c.add("list", list);
        return Reply.ok(c);
    }

    /** The save keys gzxx/gzyy/wxcs are answered as guzhangxx/guzhangyy/weixiucs. */
    private static String answerName(String key) {
        switch (key) {
            case "gzxx":
                return "guzhangxx_name";
            case "gzyy":
                return "guzhangyy_name";
            case "wxcs":
                return "weixiucs_name";
            default:
                if (key.startsWith("gzxx_")) {
                    return "guzhangxx_" + key.substring(5);
                }
                if (key.startsWith("gzyy_")) {
                    return "guzhangyy_" + key.substring(5);
                }
                if (key.startsWith("wxcs_")) {
                    return "weixiucs_" + key.substring(5);
                }
                return key;
        }
    }

    /**
     * 521 install / 522 repair / 523 maintenance {other_order_id, fid [..], one array per field with a value per
     * product, per-product filter lists produce_hx_&lt;field&gt;_&lt;fid&gt; / produce_by_&lt;field&gt;_&lt;fid&gt;}:
     * the completion of each product, while signed in; the order becomes 已服务.
     */
    private Reply saveCompletion(Req req, String serviceId) {
        JsonObject o = order(req);
        if (o == null) {
            return noOrder();
        }
        if (!serviceId.equals(str(o, "service_id"))) {
            return Reply.fail("工单类型不符");
        }
        if (!editable(o)) {
            return notEditable();
        }
        JsonArray fids = req.array("fid");
        if (fids.size() == 0) {
            return Reply.fail("没有完工产品");
        }
        for (int i = 0; i < fids.size(); i++) {
            String fid = fids.get(i).getAsString();
            if (Seed.find(o.getAsJsonArray("products"), "id", fid) == null) {
                return Reply.fail("产品不属于该工单: " + fid);
            }
            JsonObject item = savedItem(o, fid, true);
            for (Map.Entry<String, JsonElement> e : req.json.entrySet()) {
                String key = e.getKey();
                if ("fid".equals(key) || "other_order_id".equals(key) || key.startsWith("produce_hx_") || key.startsWith("produce_by_")) {
                    continue;
                }
                JsonArray values = req.array(key);
                if (values.size() == fids.size()) {
                    item.add(key, values.get(i).deepCopy());
                }
            }
            item.add("produce_hx", filterRows(req, "produce_hx_", fid,
                    new String[]{"grade_name", "grade_seq", "expect_rpl_days", "filter_price", "css_item_code", "css_item_name",
                            "card_no", "grade_source", "fu_price"}));
            item.add("produce_by", filterRows(req, "produce_by_", fid,
                    new String[]{"grade_name", "grade_seq", "expect_rpl_days", "filter_price"}));
        }
        o.addProperty("gdstatus", "6");
        return Reply.ok().msg("保存成功");
    }

    /** Rows made of the parallel lists prefix+field+"_"+fid (produce_hx card_no is answered as produce_hx_card_no). */
    private static JsonArray filterRows(Req req, String prefix, String fid, String[] fields) {
        JsonArray rows = new JsonArray();
        int count = req.array(prefix + "grade_seq_" + fid).size();
        for (int r = 0; r < count; r++) {
            JsonObject row = new JsonObject();
            for (String field : fields) {
                JsonArray values = req.array(prefix + field + "_" + fid);
                String name = "card_no".equals(field) ? "produce_hx_card_no" : field;
                row.addProperty(name, r < values.size() && !values.get(r).isJsonNull() ? values.get(r).getAsString() : "");
            }
            rows.add(row);
        }
        return rows;
    }

    private static JsonObject savedItem(JsonObject o, String fid, boolean create) {
        if (!o.has("complete")) {
            if (!create) {
                return null;
            }
            o.add("complete", new JsonArray());
        }
        JsonObject item = Seed.find(o.getAsJsonArray("complete"), "id", fid);
        if (item == null && create) {
            item = new JsonObject();
            item.addProperty("id", fid);
            o.getAsJsonArray("complete").add(item);
        }
        return item;
    }

    /** 520 {other_order_id, fid [..], css_item_id_/css_item_name_/use_num_/sale_price_/s_price_&lt;fid&gt;}: the accessories used per product. */
    private Reply saveAccessories(Req req) {
        JsonObject o = order(req);
        if (o == null) {
            return noOrder();
        }
        if (!editable(o)) {
            return notEditable();
        }
        for (JsonElement f : req.array("fid")) {
            String fid = f.getAsString();
            JsonObject product = Seed.find(o.getAsJsonArray("products"), "id", fid);
            if (product == null) {
                return Reply.fail("产品不属于该工单: " + fid);
            }
            JsonArray ids = req.array("css_item_id_" + fid);
            JsonArray peijian = new JsonArray();
            for (int i = 0; i < ids.size(); i++) {
                JsonObject p = new JsonObject();
                p.addProperty("css_item_id", at(ids, i));
                p.addProperty("css_item_name", at(req.array("css_item_name_" + fid), i));
                p.addProperty("use_num", at(req.array("use_num_" + fid), i));
                p.addProperty("sale_price", at(req.array("sale_price_" + fid), i));
                p.addProperty("s_price", at(req.array("s_price_" + fid), i));
                p.addProperty("css_item_code", "");
                p.addProperty("qty", "");
                peijian.add(p);
            }
            product.add("peijian", peijian);
        }
        return Reply.ok();
    }

    // ---------------------------------------------------------------- completion choices

    /** 541 {spec, itemcode}: the fault categories. */
    private Reply faultCategories(Req req) {
        return steps(seed.getAsJsonArray("faults"));
    }

    /** 526 {stepid}: the fault phenomena of a category (every phenomenon when stepid is empty). */
    private Reply faultPhenomena(Req req) {
        String category = req.str("stepid");
        JsonArray found = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("faults")) {
            if (category.isEmpty() || category.equals(str(c.getAsJsonObject(), "fix_step_id"))) {
                found.addAll(c.getAsJsonObject().getAsJsonArray("phenomena"));
            }
        }
        return steps(found);
    }

    /** 527 {stepid}: the causes of a fault phenomenon. */
    private Reply faultCauses(Req req) {
        JsonArray found = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("faults")) {
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("phenomena")) {
                if (req.str("stepid").equals(str(p.getAsJsonObject(), "fix_step_id"))) {
                    found.addAll(p.getAsJsonObject().getAsJsonArray("causes"));
                }
            }
        }
        return steps(found);
    }

    /** 528 {stepid}: the repair measures of a cause. */
    private Reply repairMeasures(Req req) {
        JsonArray found = new JsonArray();
        for (JsonElement c : seed.getAsJsonArray("faults")) {
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("phenomena")) {
                for (JsonElement r : p.getAsJsonObject().getAsJsonArray("causes")) {
                    if (req.str("stepid").equals(str(r.getAsJsonObject(), "fix_step_id"))) {
                        found.addAll(r.getAsJsonObject().getAsJsonArray("measures"));
                    }
                }
            }
        }
        return steps(found);
    }

    /** content {list [{fix_step_id, fix_step_code, fix_step_name}]}. */
    private static Reply steps(JsonArray from) {
        JsonArray list = new JsonArray();
        for (JsonElement e : from) {
            JsonObject s = e.getAsJsonObject();
            JsonObject step = new JsonObject();
            for (String field : new String[]{"fix_step_id", "fix_step_code", "fix_step_name"}) {
                step.addProperty(field, str(s, field));
            }
            list.add(step);
        }
        JsonObject c = new JsonObject();
        c.add("list", list);
        return Reply.ok(c);
    }

    /** 524 {spec, item_code}: the maintenance items of the product. */
    private Reply maintenanceItems(Req req) {
        return listContent(seed.getAsJsonArray("maintenance_items"), req.str("item_code"));
    }

    /** 525 {spec, item_code}: the filters of the product that can be changed. */
    private Reply filters(Req req) {
        return listContent(seed.getAsJsonArray("filters"), req.str("item_code"));
    }

    /** The entries whose item_codes hold the product's item code. */
    private static Reply listContent(JsonArray all, String itemCode) {
        JsonArray list = new JsonArray();
        for (JsonElement e : all) {
            if (e.getAsJsonObject().getAsJsonArray("item_codes").contains(new JsonPrimitive(itemCode))) {
                list.add(e.deepCopy());
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("status", 1);
        c.add("list", list);
        return Reply.ok(c);
    }

    /** 538 {other_order_id}: the customer's earlier machines (by the customer's phone); status 0 when none. */
    private Reply oldCodes(Req req) {
        JsonObject o = order(req);
        if (o == null) {
            return noOrder();
        }
        JsonArray found = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("assets")) {
            JsonObject a = e.getAsJsonObject();
            if (str(o, "consumercontact1").equals(str(a, "consumercontact1"))) {
                JsonObject code = new JsonObject();
                code.addProperty("barcode", str(a, "barcode"));
                code.addProperty("appeal_kind_id", str(a, "appeal_kind_id"));
                code.addProperty("purch_date", str(a, "purch_date"));
                found.add(code);
            }
        }
        if (found.size() == 0) {
            return Reply.fail("无可用的历史资产");
        }
        return Reply.ok(found);
    }

    /** 542 {card_no, other_order_id, gd_service_id}: the filter a write-off card is for; a card serves one order. */
    private Reply filterCard(Req req) {
        JsonObject o = order(req);
        if (o == null) {
            return noOrder();
        }
        String cardNo = req.str("card_no").trim();
        JsonObject card = Seed.find(seed.getAsJsonArray("filter_cards"), "card_no", cardNo);
        if (card == null) {
            return Reply.fail("卡号无效");
        }
        String usedBy = str(card, "used_by");
        if (!usedBy.isEmpty() && !usedBy.equals(str(o, "other_order_id"))) {
            return Reply.fail("该卡号已使用");
        }
        card.addProperty("used_by", str(o, "other_order_id"));
        JsonObject filter = Seed.find(seed.getAsJsonArray("filters"), "css_item_code", str(card, "css_item_code"));
        JsonObject c = new JsonObject();
        c.addProperty("item_code", str(filter, "css_item_code"));
        c.addProperty("item_name", str(filter, "css_item_name"));
        c.addProperty("grade_seq", str(filter, "grade_seq"));
        c.addProperty("grade_name", str(filter, "grade_name"));
        c.addProperty("filter_price", str(filter, "filter_price"));
        c.addProperty("expect_rpl_days", str(filter, "expect_rpl_days"));
        return Reply.ok(c);
    }

    // ---------------------------------------------------------------- fees and remark

    /**
     * 515 {other_order_id}: the saved fee rows, else the default rows of the service type, then one summary item
     * without a price: {distance_fee (the order's remote-visit fee), zong (the saved total)}.
     */
    private Reply fees(Req req) {
        JsonObject o = order(req);
        if (o == null) {
            return noOrder();
        }
        JsonArray rows = new JsonArray();
        if (o.has("fees")) {
            for (JsonElement e : o.getAsJsonArray("fees")) {
                rows.add(e.getAsJsonObject().deepCopy());
            }
        } else {
            for (JsonElement e : seed.getAsJsonObject("fees").getAsJsonArray(str(o, "service_id"))) {
                JsonObject d = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("name", str(d, "name"));
                row.addProperty("num", "1");
                row.addProperty("price", str(d, "price"));
                row.addProperty("zong", str(d, "price"));
                rows.add(row);
            }
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("distance_fee", str(o, "distance_fee"));
        summary.addProperty("zong", str(o, "allamount"));
        rows.add(summary);
        return Reply.ok(rows);
    }

    /** 532 {other_order_id, name, num, price, zong [..], allamount}: the fee rows and the total, while signed in. */
    private Reply saveFees(Req req) {
        JsonObject o = order(req);
        if (o == null) {
            return noOrder();
        }
        if (!editable(o)) {
            return notEditable();
        }
        JsonArray names = req.array("name");
        JsonArray rows = new JsonArray();
        for (int i = 0; i < names.size(); i++) {
            JsonObject row = new JsonObject();
            row.addProperty("name", at(names, i));
            row.addProperty("num", at(req.array("num"), i));
            row.addProperty("price", at(req.array("price"), i));
            row.addProperty("zong", at(req.array("zong"), i));
            if (amount(str(row, "zong")) == null) {
                return Reply.fail("金额格式错误: " + str(row, "name"));
            }
            rows.add(row);
        }
        BigDecimal total = amount(req.str("allamount"));
        if (total == null) {
            return Reply.fail("合计金额格式错误");
        }
        o.add("fees", rows);
        o.addProperty("allamount", req.str("allamount"));
        return Reply.ok();
    }

    /** 516 {other_order_id}: content {complete_memo}. */
    private Reply remark(Req req) {
        JsonObject o = order(req);
        if (o == null) {
            return noOrder();
        }
        JsonObject c = new JsonObject();
        c.addProperty("complete_memo", str(o, "complete_memo"));
        return Reply.ok(c);
    }

    /** 535 {other_order_id, memo}: the completion remark, while signed in. */
    private Reply saveRemark(Req req) {
        JsonObject o = order(req);
        if (o == null) {
            return noOrder();
        }
        if (!editable(o)) {
            return notEditable();
        }
        o.addProperty("complete_memo", req.str("memo"));
        return Reply.ok();
    }

    // ---------------------------------------------------------------- attachments

    /**
     * 544 {other_order_id, service_id, service_type, order_serviceid (the fid)}: the photo slots of the service type
     * with the photos saved for the product.
     */
    private Reply attachmentsOf(Req req) {
        JsonObject o = order(req);
        if (o == null) {
            return noOrder();
        }
        JsonObject slots = seed.getAsJsonObject("attachments");
        String serviceType = req.str("service_type");
        if (!slots.has(serviceType)) {
            return Reply.ok(new JsonArray());
        }
        JsonArray saved = savedAttachments(o).has(req.str("order_serviceid"))
                ? savedAttachments(o).getAsJsonArray(req.str("order_serviceid")) : new JsonArray();
        JsonArray groups = slots.getAsJsonArray(serviceType).deepCopy();
        for (JsonElement g : groups) {
            JsonObject group = g.getAsJsonObject();
            for (JsonElement d : group.getAsJsonArray("data")) {
                JsonObject slot = d.getAsJsonObject();
                JsonArray urls = new JsonArray();
                for (JsonElement s : saved) {
                    JsonObject photo = s.getAsJsonObject();
                    if (str(photo, "fj_type").equals(str(group, "name")) && str(photo, "name").equals(str(slot, "name"))) {
                        for (String url : str(photo, "url").split(",")) {
                            if (!url.isEmpty()) {
                                urls.add(url);
                            }
                        }
                    }
                }
                slot.add("url", urls);
            }
        }
        return Reply.ok(groups);
    }

    /** 545 {other_order_id, order_serviceid [..], &lt;id&gt;_fj_type / &lt;id&gt;_service_type / &lt;id&gt;_url [..]}: the photos per product, while signed in. */
    private Reply saveAttachments(Req req) {
        JsonObject o = order(req);
        if (o == null) {
            return noOrder();
        }
        if (!editable(o)) {
            return notEditable();
        }
        JsonObject all = savedAttachments(o);
        for (JsonElement e : req.array("order_serviceid")) {
            String id = e.getAsString();
            JsonArray photos = new JsonArray();
            JsonArray names = req.array(id + "_service_type");
            for (int i = 0; i < names.size(); i++) {
                JsonObject photo = new JsonObject();
                photo.addProperty("fj_type", at(req.array(id + "_fj_type"), i));
                photo.addProperty("name", at(names, i));
                photo.addProperty("url", state.ossUrls(at(req.array(id + "_url"), i)));
                photos.add(photo);
            }
            all.add(id, photos);
        }
        return Reply.ok();
    }

    private static JsonObject savedAttachments(JsonObject o) {
        if (!o.has("attachments")) {
            o.add("attachments", new JsonObject());
        }
        return o.getAsJsonObject("attachments");
    }

    // ---------------------------------------------------------------- report, signature, commit

    /** 546 {other_order_id}: the service report of the saved order (PDF) for the customer to check and sign. */
    private Reply report(Req req) throws IOException {
        JsonObject o = order(req);
        if (o == null) {
            return noOrder();
        }
        if (!o.has("complete")) {
            return Reply.fail("请先保存完工信息");
        }
        String url = writeReport(o, false);
        o.addProperty("servicereport", url);
        return Reply.ok(new JsonPrimitive(url));
    }

    /** 547 {other_order_id, sign (the uploaded signature's URL)}: the customer's signature, while signed in. */
    private Reply sign(Req req) {
        JsonObject o = order(req);
        if (o == null) {
            return noOrder();
        }
        if (!editable(o)) {
            return notEditable();
        }
        String sign = state.ossUrls(req.str("sign").trim());
        if (!sign.startsWith("http")) {
            return Reply.fail("签名无效");
        }
        o.addProperty("sign", sign);
        return Reply.ok();
    }

    /** 536 {other_order_id}: commits the order as 已完工 once completed and signed, with its signed report. */
    private Reply commit(Req req) throws IOException {
        JsonObject o = order(req);
        if (o == null) {
            return noOrder();
        }
        if (!editable(o)) {
            return notEditable();
        }
        if (!o.has("complete")) {
            return Reply.fail("请先保存完工信息");
        }
        if (str(o, "sign").isEmpty()) {
            return Reply.fail("客户未签名");
        }
        o.addProperty("gdstatus", DONE);
        o.addProperty("complete_time", format(new Date(), DATE_TIME));
        o.addProperty("servicereport_sign", writeReport(o, true));
        return Reply.ok().msg("工单提交成功");
    }

    /** 548 {other_order_id}: content {servicereport_sign} of a finished order. */
    private Reply signedReport(Req req) throws IOException {
        JsonObject o = order(req);
        if (o == null) {
            return noOrder();
        }
        if (!DONE.equals(str(o, "gdstatus"))) {
            return Reply.fail("工单未完工");
        }
        if (str(o, "servicereport_sign").isEmpty()) {
            o.addProperty("servicereport_sign", writeReport(o, true));
        }
        JsonObject c = new JsonObject();
        c.addProperty("servicereport_sign", str(o, "servicereport_sign"));
        return Reply.ok(c);
    }

    /** Writes the order's report PDF; returns its absolute URL (/files/order/reports/...). */
    private String writeReport(JsonObject o, boolean signed) throws IOException {
        List<String> lines = new ArrayList<String>();
        lines.add("Service report " + str(o, "other_order_id") + (signed ? " (signed)" : ""));
        lines.add("Service: " + str(o, "service_id") + "  Status: " + str(o, "gdstatus"));
        lines.add("Customer: " + str(o, "consumername") + "  " + str(o, "consumercontact1"));
        lines.add("Address: " + str(o, "consumeraddress"));
        lines.add("Visit: " + str(o, "doordatetime") + "  Completed: " + str(o, "complete_time"));
        for (JsonElement e : o.has("complete") ? o.getAsJsonArray("complete") : new JsonArray()) {
            JsonObject item = e.getAsJsonObject();
            lines.add("Product " + str(item, "id") + ": " + str(item, "service_type") + " code " + str(item, "produce_code")
                    + " TDS " + str(item, "raw_tds") + "/" + str(item, "purification_tds"));
        }
        for (JsonElement e : o.has("fees") ? o.getAsJsonArray("fees") : new JsonArray()) {
            JsonObject fee = e.getAsJsonObject();
            lines.add("Fee " + str(fee, "name") + ": " + str(fee, "num") + " x " + str(fee, "price") + " = " + str(fee, "zong"));
        }
        lines.add("Total: " + str(o, "allamount"));
        lines.add("Remark: " + str(o, "complete_memo"));
        if (signed) {
            lines.add("Signature: " + str(o, "sign"));
        }
        String name = str(o, "other_order_id") + (signed ? "-signed" : "") + ".pdf";
        writePdf(new File(new File(filesDir(), MODULE + "/reports"), name), lines);
        return state.absUrl("/files/" + MODULE + "/reports/" + name);
    }

    private static File filesDir() {
        return new File(System.getProperty("aldafen.filesDir", "stubs/server/files"));
    }

    /** A one-page PDF, one line of text each (Helvetica; characters outside ASCII become '?'). */
    private static void writePdf(File file, List<String> lines) throws IOException {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 50 800 Td 14 TL\n");
        for (String line : lines) {
            StringBuilder ascii = new StringBuilder();
            for (char ch : line.toCharArray()) {
                ascii.append(ch >= 32 && ch < 127 ? ch : '?');
            }
            text.append('(').append(ascii.toString().replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)"))
                    .append(") Tj T*\n");
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
    }

    // ---------------------------------------------------------------- helpers

    /** The order of the logged-in worker named by other_order_id, or null. */
    private JsonObject order(Req req) {
        JsonObject o = Seed.find(orders, "other_order_id", req.str("other_order_id").trim());
        return o != null && req.uid.equals(str(o, "uid")) ? o : null;
    }

    /** Signed in (已签到) or served (已服务): the states in which the worker may change the order. */
    private static boolean editable(JsonObject o) {
        String status = str(o, "gdstatus");
        return "5".equals(status) || "6".equals(status);
    }

    private String statusName(JsonObject o) {
        return str(statuses, str(o, "gdstatus"));
    }

    private static Reply noOrder() {
        return Reply.fail("工单不存在");
    }

    private static Reply notEditable() {
        return Reply.fail("当前状态不可操作");
    }

    private static BigDecimal amount(String s) {
        try {
            return new BigDecimal(s.trim().isEmpty() ? "0" : s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String at(JsonArray a, int i) {
        return i < a.size() && !a.get(i).isJsonNull() ? a.get(i).getAsString() : "";
    }

    static String str(JsonObject o, String field) {
        if (o == null) {
            return "";
        }
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** Today plus days, yyyy-MM-dd. */
    private static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return format(c.getTime(), DATE);
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(date);
    }

    private static Date parse(String text, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
        f.setLenient(false);
        try {
            return f.parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }
}
