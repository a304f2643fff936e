/* Stand-in for the app's backend (not available): the user module's cmds (send code, login). */
package com.aldafen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * User module: cmd 50 sends a login code by SMS, cmd 2 logs in with it; 621 / 622 add / remove a favourite course
 * (favourites:[{uid, train_id}], made at run time). Data: seed/user.json
 * {"users":[{uid, phone, name, company, position, csm_no, service_phone, begindatetime, enddatetime, wx_pic}]}
 * (wx_pic is a server path under /files/).
 */
public final class UserCmds {
    private final State state;
    private final JsonArray users;

    private UserCmds(State state) {
        this.state = state;
        this.users = state.seed.list("user", "users");
    }

    public static void register(CmdRegistry registry, State state) {
        UserCmds m = new UserCmds(state);
        registry.addOpen(50, m::sendCode);
        registry.addOpen(2, m::login);
        registry.add(621, m::addFavourite);
        registry.add(622, m::removeFavourite);
    }

    /** The seed user with this uid, or null. */
    public static JsonObject user(State state, String uid) {
        return Seed.find(state.seed.list("user", "users"), "uid", uid);
    }

    /** Whether uid keeps course trainId among the favourites (seed/user.json favourites:[{uid, train_id}]). */
    public static boolean isFavourite(State state, String uid, String trainId) {
        return favourite(state.seed.list("user", "favourites"), uid, trainId) >= 0;
    }

    private static int favourite(JsonArray favourites, String uid, String trainId) {
        for (int i = 0; i < favourites.size(); i++) {
            JsonObject f = favourites.get(i).getAsJsonObject();
            if (uid.equals(f.get("uid").getAsString()) && trainId.equals(f.get("train_id").getAsString())) {
                return i;
            }
        }
        return -1;
    }

    /** cmd 621 {train_id}: keeps the course among the user's favourites. */
    private Reply addFavourite(Req req) {
        String trainId = req.str("train_id");
        if (TrainCmds.course(state, trainId) == null) {
            return Reply.fail("课程不存在");
        }
        JsonArray favourites = state.seed.list("user", "favourites");
        if (favourite(favourites, req.uid, trainId) < 0) {
            JsonObject f = new JsonObject();
            f.addProperty("uid", req.uid);
            f.addProperty("train_id", trainId);
            favourites.add(f);
        }
        return Reply.ok().msg("收藏成功");
    }

    /** cmd 622 {train_id}: removes the course from the user's favourites. */
    private Reply removeFavourite(Req req) {
        JsonArray favourites = state.seed.list("user", "favourites");
        int i = favourite(favourites, req.uid, req.str("train_id"));
        if (i < 0) {
            return Reply.fail("未收藏该课程");
        }
        favourites.remove(i);
        return Reply.ok().msg("已取消收藏");
    }

    /** cmd 50 {phone}: a random 6-digit code, sent to a registered phone. */
    private Reply sendCode(Req req) {
        String phone = req.str("phone").trim();
        if (phone.isEmpty()) {
            return Reply.fail("请输入手机号");
        }
        if (Seed.find(users, "phone", phone) == null) {
            return Reply.fail("该手机号未注册");
        }
        state.sendSmsCode(phone, state.digits(6));
        return Reply.ok().msg("验证码已发送");
    }

    /** cmd 2 {username, code}: the last code sent to that phone logs its user in; uid and token at the top level. */
    private Reply login(Req req) {
        String phone = req.str("username").trim();
        String code = req.str("code").trim();
        String sent = state.lastCode(phone);
        JsonObject user = Seed.find(users, "phone", phone);
        if (user == null || sent == null || !sent.equals(code)) {
            return Reply.fail("验证码错误");
        }
        String uid = user.get("uid").getAsString();
        String token = state.issueToken(uid);
        return Reply.ok(user.deepCopy()).msg("登录成功").put("uid", uid).put("token", token);
    }
}
