/* Stand-in for the app's backend (not available): the user module's cmds (login, user centre, favourites, past exams). */
package com.aldafen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * User module: cmd 50 sends a login code by SMS, cmd 2 logs in with it; the user centre: 800 personal info,
 * 708 marketing code, 621/622/623 favourite courses (add, remove, list), 631/632 past exams and their review.
 * Data: seed/user.json
 * <ul>
 * <li>"users": [{uid, phone, name, company, position, csm_no, service_phone, begindatetime, enddatetime, wx_pic,
 * hc_pic}] (wx_pic, hc_pic: server paths under /files/);</li>
 * <li>"favourites": {uid: [course id, ...]} (changed in place by 621/622, newest last; the courses are the training
 * seed's, see {@link TrainCmds#course});</li>
 * <li>"tests": [{id, uid, name, date, achievement, pass, clear, questions: [{sort, category, content, title_image,
 * option: [{title, content, image}], real_answer, worker_answer}]}]: past exam papers. 631/632 also show the
 * papers scored in the exam screens (seed/exam.json "results", kept there by ExamCmds).</li>
 * </ul>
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
        registry.add(800, m::userInfo);
        registry.add(708, m::marketingCode);
        registry.add(621, m::addFavourite);
        registry.add(622, m::removeFavourite);
        registry.add(623, m::listFavourites);
        registry.add(631, m::listTests);
        registry.add(632, m::testQuestion);
    }

    /** The seed user with this uid, or null. */
    public static JsonObject user(State state, String uid) {
        return Seed.find(state.seed.list("user", "users"), "uid", uid);
    }

    /** The ids of uid's favourite courses, oldest first (the live list: 621/622 change it). */
    public static JsonArray favourites(State state, String uid) {
        JsonObject data = state.seed.module("user");
        if (!data.has("favourites") || !data.get("favourites").isJsonObject()) {
            data.add("favourites", new JsonObject());
        }
        JsonObject all = data.getAsJsonObject("favourites");
        if (!all.has(uid) || !all.get(uid).isJsonArray()) {
            all.add(uid, new JsonArray());
        }
        return all.getAsJsonArray(uid);
    }

    /** Whether uid has the course among the favourites. */
    public static boolean isFavourite(State state, String uid, String courseId) {
        return indexOf(favourites(state, uid), courseId) >= 0;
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

    /** cmd 800: the caller's personal info, the avatar as an absolute URL. */
    private Reply userInfo(Req req) {
        JsonObject user = user(state, req.uid);
        if (user == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject content = new JsonObject();
        for (String key : Arrays.asList("name", "company", "position", "csm_no", "service_phone", "begindatetime",
                "enddatetime")) {
            content.add(key, user.get(key));
        }
        content.addProperty("wx_pic", state.absUrl(str(user, "wx_pic")));
        return Reply.ok(content);
    }

    /** cmd 708: the caller's marketing code image {hc_pic} (absolute URL). */
    private Reply marketingCode(Req req) {
        JsonObject user = user(state, req.uid);
        if (user == null || str(user, "hc_pic").isEmpty()) {
            return Reply.fail("暂无营销二维码");
        }
        JsonObject content = new JsonObject();
        content.addProperty("hc_pic", state.absUrl(str(user, "hc_pic")));
        return Reply.ok(content);
    }

    /** cmd 621 {train_id}: adds an existing course to the caller's favourites (once). */
    private Reply addFavourite(Req req) {
        String id = req.str("train_id").trim();
        if (TrainCmds.course(state, id) == null) {
            return Reply.fail("课程不存在");
        }
        JsonArray favourites = favourites(state, req.uid);
        if (indexOf(favourites, id) < 0) {
            favourites.add(id);
        }
        return Reply.ok().msg("收藏成功");
    }

    /** cmd 622 {train_id}: removes a course from the caller's favourites; fails when it is not one. */
    private Reply removeFavourite(Req req) {
        String id = req.str("train_id").trim();
        JsonArray favourites = favourites(state, req.uid);
        int i = indexOf(favourites, id);
        if (i < 0) {
            return Reply.fail("未收藏该课程");
        }
        favourites.remove(i);
        return Reply.ok().msg("已取消收藏");
    }

    /** cmd 623 {page, limit}: a page of the caller's favourite courses, newest first: {list: [...]}. */
    private Reply listFavourites(Req req) {
        JsonArray all = new JsonArray();
        JsonArray favourites = favourites(state, req.uid);
        for (int i = favourites.size() - 1; i >= 0; i--) {
            JsonObject course = TrainCmds.course(state, favourites.get(i).getAsString());
            if (course == null) {
                continue;
            }
            JsonObject view = TrainCmds.courseView(state, course);
            JsonObject row = new JsonObject();
            row.addProperty("id", toInt(str(view, "id")));
            for (String key : Arrays.asList("name", "image", "one_fid_name", "two_fid_name", "three_fid_name")) {
                row.addProperty(key, str(view, key));
            }
            all.add(row);
        }
        JsonObject content = new JsonObject();
        content.add("list", req.pageOf(all));
        return Reply.ok(content);
    }

    /**
     * cmd 631 {page, limit}: a page of the caller's past exams, newest first. Each has total (the number of questions)
     * and trueBeans (per question is_true "1" right, "2" wrong, "0" unanswered), counted from the answers; the
     * score is the paper's, else the share of right answers out of 100.
     */
    private Reply listTests(Req req) {
        JsonArray all = new JsonArray();
        for (JsonObject test : papers(req.uid)) {
            JsonArray questions = questions(test);
            JsonArray trueBeans = new JsonArray();
            int right = 0;
            for (JsonElement q : questions) {
                String mark = mark(q.getAsJsonObject());
                if ("1".equals(mark)) {
                    right++;
                }
                JsonObject bean = new JsonObject();
                bean.addProperty("is_true", mark);
                trueBeans.add(bean);
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", str(test, "id"));
            row.addProperty("name", str(test, "name"));
            row.addProperty("date", str(test, "date"));
            row.addProperty("achievement", test.has("achievement") ? str(test, "achievement")
                    : String.valueOf(questions.size() == 0 ? 0 : Math.round(100f * right / questions.size())));
            row.addProperty("pass", test.has("pass") ? str(test, "pass") : "1");
            row.addProperty("clear", str(test, "clear"));
            row.addProperty("total", String.valueOf(questions.size()));
            row.add("trueBeans", trueBeans);
            all.add(row);
        }
        return Reply.ok(req.pageOf(all));
    }

    /** cmd 632 {id, pass, sort, clear}: question number sort of the caller's past exam id, with both answers. */
    private Reply testQuestion(Req req) {
        JsonObject test = null;
        for (JsonObject paper : papers(req.uid)) {
            if (str(paper, "id").equals(req.str("id"))) {
                test = paper;
            }
        }
        if (test == null) {
            return Reply.fail("考试不存在");
        }
        JsonArray questions = questions(test);
        int sort = req.integer("sort", 1);
        if (sort < 1 || sort > questions.size()) {
            return Reply.fail("没有第" + sort + "题");
        }
        JsonObject q = questions.get(sort - 1).getAsJsonObject();
        JsonObject content = new JsonObject();
        content.addProperty("sort", String.valueOf(sort));
        content.addProperty("category", str(q, "category"));
        content.addProperty("subContent", str(q, "content"));
        content.addProperty("title_image", state.absUrl(str(q, "title_image")));
        content.addProperty("real_answer", str(q, "real_answer"));
        content.addProperty("worker_answer", str(q, "worker_answer"));
        JsonArray options = new JsonArray();
        if (q.has("option") && q.get("option").isJsonArray()) {
            for (JsonElement e : q.getAsJsonArray("option")) {
                // a fill-in question's options are only its blanks: nothing to show
                if (!e.isJsonObject()) {
                    continue;
                }
                JsonObject in = e.getAsJsonObject();
                JsonObject out = new JsonObject();
                out.addProperty("title", str(in, "title"));
                // a choice has a letter title and its text; a true/false option is its title alone
                if (in.has("content")) {
                    out.addProperty("choiceContent", str(in, "content"));
                }
                out.addProperty("image", state.absUrl(str(in, "image")));
                options.add(out);
            }
        }
        content.add("option", options);
        return Reply.ok(content);
    }

    /**
     * uid's past exam papers, newest first, as {id, name, date, achievement, pass, clear, questions: [{category,
     * content, title_image, option, real_answer, worker_answer, is_true?}]}: those of user.json "tests" and the papers
     * scored in the exam screens (exam.json "results", their questions from its "exams", ids "E" + the result's id).
     */
    private List<JsonObject> papers(String uid) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : state.seed.list("user", "tests")) {
            if (uid.equals(str(e.getAsJsonObject(), "uid"))) {
                out.add(e.getAsJsonObject());
            }
        }
        if (new File(state.seed.dir(), "exam.json").isFile()) {
            for (JsonElement e : state.seed.list("exam", "results")) {
                JsonObject result = e.getAsJsonObject();
                if (uid.equals(str(result, "uid"))) {
                    out.add(fromExamResult(result));
                }
            }
        }
        Collections.sort(out, (a, b) -> str(b, "date").compareTo(str(a, "date")));
        return out;
    }

    /** A paper scored by ExamCmds in the form of user.json "tests"; its questions keep the exam's judgement. */
    private JsonObject fromExamResult(JsonObject result) {
        JsonObject exam = null;
        for (JsonElement e : state.seed.list("exam", "exams")) {
            JsonObject x = e.getAsJsonObject();
            if (str(x, "flagId").equals(str(result, "flagId")) && str(x, "typeId").equals(str(result, "typeId"))
                    && str(x, "levelId").equals(str(result, "levelId"))) {
                exam = x;
            }
        }
        JsonObject answers = result.has("answers") && result.get("answers").isJsonObject()
                ? result.getAsJsonObject("answers") : new JsonObject();
        JsonArray marks = result.has("is_true") && result.get("is_true").isJsonArray()
                ? result.getAsJsonArray("is_true") : new JsonArray();
        JsonArray questions = new JsonArray();
        if (exam != null && exam.has("questions")) {
            JsonArray all = exam.getAsJsonArray("questions");
            for (int i = 0; i < all.size(); i++) {
                JsonObject q = all.get(i).getAsJsonObject().deepCopy();
                q.addProperty("worker_answer", str(answers, String.valueOf(i + 1)));
                if (i < marks.size()) {
                    q.addProperty("is_true", str(marks.get(i).getAsJsonObject(), "is_true"));
                }
                questions.add(q);
            }
        }
        JsonObject paper = new JsonObject();
        paper.addProperty("id", "E" + str(result, "id"));
        paper.addProperty("name", str(result, "name"));
        paper.addProperty("date", str(result, "date"));
        paper.addProperty("achievement", str(result, "score"));
        paper.addProperty("pass", "1".equals(str(result, "pass")) ? "1" : "2");
        paper.addProperty("clear", str(result, "clear"));
        paper.add("questions", questions);
        return paper;
    }

    private static JsonArray questions(JsonObject test) {
        return test.has("questions") && test.get("questions").isJsonArray() ? test.getAsJsonArray("questions")
                : new JsonArray();
    }

    /** "0" unanswered, "1" right, "2" wrong (as judged when the paper was scored, else compared here). */
    private static String mark(JsonObject q) {
        if (q.has("is_true")) {
            return str(q, "is_true");
        }
        String worker = normal(str(q, "worker_answer"));
        if (worker.isEmpty()) {
            return "0";
        }
        return worker.equals(normal(str(q, "real_answer"))) ? "1" : "2";
    }

    private static String normal(String answer) {
        String s = answer.replace(",", "").replace(" ", "").toUpperCase(Locale.ROOT);
        if (s.matches("[A-Z]+")) {
            char[] c = s.toCharArray();
            Arrays.sort(c);
            return new String(c);
        }
        return answer.trim();
    }

    private static int indexOf(JsonArray list, String value) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAsString().equals(value)) {
                return i;
            }
        }
        return -1;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
