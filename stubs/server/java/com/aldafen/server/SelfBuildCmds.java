/* Stand-in for the app's backend (not available): the cmds of the self-built orders. */
package com.aldafen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Cmds of the self-built orders (orders a service worker opens himself from the order menu). Data: seed/selfbuild.json
 * <ul>
 * <li>areas [{id, parent_id, area_name, door_fee}]: the province / city / region / community tree (parent "0" =
 * province); door_fee is the fee to come out to a region or community.</li>
 * <li>endusers [{enduser_id, enduser_code, enduser_name, mobile, tel, area_id, area_name "a/b/c/d", enduser_address
 * (the street part)}]: known customers, found by phone (558); creating an order for a new customer registers one.</li>
 * <li>products [{barcode, item_id, item_code, item_kind, item_name, spec}]: the products a barcode (569) names.</li>
 * <li>assets [{enduser_id, barcode, item_code, item_name, spec, item_kind, purch_date, from_channel}]: what a
 * customer already owns (568).</li>
 * <li>fees {service_id: [{name, price}]}: the fee rows of an install (1) or maintenance (3) order.</li>
 * <li>attachments {service_type: [{name, data: [{name, flag}]}]}: the photo slots per service type (flag 1 =
 * required).</li>
 * <li>orders: the self-built orders, {other_order_id, uid, service_id, service_name, gdliststatus 1 open / 2 done,
 * customer fields, door_fee, items [one per product: id (the fid) and the form's fields, peijian, attachments],
 * fees, allamount, sign, csm_order_id}. Created (559), filled (579/580/566/581/582), signed (584), committed (586)
 * and deleted (589) here.</li>
 * </ul>
 * The service reports (583 before signing, 585 signed) are PDFs written from the saved order into
 * &lt;files dir&gt;/selfbuild/reports/ and linked under /files/selfbuild/reports/.
 */
public final class SelfBuildCmds {
    private static final String MODULE = "selfbuild";

    private final State state;
    private final JsonArray areas;
    private final JsonArray endusers;
    private final JsonArray products;
    private final JsonArray assets;
    private final JsonArray orders;
    private final JsonObject fees;
    private final JsonObject attachments;
    private int serial;

    private SelfBuildCmds(State state) {
        this.state = state;
        this.areas = state.seed.list(MODULE, "areas");
        this.endusers = state.seed.list(MODULE, "endusers");
        this.products = state.seed.list(MODULE, "products");
        this.assets = state.seed.list(MODULE, "assets");
        this.orders = state.seed.list(MODULE, "orders");
        this.fees = state.seed.module(MODULE).getAsJsonObject("fees");
        this.attachments = state.seed.module(MODULE).getAsJsonObject("attachments");
    }

    public static void register(CmdRegistry registry, State state) {
        SelfBuildCmds m = new SelfBuildCmds(state);
        registry.add(558, m::findUserByPhone);
        registry.add(559, m::createOrder);
        registry.add(560, m::listOrders);
        registry.add(561, m::orderUser);
        registry.add(562, m::productInfo);
        registry.add(564, m::completeItems);
        registry.add(565, m::feeInfo);
        registry.add(566, m::saveAccessories);
        registry.add(567, m::attachmentsOf);
        registry.add(568, m::userAssets);
        registry.add(569, m::productByBarcode);
        registry.add(575, req -> m.areaList("0"));
        registry.add(576, req -> m.areaList(req.str("id")));
        registry.add(577, req -> m.areaList(req.str("id")));
        registry.add(578, req -> m.areaList(req.str("id")));
        registry.add(579, m::saveInstallItems);
        registry.add(580, m::saveMaintenanceItem);
        registry.add(581, m::saveFees);
        registry.add(582, m::saveAttachments);
        registry.add(583, m::reportBeforeSign);
        registry.add(584, m::sign);
        registry.add(585, m::signedReport);
        registry.add(586, m::commit);
        registry.add(587, m::saveUser);
        registry.add(589, m::deleteOrder);
    }

    // ---------------------------------------------------------------- customers and areas

    /** 558 {mobile}: the known customers with that phone (as mobile or tel); content "" when none. */
    private Reply findUserByPhone(Req req) {
        String phone = req.str("mobile").trim();
        JsonArray found = new JsonArray();
        for (JsonElement e : endusers) {
            JsonObject u = e.getAsJsonObject();
            if (!phone.isEmpty() && (phone.equals(str(u, "mobile")) || phone.equals(str(u, "tel")))) {
                found.add(u.deepCopy());
            }
        }
        if (found.size() == 0) {
            return Reply.ok(new JsonPrimitive("")).msg("手机号查不到相关数据");
        }
        return Reply.ok(found);
    }

    /** 575-578 {id}: the areas under parent id (575: the provinces). */
    private Reply areaList(String parentId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : areas) {
            JsonObject a = e.getAsJsonObject();
            if (parentId.equals(str(a, "parent_id"))) {
                JsonObject item = new JsonObject();
                item.addProperty("id", str(a, "id"));
                item.addProperty("area_name", str(a, "area_name"));
                item.addProperty("door_fee", str(a, "door_fee"));
                list.add(item);
            }
        }
        return Reply.ok(list);
    }

    // ---------------------------------------------------------------- orders

    /** 559: a new open order of the user (service_id 1 install / 3 maintenance); orderid at the top level. */
    private Reply createOrder(Req req) {
        String serviceId = req.str("service_id");
        if (!"1".equals(serviceId) && !"3".equals(serviceId)) {
            return Reply.fail("服务类型错误");
        }
        String problem = checkCustomer(req);
        if (problem != null) {
            return Reply.fail(problem);
        }
        String id = "ZJ" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date())
                + String.format(Locale.ROOT, "%04d", 100 + (++serial));
        JsonObject order = new JsonObject();
        order.addProperty("other_order_id", id);
        order.addProperty("uid", req.uid);
        order.addProperty("service_id", serviceId);
        order.addProperty("service_name", "1".equals(serviceId) ? "安装" : "保养");
        order.addProperty("gdliststatus", 1);
        order.addProperty("inputdatetime", now());
        copyCustomer(req, order);
        order.add("items", new JsonArray());
        orders.add(order);
        return Reply.ok().msg("创建成功").put("orderid", id);
    }

    /** 587: the order's customer as edited. */
    private Reply saveUser(Req req) {
        JsonObject order = openOrder(req);
        if (order == null) {
            return Reply.fail("工单不存在或已完工");
        }
        String problem = checkCustomer(req);
        if (problem != null) {
            return Reply.fail(problem);
        }
        copyCustomer(req, order);
        return Reply.ok().msg("保存成功");
    }

    private static String checkCustomer(Req req) {
        if (req.str("consumername").trim().isEmpty()) {
            return "请填写客户姓名";
        }
        if (!req.str("consumercontact1").matches("1[3456789]\\d{9}")) {
            return "电话1格式有误";
        }
        if (req.str("province_name").isEmpty() || req.str("city_name").isEmpty() || req.str("county_name").isEmpty()) {
            return "请选择省市区";
        }
        if (req.str("consumeraddress").trim().isEmpty()) {
            return "请填写地址";
        }
        return null;
    }

    /**
     * The customer fields of 559/587 into the order. A customer without an end-user id is registered as a new end
     * user, so that a search by phone finds him next time.
     */
    private void copyCustomer(Req req, JsonObject order) {
        for (String k : new String[]{"consumername", "consumercontact1", "consumercontact2", "consumeraddress",
                "province_name", "city_name", "county_name", "xz_area_name", "area_id", "user_flag", "enduser_id",
                "enduser_code", "door_fee"}) {
            order.addProperty(k, req.str(k));
        }
        if (str(order, "enduser_id").isEmpty()) {
            JsonObject u = new JsonObject();
            String n = String.valueOf(6000 + endusers.size());
            u.addProperty("enduser_id", "E" + n);
            u.addProperty("enduser_code", "EU" + n);
            u.addProperty("enduser_name", req.str("consumername"));
            u.addProperty("mobile", req.str("consumercontact1"));
            u.addProperty("tel", req.str("consumercontact2"));
            u.addProperty("area_id", req.str("area_id"));
            String path = req.str("province_name") + "/" + req.str("city_name") + "/" + req.str("county_name")
                    + (req.str("xz_area_name").isEmpty() ? "" : "/" + req.str("xz_area_name"));
            u.addProperty("area_name", path);
            u.addProperty("enduser_address", req.str("consumeraddress"));
            endusers.add(u);
            order.addProperty("enduser_id", str(u, "enduser_id"));
            order.addProperty("enduser_code", str(u, "enduser_code"));
        }
        if (str(order, "door_fee").isEmpty()) {
            JsonObject area = Seed.find(areas, "id", str(order, "area_id"));
            order.addProperty("door_fee", area != null ? str(area, "door_fee") : "0");
        }
    }

    /** 560 {gdliststatus 1 open / 2 done, page, limit}: the user's orders, newest first. */
    private Reply listOrders(Req req) {
        int status = req.integer("gdliststatus", 1);
        JsonArray mine = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject o = orders.get(i).getAsJsonObject();
            if (req.uid.equals(str(o, "uid")) && o.get("gdliststatus").getAsInt() == status) {
                mine.add(listRow(o));
            }
        }
        JsonObject content = new JsonObject();
        content.addProperty("total", String.valueOf(mine.size()));
        content.add("list", req.pageOf(mine));
        return Reply.ok(content);
    }

    private static JsonObject listRow(JsonObject o) {
        JsonObject row = new JsonObject();
        String done = o.get("gdliststatus").getAsInt() == 2 ? "2" : "1";
        row.addProperty("other_order_id", str(o, "other_order_id"));
        row.addProperty("orderid", str(o, "other_order_id"));
        row.addProperty("csm_order_id", str(o, "csm_order_id"));
        row.addProperty("service_id", str(o, "service_id"));
        row.addProperty("service_name", str(o, "service_name"));
        row.addProperty("consumername", str(o, "consumername"));
        row.addProperty("consumercontact1", str(o, "consumercontact1"));
        row.addProperty("consumeraddress", str(o, "province_name") + str(o, "city_name") + str(o, "county_name")
                + str(o, "xz_area_name") + str(o, "consumeraddress"));
        row.addProperty("inputdatetime", str(o, "inputdatetime"));
        row.addProperty("gdstatus", done);
        row.addProperty("priority_id", "1");
        row.addProperty("priority_name", "普通");
        row.addProperty("baoqi_type", "");
        row.addProperty("order_memo", "");
        JsonArray items = o.getAsJsonArray("items");
        String spec = items.size() > 0 ? str(items.get(0).getAsJsonObject(), "spec") : "";
        row.addProperty("goods_sku_spec", spec);
        row.addProperty("goods_sku_memo", "");
        return row;
    }

    /** 589 {other_order_id}: removes an open order of the user. */
    private Reply deleteOrder(Req req) {
        JsonObject order = openOrder(req);
        if (order == null) {
            return Reply.fail("工单不存在或已完工");
        }
        for (Iterator<JsonElement> it = orders.iterator(); it.hasNext(); ) {
            if (it.next() == order) {
                it.remove();
            }
        }
        return Reply.ok().msg("删除成功");
    }

    /** 561 {other_order_id}: the order's customer and state. */
    private Reply orderUser(Req req) {
        JsonObject o = order(req);
        if (o == null) {
            return Reply.fail("工单不存在");
        }
        JsonObject c = new JsonObject();
        for (String k : new String[]{"enduser_id", "enduser_code", "xz_area_name", "consumername", "province_name",
                "city_name", "county_name", "consumeraddress", "consumercontact1", "consumercontact2", "complete_time",
                "area_id", "user_flag", "service_name"}) {
            c.addProperty(k, str(o, k));
        }
        boolean done = o.get("gdliststatus").getAsInt() == 2;
        c.addProperty("orderid", str(o, "other_order_id"));
        c.addProperty("yuyue_time", str(o, "inputdatetime"));
        c.addProperty("distance_fee", str(o, "door_fee"));
        c.addProperty("gdstatus", done ? "2" : "1");
        c.addProperty("gdstatus_name", done ? "已完工" : "服务中");
        c.addProperty("servicereport_sign", str(o, "signed_report"));
        c.addProperty("label", "自建单");
        c.addProperty("order_memo", "");
        c.addProperty("priority_name", "普通");
        return Reply.ok(c);
    }

    // ---------------------------------------------------------------- the form

    /** 564 {other_order_id}: the saved service items ({status} without list when none is saved yet). */
    private Reply completeItems(Req req) {
        JsonObject o = order(req);
        if (o == null) {
            return Reply.fail("工单不存在");
        }
        JsonObject content = new JsonObject();
        content.addProperty("status", 1);
        JsonArray items = o.getAsJsonArray("items");
        if (items.size() > 0) {
            JsonArray list = new JsonArray();
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.remove("peijian");
                item.remove("attachments");
                list.add(item);
            }
            content.add("list", list);
        }
        return Reply.ok(content);
    }

    /**
     * 579 {other_order_id, service_type[], produce_code[], spec[], ...one value per product}: the install items.
     * The product at position i keeps the fid it had at that position; the reply is the fids in order.
     */
    private Reply saveInstallItems(Req req) {
        JsonObject o = openOrder(req);
        if (o == null) {
            return Reply.fail("工单不存在或已完工");
        }
        JsonArray types = req.array("service_type");
        JsonArray codes = req.array("produce_code");
        int n = types.size();
        if (n == 0) {
            return Reply.fail("请添加服务项目");
        }
        Set<String> seen = new HashSet<String>();
        for (int i = 0; i < codes.size(); i++) {
            String code = codes.get(i).getAsString();
            if (!code.isEmpty() && !seen.add(code)) {
                return Reply.fail("条码不能重复");
            }
        }
        JsonArray old = o.getAsJsonArray("items");
        JsonArray items = new JsonArray();
        JsonArray fids = new JsonArray();
        for (int i = 0; i < n; i++) {
            JsonObject item = i < old.size() ? old.get(i).getAsJsonObject() : new JsonObject();
            if (!item.has("id")) {
                item.addProperty("id", newFid());
            }
            item.addProperty("service_type", at(req, "service_type", i));
            item.addProperty("produce_code", at(req, "produce_code", i));
            item.addProperty("spec", at(req, "spec", i));
            item.addProperty("item_kind", at(req, "item_kind", i));
            item.addProperty("item_code", at(req, "item_code", i));
            item.addProperty("item_name", at(req, "item_name", i));
            item.addProperty("buy_time", at(req, "buy_time", i));
            item.addProperty("azby_time", at(req, "workeryuyuedatetime", i));
            item.addProperty("raw_tds", at(req, "raw_tds", i));
            item.addProperty("purification_tds", at(req, "purification_tds", i));
            item.addProperty("is_pressure_note", at(req, "is_pressure_note", i));
            item.addProperty("is_pressure", at(req, "is_pressure", i));
            item.addProperty("old_produce_code", at(req, "old_produce_code", i));
            item.addProperty("old_spec", at(req, "old_spec", i));
            item.addProperty("old_item_code", at(req, "old_item_code", i));
            item.addProperty("old_item_name", at(req, "old_item_name", i));
            item.addProperty("new_address", at(req, "new_address", i));
            items.add(item);
            fids.add(str(item, "id"));
        }
        o.add("items", items);
        return Reply.ok(fids).msg("保存成功");
    }

    /** 580 {other_order_id, fid, the maintenance form}: the one maintenance item; the reply is its fid. */
    private Reply saveMaintenanceItem(Req req) {
        JsonObject o = openOrder(req);
        if (o == null) {
            return Reply.fail("工单不存在或已完工");
        }
        if (req.str("service_type").isEmpty()) {
            return Reply.fail("服务方式不能为空");
        }
        JsonArray items = o.getAsJsonArray("items");
        JsonObject item = items.size() > 0 ? items.get(0).getAsJsonObject() : new JsonObject();
        if (!item.has("id")) {
            item.addProperty("id", newFid());
            items.add(item);
        }
        for (String k : new String[]{"produce_code", "spec", "item_code", "item_name", "service_type", "buy_time",
                "raw_tds", "purification_tds", "item_kind", "no_hx_reason", "no_hx_other_reason"}) {
            item.addProperty(k, req.str(k));
        }
        item.addProperty("azby_time", req.str("workeryuyuedatetime"));
        JsonArray by = new JsonArray();
        JsonArray byNames = req.array("produce_by_grade_name");
        for (int i = 0; i < byNames.size(); i++) {
            JsonObject g = new JsonObject();
            g.addProperty("grade_name", at(req, "produce_by_grade_name", i));
            g.addProperty("grade_seq", at(req, "produce_by_grade_seq", i));
            g.addProperty("expect_rpl_days", at(req, "produce_by_expect_rpl_days", i));
            g.addProperty("filter_price", at(req, "produce_by_filter_price", i));
            by.add(g);
        }
        item.add("produce_by", by);
        JsonArray hx = new JsonArray();
        JsonArray hxNames = req.array("produce_hx_grade_name");
        for (int i = 0; i < hxNames.size(); i++) {
            JsonObject g = new JsonObject();
            g.addProperty("grade_name", at(req, "produce_hx_grade_name", i));
            g.addProperty("grade_seq", at(req, "produce_hx_grade_seq", i));
            g.addProperty("expect_rpl_days", at(req, "produce_hx_expect_rpl_days", i));
            g.addProperty("filter_price", at(req, "produce_hx_filter_price", i));
            g.addProperty("css_item_code", at(req, "produce_hx_css_item_code", i));
            g.addProperty("css_item_name", at(req, "produce_hx_css_item_name", i));
            g.addProperty("produce_hx_card_no", at(req, "produce_hx_card_no", i));
            g.addProperty("grade_source", at(req, "produce_hx_grade_source", i));
            g.addProperty("fu_price", at(req, "produce_hx_fu_price", i));
            hx.add(g);
        }
        item.add("produce_hx", hx);
        return Reply.ok(new JsonPrimitive(str(item, "id"))).msg("保存成功");
    }

    /** 562 {other_order_id}: one product per install item that has a model, with the accessories saved for it. */
    private Reply productInfo(Req req) {
        JsonObject o = order(req);
        if (o == null) {
            return Reply.fail("工单不存在");
        }
        JsonObject content = new JsonObject();
        content.addProperty("status", 1);
        JsonArray list = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            if (str(item, "spec").isEmpty()) {
                continue;
            }
            JsonObject p = new JsonObject();
            p.addProperty("id", str(item, "id"));
            p.addProperty("spec", str(item, "spec"));
            p.addProperty("item_name", str(item, "item_name"));
            p.addProperty("item_code", str(item, "item_code"));
            p.addProperty("doc_id", "");
            p.addProperty("baoqi_type", "");
            p.add("peijian", item.has("peijian") ? item.get("peijian").deepCopy() : new JsonArray());
            list.add(p);
        }
        if (list.size() > 0) {
            content.add("list", list);
        }
        return Reply.ok(content);
    }

    /** 566 {other_order_id, fid[], css_item_id_&lt;fid&gt;[], css_item_name_, use_num_, s_price_, sale_price_}. */
    private Reply saveAccessories(Req req) {
        JsonObject o = openOrder(req);
        if (o == null) {
            return Reply.fail("工单不存在或已完工");
        }
        for (JsonElement f : req.array("fid")) {
            JsonObject item = Seed.find(o.getAsJsonArray("items"), "id", f.getAsString());
            if (item == null) {
                return Reply.fail("服务项目不存在: " + f.getAsString());
            }
            String fid = f.getAsString();
            JsonArray ids = req.array("css_item_id_" + fid);
            JsonArray peijian = new JsonArray();
            for (int i = 0; i < ids.size(); i++) {
                JsonObject p = new JsonObject();
                p.addProperty("css_item_id", at(req, "css_item_id_" + fid, i));
                p.addProperty("css_item_name", at(req, "css_item_name_" + fid, i));
                p.addProperty("use_num", at(req, "use_num_" + fid, i));
                p.addProperty("s_price", at(req, "s_price_" + fid, i));
                p.addProperty("sale_price", at(req, "sale_price_" + fid, i));
                peijian.add(p);
            }
            item.add("peijian", peijian);
        }
        return Reply.ok().msg("保存成功");
    }

    /** 568 {enduser_id}: what the customer owns; content "" when nothing. */
    private Reply userAssets(Req req) {
        String id = req.str("enduser_id");
        JsonArray list = new JsonArray();
        for (JsonElement e : assets) {
            if (!id.isEmpty() && id.equals(str(e.getAsJsonObject(), "enduser_id"))) {
                list.add(e.getAsJsonObject().deepCopy());
            }
        }
        return list.size() > 0 ? Reply.ok(list) : Reply.ok(new JsonPrimitive("")).msg("未获取到历史资产");
    }

    /** 569 {barcode}: the product a barcode names (the catalogue, then the customers' assets); "" when unknown. */
    private Reply productByBarcode(Req req) {
        String code = req.str("barcode").trim();
        JsonObject p = Seed.find(products, "barcode", code);
        if (p == null) {
            JsonObject asset = Seed.find(assets, "barcode", code);
            if (asset != null) {
                p = new JsonObject();
                p.addProperty("item_code", str(asset, "item_code"));
                p.addProperty("item_kind", Integer.parseInt(str(asset, "item_kind")));
                p.addProperty("item_name", str(asset, "item_name"));
                p.addProperty("spec", str(asset, "spec"));
            }
        }
        if (p == null) {
            return Reply.ok(new JsonPrimitive("")).msg("条码查不到相关数据");
        }
        JsonObject item = p.deepCopy();
        item.remove("barcode");
        JsonArray list = new JsonArray();
        list.add(item);
        return Reply.ok(list);
    }

    // ---------------------------------------------------------------- fees

    /**
     * 565 {other_order_id}: the fee rows of the order (as saved, else the service's rows at their price) and a
     * 总计 row with the total and the door fee of the customer's area (the 远程费).
     */
    private Reply feeInfo(Req req) {
        JsonObject o = order(req);
        if (o == null) {
            return Reply.fail("工单不存在");
        }
        String doorFee = str(o, "door_fee").isEmpty() ? "0" : str(o, "door_fee");
        JsonArray rows = new JsonArray();
        BigDecimal sum = BigDecimal.ZERO;
        if (o.has("fees")) {
            for (JsonElement e : o.getAsJsonArray("fees")) {
                JsonObject row = e.getAsJsonObject().deepCopy();
                row.addProperty("distance_fee", doorFee);
                rows.add(row);
            }
            sum = number(str(o, "allamount"));
        } else {
            for (JsonElement e : fees.getAsJsonArray(str(o, "service_id"))) {
                JsonObject def = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                String name = str(def, "name");
                String zong = "远程费".equals(name) ? doorFee : "0";
                row.addProperty("name", name);
                row.addProperty("num", 1);
                row.addProperty("price", str(def, "price"));
                row.addProperty("zong", zong);
                row.addProperty("distance_fee", doorFee);
                rows.add(row);
                sum = sum.add(number(zong));
            }
        }
        JsonObject total = new JsonObject();
        total.addProperty("name", "总计");
        total.addProperty("num", 1);
        total.addProperty("price", "");
        total.addProperty("zong", sum.stripTrailingZeros().toPlainString());
        total.addProperty("distance_fee", doorFee);
        rows.add(total);
        return Reply.ok(rows);
    }

    /** 581 {other_order_id, allamount, name[], num[], price[], zong[]}: the fees; the total must add up. */
    private Reply saveFees(Req req) {
        JsonObject o = openOrder(req);
        if (o == null) {
            return Reply.fail("工单不存在或已完工");
        }
        JsonArray names = req.array("name");
        JsonArray rows = new JsonArray();
        for (int i = 0; i < names.size(); i++) {
            JsonObject row = new JsonObject();
            row.addProperty("name", at(req, "name", i));
            row.addProperty("num", (int) number(at(req, "num", i)).doubleValue());
            row.addProperty("price", at(req, "price", i));
            row.addProperty("zong", at(req, "zong", i));
            rows.add(row);
        }
        o.add("fees", rows);
        o.addProperty("allamount", req.str("allamount"));
        return Reply.ok().msg("保存成功");
    }

    // ---------------------------------------------------------------- attachments

    /**
     * 567 {other_order_id, service_id, service_type, order_serviceid}: the photo slots of the service type with the
     * photos saved for that item; content "" for a type without photos.
     */
    private Reply attachmentsOf(Req req) {
        JsonObject o = order(req);
        if (o == null) {
            return Reply.fail("工单不存在");
        }
        JsonArray template = attachments.getAsJsonArray(req.str("service_type"));
        if (template == null) {
            return Reply.ok(new JsonPrimitive("")).msg("无附件");
        }
        JsonObject item = Seed.find(o.getAsJsonArray("items"), "id", req.str("order_serviceid"));
        JsonObject saved = item != null && item.has("attachments") ? item.getAsJsonObject("attachments") : new JsonObject();
        JsonArray content = new JsonArray();
        for (JsonElement g : template) {
            JsonObject group = g.getAsJsonObject();
            JsonObject outGroup = new JsonObject();
            outGroup.addProperty("name", str(group, "name"));
            JsonArray data = new JsonArray();
            for (JsonElement d : group.getAsJsonArray("data")) {
                JsonObject slot = d.getAsJsonObject();
                JsonObject out = new JsonObject();
                out.addProperty("name", str(slot, "name"));
                out.addProperty("flag", str(slot, "flag"));
                JsonArray urls = new JsonArray();
                String key = str(group, "name") + "/" + str(slot, "name");
                if (saved.has(key)) {
                    for (String u : saved.get(key).getAsString().split(",")) {
                        if (!u.isEmpty()) {
                            urls.add(u);
                        }
                    }
                }
                out.add("url", urls);
                data.add(out);
            }
            outGroup.add("data", data);
            content.add(outGroup);
        }
        return Reply.ok(content);
    }

    /**
     * 582 {other_order_id, order_serviceid[], &lt;fid&gt;_fj_type[], &lt;fid&gt;_service_type[] (the slot names),
     * &lt;fid&gt;_url[] (comma-joined urls per slot)}: the photos of each item.
     */
    private Reply saveAttachments(Req req) {
        JsonObject o = openOrder(req);
        if (o == null) {
            return Reply.fail("工单不存在或已完工");
        }
        for (JsonElement f : req.array("order_serviceid")) {
            String fid = f.getAsString();
            JsonObject item = Seed.find(o.getAsJsonArray("items"), "id", fid);
            if (item == null) {
                return Reply.fail("服务项目不存在: " + fid);
            }
            JsonObject saved = new JsonObject();
            JsonArray groups = req.array(fid + "_fj_type");
            for (int i = 0; i < groups.size(); i++) {
                saved.addProperty(at(req, fid + "_fj_type", i) + "/" + at(req, fid + "_service_type", i),
                        state.ossUrls(at(req, fid + "_url", i)));
            }
            item.add("attachments", saved);
        }
        return Reply.ok().msg("保存成功");
    }

    // ---------------------------------------------------------------- report, signature, commit

    /** 583 {other_order_id}: the service report of the saved order (a PDF) for the customer to check and sign. */
    private Reply reportBeforeSign(Req req) throws IOException {
        JsonObject o = openOrder(req);
        if (o == null) {
            return Reply.fail("工单不存在或已完工");
        }
        if (o.getAsJsonArray("items").size() == 0) {
            return Reply.fail("请先保存服务信息");
        }
        String path = writeReport(o, false);
        return Reply.ok(new JsonPrimitive(state.absUrl(path)));
    }

    /** 584 {other_order_id, sign}: the customer's signature (an uploaded image URL). */
    private Reply sign(Req req) {
        JsonObject o = openOrder(req);
        if (o == null) {
            return Reply.fail("工单不存在或已完工");
        }
        String sign = state.ossUrls(req.str("sign").trim());
        if (sign.isEmpty()) {
            return Reply.fail("签名不能为空");
        }
        o.addProperty("sign", sign);
        return Reply.ok().msg("签名保存成功");
    }

    /** 586 {other_order_id}: a signed open order becomes done. */
    private Reply commit(Req req) {
        JsonObject o = openOrder(req);
        if (o == null) {
            return Reply.fail("工单不存在或已完工");
        }
        if (str(o, "sign").isEmpty()) {
            return Reply.fail("客户未签名");
        }
        o.addProperty("gdliststatus", 2);
        o.addProperty("complete_time", now());
        o.addProperty("csm_order_id", "CSM-" + str(o, "other_order_id"));
        return Reply.ok(new JsonPrimitive(str(o, "csm_order_id"))).msg("提交成功");
    }

    /** 585 {other_order_id}: the signed report of a signed order, {content, servicereport_sign} (its URL). */
    private Reply signedReport(Req req) throws IOException {
        JsonObject o = order(req);
        if (o == null) {
            return Reply.fail("工单不存在");
        }
        if (str(o, "sign").isEmpty()) {
            return Reply.fail("客户未签名");
        }
        String url = state.absUrl(writeReport(o, true));
        o.addProperty("signed_report", url);
        JsonObject content = new JsonObject();
        content.addProperty("content", url);
        content.addProperty("servicereport_sign", url);
        return Reply.ok(content);
    }

    /** Writes the order's report PDF; returns its server path (/files/selfbuild/reports/...). */
    private String writeReport(JsonObject o, boolean signed) throws IOException {
        List<String> lines = new ArrayList<String>();
        lines.add("Service report " + str(o, "other_order_id") + (signed ? " (signed)" : ""));
        lines.add("Service: " + ("1".equals(str(o, "service_id")) ? "install" : "maintenance"));
        lines.add("Customer phone: " + str(o, "consumercontact1"));
        lines.add("Created: " + str(o, "inputdatetime"));
        int i = 1;
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            lines.add("Product " + (i++) + ": " + str(item, "spec") + " barcode " + str(item, "produce_code")
                    + " service time " + str(item, "azby_time") + " raw TDS " + str(item, "raw_tds"));
        }
        if (o.has("fees")) {
            for (JsonElement e : o.getAsJsonArray("fees")) {
                lines.add("Fee: " + str(e.getAsJsonObject(), "zong"));
            }
            lines.add("Total: " + str(o, "allamount"));
        }
        if (signed) {
            lines.add("Customer signature: " + str(o, "sign"));
            lines.add("Completed: " + str(o, "complete_time"));
        }
        String name = str(o, "other_order_id") + (signed ? "-signed" : "") + ".pdf";
        File dir = new File(filesDir(), MODULE + "/reports");
        writePdf(new File(dir, name), lines);
        return "/files/" + MODULE + "/reports/" + name;
    }

    /** The dir the server serves /files/ from (the setting StubServer reads). */
    private static File filesDir() {
        return new File(System.getProperty("aldafen.filesDir", "stubs/server/files"));
    }

    // ---------------------------------------------------------------- helpers

    /** The order of the request's other_order_id if it belongs to the user, else null. */
    private JsonObject order(Req req) {
        JsonObject o = Seed.find(orders, "other_order_id", req.str("other_order_id"));
        return o != null && req.uid.equals(str(o, "uid")) ? o : null;
    }

    /** order(req) if it is still open. */
    private JsonObject openOrder(Req req) {
        JsonObject o = order(req);
        return o != null && o.get("gdliststatus").getAsInt() == 1 ? o : null;
    }

    private String newFid() {
        return "F" + (10000 + (++serial));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** Element i of the array field key, as text; "" when missing. */
    private static String at(Req req, String key, int i) {
        JsonArray a = req.array(key);
        if (i >= a.size() || a.get(i).isJsonNull()) {
            return "";
        }
        JsonElement e = a.get(i);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static BigDecimal number(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    /** A one-page PDF (Helvetica, one line of text each; characters outside ASCII become '?'). */
    private static void writePdf(File file, List<String> lines) throws IOException {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 50 800 Td 14 TL\n");
        for (String line : lines) {
            StringBuilder esc = new StringBuilder();
            for (char c : line.toCharArray()) {
                if (c == '(' || c == ')' || c == '\\') {
                    esc.append('\\').append(c);
                } else {
                    esc.append(c >= 32 && c < 127 ? c : '?');
                }
            }
            text.append('(').append(esc).append(") Tj T*\n");
        }
        text.append("ET\n");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "endstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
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
        java.nio.file.Files.write(file.toPath(), pdf.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
    }
}
