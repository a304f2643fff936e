/* Stand-in for the app's backend (not available): the user module's cmds (send code, login). */
package com.aldafen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * User module: cmd 50 sends a login code by SMS, cmd 2 logs in with it. Data: seed/user.json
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
    }

    /** The seed user with this uid, or null. */
    public static JsonObject user(State state, String uid) {
        return Seed.find(state.seed.list("user", "users"), "uid", uid);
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
