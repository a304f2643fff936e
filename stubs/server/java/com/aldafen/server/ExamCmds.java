/* Stand-in for the app's backend (not available): the cmds of the exams. */
package com.aldafen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Cmds of the exams: 606 exam centre, 607 exams of a kind, 624 intro and gate, 628 one question,
 * 629 answers (push 1: practice answers kept; push 2: the paper scored), 625 a wrong practice
 * answer into the wrong book, 630 question count (del_flag 1 starts over, 2 resumes).
 * <p>
 * Data: seed/exam.json {kinds:[{code, kind, name}] (code = the app's ExamTypeEnum code, kind one of
 * exercise, wrong_book, mock, aptitude), banner:[{image}], levels:[{id, name}] (the tabs of 607),
 * exams:[{flagId, typeId, levelId, name, image, minutes, target, passScore, maxAttempts, openDate,
 * closeDate, questions:[{problem_id, category ("1" single, "2" multiple choice, "3" true/false,
 * "5" fill-in), content, title_image, option, real_answer, score}]}]}. An exam is known by
 * flagId + typeId + levelId; a wrong book (kind wrong_book) has no questions of its own: it serves
 * the questions its user answered wrong in the practice of the same typeId + levelId.
 * <p>
 * What users do is kept in exam.json's memory too, so other modules can read it:
 * sessions:[{uid, flagId, typeId, levelId, startedAt (ms), answers:{sort: answer}}] (the answers
 * being given now), wrong:[{uid, typeId, levelId, flagId, problem_id, wrong_answer}] (the wrong
 * book), results:[{id, uid, flagId, typeId, levelId, name, date, score, total, pass (1/0),
 * answers:{sort: answer}, is_true:[{sort, is_true}] ("1" right, "2" wrong, "0" blank),
 * clear (1 once the paper was cleared for a new try)}] (the scored papers, newest last).
 */
public final class ExamCmds {
    private static final String EXERCISE = "exercise";
    private static final String WRONG_BOOK = "wrong_book";
    private static final String MOCK = "mock";
    private static final String APTITUDE = "aptitude";

    private final State state;
    private final JsonArray exams;
    private final JsonArray sessions;
    private final JsonArray wrong;
    private final JsonArray results;

    private ExamCmds(State state) {
        this.state = state;
        this.exams = state.seed.list("exam", "exams");
        this.sessions = state.seed.list("exam", "sessions");
        this.wrong = state.seed.list("exam", "wrong");
        this.results = state.seed.list("exam", "results");
    }

    public static void register(CmdRegistry registry, State state) {
        ExamCmds m = new ExamCmds(state);
        registry.add(606, m::examCenter);
        registry.add(607, m::examList);
        registry.add(624, m::intro);
        registry.add(625, m::saveWrong);
        registry.add(628, m::question);
        registry.add(629, m::answers);
        registry.add(630, m::count);
    }

    /** cmd 606: the exam kinds and the banner. */
    private Reply examCenter(Req req) {
        JsonArray list = new JsonArray();
        for (JsonElement e : state.seed.list("exam", "kinds")) {
            JsonObject k = e.getAsJsonObject();
            JsonObject type = new JsonObject();
            type.add("id", k.get("code"));
            type.add("name", k.get("name"));
            list.add(type);
        }
        JsonArray banner = new JsonArray();
        for (JsonElement e : state.seed.list("exam", "banner")) {
            JsonObject b = new JsonObject();
            b.addProperty("image", state.absUrl(e.getAsJsonObject().get("image").getAsString()));
            banner.add(b);
        }
        JsonObject content = new JsonObject();
        content.add("list", list);
        content.add("banner", banner);
        return Reply.ok(content);
    }

    /** cmd 607 {id: kind code}: that kind's exams, one tab per level, with the user's score. */
    private Reply examList(Req req) {
        int code = req.integer("id", -1);
        if (kindOf(code) == null) {
            return Reply.fail("没有该类考试");
        }
        JsonObject tabs = new JsonObject();
        for (JsonElement l : state.seed.list("exam", "levels")) {
            JsonObject level = l.getAsJsonObject();
            JsonArray row = new JsonArray();
            for (JsonElement e : exams) {
                JsonObject exam = e.getAsJsonObject();
                if (exam.get("flagId").getAsInt() == code && exam.get("levelId").getAsInt() == level.get("id").getAsInt()) {
                    row.add(listItem(req.uid, exam));
                }
            }
            if (row.size() > 0) {
                tabs.add(level.get("name").getAsString(), row);
            }
        }
        return Reply.ok(tabs);
    }

    private JsonObject listItem(String uid, JsonObject exam) {
        JsonObject item = new JsonObject();
        item.add("typeId", exam.get("typeId"));
        item.add("levelId", exam.get("levelId"));
        item.add("flagId", exam.get("flagId"));
        item.add("name", exam.get("name"));
        int minutes = intOf(exam, "minutes", 0);
        item.addProperty("time", minutes > 0 ? "考试时长：" + minutes + "分钟" : "");
        // A mock exam's row shows the user's score of the paper not yet cleared, 0 before any.
        JsonObject last = latestResult(uid, exam);
        item.addProperty("score", String.valueOf(last != null && intOf(last, "clear", 0) == 0 ? intOf(last, "score", 0) : 0));
        item.addProperty("image", state.absUrl(exam.get("image").getAsString()));
        return item;
    }

    /**
     * cmd 624 {flag_id, type_id, level_id}: target, question types, total score and time, the state of
     * a qualification exam (examFlag 1 may be taken, 2 no attempts left: show the end) or of a mock
     * exam (mn_over 1 a paper to review, 2 start), and the gate: not yet open, closed, or already
     * passed (a qualification exam) stops the user with a message.
     */
    private Reply intro(Req req) {
        JsonObject exam = exam(req);
        if (exam == null) {
            return Reply.fail("没有找到该考试");
        }
        JsonArray questions = exam.getAsJsonArray("questions");
        Set<String> categories = new LinkedHashSet<>();
        for (JsonElement q : questions) {
            categories.add(categoryName(q.getAsJsonObject().get("category").getAsString()));
        }
        JsonObject content = new JsonObject();
        content.addProperty("target", exam.get("target").getAsString());
        content.addProperty("category", String.join("、", categories));
        content.addProperty("score", String.valueOf(totalScore(exam)));
        content.addProperty("time", intOf(exam, "minutes", 0) * 60000);
        JsonObject last = latestResult(req.uid, exam);
        content.addProperty("mn_over", last != null && intOf(last, "clear", 0) == 0 ? 1 : 2);
        content.addProperty("examFlag", APTITUDE.equals(kind(exam)) && attemptsLeft(req.uid, exam) <= 0 ? 2 : 1);
        String gate = gate(req.uid, exam);
        content.addProperty("canStart", gate == null);
        content.addProperty("message", gate == null ? "" : gate);
        return Reply.ok(content);
    }

    /** Why the user may not take this exam now, or null when they may. */
    private String gate(String uid, JsonObject exam) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        String open = strOf(exam, "openDate");
        String close = strOf(exam, "closeDate");
        if (!open.isEmpty() && today.compareTo(open) < 0) {
            return "该考试尚未开放，开放时间：" + open;
        }
        if (!close.isEmpty() && today.compareTo(close) > 0) {
            return "该考试已于" + close + "结束";
        }
        if (APTITUDE.equals(kind(exam)) && passed(uid, exam)) {
            return "您已通过" + exam.get("name").getAsString() + "，无需再考";
        }
        return null;
    }

    /**
     * cmd 630 {flag_id, type_id, level_id, del_flag}: the question count. del_flag 1 starts over: the
     * answers given so far are dropped, a mock paper is cleared for a new try, and a wrong book
     * first lets go of the questions answered right in it. is_true: each question's result in the
     * mock paper to review (else in the answers given so far); time_flag: the ms left in a timed
     * exam (0 when none is running).
     */
    private Reply count(Req req) {
        JsonObject exam = exam(req);
        if (exam == null) {
            return Reply.fail("没有找到该考试");
        }
        String kind = kind(exam);
        boolean startOver = "1".equals(req.str("del_flag"));
        if (startOver) {
            if (WRONG_BOOK.equals(kind)) {
                dropRightWrongQuestions(req.uid, exam);
            }
            if (MOCK.equals(kind)) {
                JsonObject last = latestResult(req.uid, exam);
                if (last != null) {
                    last.addProperty("clear", 1);
                }
            }
            sessions.remove(session(req.uid, exam, false));
        }
        JsonObject session = session(req.uid, exam, true);
        List<JsonObject> questions = questions(req.uid, exam);
        JsonObject last = latestResult(req.uid, exam);
        JsonObject content = new JsonObject();
        content.addProperty("num", questions.size());
        if (MOCK.equals(kind) && last != null && intOf(last, "clear", 0) == 0) {
            content.add("is_true", last.get("is_true").deepCopy());
        } else {
            content.add("is_true", judge(questions, session.getAsJsonObject("answers")));
        }
        long left = 0;
        int minutes = intOf(exam, "minutes", 0);
        if (minutes > 0) {
            left = Math.max(0, session.get("startedAt").getAsLong() + minutes * 60000L - System.currentTimeMillis());
        }
        content.addProperty("time_flag", left);
        if (questions.isEmpty()) {
            return Reply.ok(content).msg(WRONG_BOOK.equals(kind) ? "错题本中没有试题" : "该考试没有试题");
        }
        return Reply.ok(content);
    }

    /**
     * cmd 628 {flag_id, type_id, level_id, sort}: question sort (from 1), with the user's answer: the
     * one in the mock paper to review, else the one given so far.
     */
    private Reply question(Req req) {
        JsonObject exam = exam(req);
        if (exam == null) {
            return Reply.fail("没有找到该考试");
        }
        String gate = gate(req.uid, exam);
        if (gate != null) {
            return Reply.fail(gate);
        }
        List<JsonObject> questions = questions(req.uid, exam);
        int sort = req.integer("sort", 0);
        if (sort < 1 || sort > questions.size()) {
            return Reply.fail("没有第" + sort + "题");
        }
        JsonObject q = questions.get(sort - 1).deepCopy();
        q.remove("score");
        String answer = "";
        JsonObject last = latestResult(req.uid, exam);
        if (MOCK.equals(kind(exam)) && last != null && intOf(last, "clear", 0) == 0) {
            answer = strOf(last.getAsJsonObject("answers"), String.valueOf(sort));
        } else {
            answer = strOf(session(req.uid, exam, true).getAsJsonObject("answers"), String.valueOf(sort));
        }
        q.addProperty("worker_answer", answer);
        q.addProperty("sort", String.valueOf(sort));
        if (q.has("title_image") && !q.get("title_image").getAsString().isEmpty()) {
            q.addProperty("title_image", state.absUrl(q.get("title_image").getAsString()));
        }
        return Reply.ok(q);
    }

    /**
     * cmd 629 {flag_id, type_id, level_id, push, worker_answer:["sort|||answer"...]}. push 1 keeps the
     * answers (practice, wrong book) and says which were right; push 2 scores the whole paper
     * against the right answers, keeps it as the user's result and starts the answers over.
     */
    private Reply answers(Req req) {
        JsonObject exam = exam(req);
        if (exam == null) {
            return Reply.fail("没有找到该考试");
        }
        List<JsonObject> questions = questions(req.uid, exam);
        JsonObject session = session(req.uid, exam, true);
        JsonObject given = session.getAsJsonObject("answers");
        for (JsonElement e : req.array("worker_answer")) {
            String line = e.getAsString();
            int split = line.indexOf("|||");
            if (split > 0) {
                given.addProperty(line.substring(0, split).trim(), line.substring(split + 3));
            }
        }
        JsonObject result = new JsonObject();
        if (req.integer("push", 1) != 2) {
            int score = 0;
            for (JsonElement e : req.array("worker_answer")) {
                String line = e.getAsString();
                int sort = parseSort(line);
                if (sort >= 1 && sort <= questions.size() && right(questions.get(sort - 1), given.has(String.valueOf(sort)) ? given.get(String.valueOf(sort)).getAsString() : "")) {
                    score += intOf(questions.get(sort - 1), "score", 0);
                }
            }
            result.addProperty("message", score > 0 ? "回答正确" : "回答错误");
            result.addProperty("success", 1);
            result.addProperty("score", score);
            return Reply.ok(result);
        }
        String gate = gate(req.uid, exam);
        if (gate != null) {
            result.addProperty("message", gate);
            result.addProperty("success", 0);
            result.addProperty("score", 0);
            return Reply.ok(result);
        }
        int score = 0;
        for (int i = 0; i < questions.size(); i++) {
            if (right(questions.get(i), strOf(given, String.valueOf(i + 1)))) {
                score += intOf(questions.get(i), "score", 0);
            }
        }
        JsonObject paper = new JsonObject();
        paper.addProperty("id", results.size() + 1);
        paper.addProperty("uid", req.uid);
        paper.add("flagId", exam.get("flagId"));
        paper.add("typeId", exam.get("typeId"));
        paper.add("levelId", exam.get("levelId"));
        paper.add("name", exam.get("name"));
        paper.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()));
        paper.addProperty("score", score);
        paper.addProperty("total", questions.size());
        paper.addProperty("pass", score >= intOf(exam, "passScore", 60) ? 1 : 0);
        paper.add("answers", given.deepCopy());
        paper.add("is_true", judge(questions, given));
        paper.addProperty("clear", 0);
        results.add(paper);
        sessions.remove(session);
        result.addProperty("message", "交卷成功，得分" + score + "分");
        result.addProperty("success", 1);
        result.addProperty("score", score);
        return Reply.ok(result);
    }

    /** cmd 625 {flag_id, type_id, level_id, problem_id, wrong_answer}: a practice question answered wrong. */
    private Reply saveWrong(Req req) {
        JsonObject exam = exam(req);
        String problemId = req.str("problem_id");
        if (exam == null || findQuestion(exam, problemId) == null) {
            return Reply.fail("没有该试题");
        }
        JsonObject entry = wrongEntry(req.uid, exam, problemId);
        if (entry == null) {
            entry = new JsonObject();
            entry.addProperty("uid", req.uid);
            entry.add("typeId", exam.get("typeId"));
            entry.add("levelId", exam.get("levelId"));
            entry.add("flagId", exam.get("flagId"));
            entry.addProperty("problem_id", problemId);
            wrong.add(entry);
        }
        entry.addProperty("wrong_answer", req.str("wrong_answer"));
        return Reply.ok().msg("已加入错题本");
    }

    // ---- the questions of an exam and the user's records ----

    /** The exam's questions; a wrong book's are the user's wrong practice questions of its type and level. */
    private List<JsonObject> questions(String uid, JsonObject exam) {
        List<JsonObject> list = new ArrayList<>();
        if (!WRONG_BOOK.equals(kind(exam))) {
            for (JsonElement q : exam.getAsJsonArray("questions")) {
                list.add(q.getAsJsonObject());
            }
            return list;
        }
        for (JsonElement e : wrong) {
            JsonObject w = e.getAsJsonObject();
            if (uid.equals(w.get("uid").getAsString()) && sameTypeAndLevel(w, exam)) {
                JsonObject source = exam(w.get("flagId").getAsInt(), w.get("typeId").getAsInt(), w.get("levelId").getAsInt());
                JsonObject q = source == null ? null : findQuestion(source, w.get("problem_id").getAsString());
                if (q != null) {
                    list.add(q);
                }
            }
        }
        return list;
    }

    /** Starting a wrong book over: the questions answered right in it leave the book. */
    private void dropRightWrongQuestions(String uid, JsonObject exam) {
        JsonObject session = session(uid, exam, false);
        if (session == null) {
            return;
        }
        JsonObject given = session.getAsJsonObject("answers");
        List<JsonObject> questions = questions(uid, exam);
        Set<String> right = new HashSet<>();
        for (int i = 0; i < questions.size(); i++) {
            if (right(questions.get(i), strOf(given, String.valueOf(i + 1)))) {
                right.add(questions.get(i).get("problem_id").getAsString());
            }
        }
        for (int i = wrong.size() - 1; i >= 0; i--) {
            JsonObject w = wrong.get(i).getAsJsonObject();
            if (uid.equals(w.get("uid").getAsString()) && sameTypeAndLevel(w, exam) && right.contains(w.get("problem_id").getAsString())) {
                wrong.remove(i);
            }
        }
    }

    private JsonObject wrongEntry(String uid, JsonObject exam, String problemId) {
        for (JsonElement e : wrong) {
            JsonObject w = e.getAsJsonObject();
            if (uid.equals(w.get("uid").getAsString()) && sameTypeAndLevel(w, exam) && problemId.equals(w.get("problem_id").getAsString())) {
                return w;
            }
        }
        return null;
    }

    /** The user's answers being given in this exam (made, started now, when create and none). */
    private JsonObject session(String uid, JsonObject exam, boolean create) {
        for (JsonElement e : sessions) {
            JsonObject s = e.getAsJsonObject();
            if (uid.equals(s.get("uid").getAsString()) && sameExam(s, exam)) {
                return s;
            }
        }
        if (!create) {
            return null;
        }
        JsonObject s = new JsonObject();
        s.addProperty("uid", uid);
        s.add("flagId", exam.get("flagId"));
        s.add("typeId", exam.get("typeId"));
        s.add("levelId", exam.get("levelId"));
        s.addProperty("startedAt", System.currentTimeMillis());
        s.add("answers", new JsonObject());
        sessions.add(s);
        return s;
    }

    /** The user's newest scored paper of this exam, or null. */
    private JsonObject latestResult(String uid, JsonObject exam) {
        JsonObject last = null;
        for (JsonElement e : results) {
            JsonObject r = e.getAsJsonObject();
            if (uid.equals(r.get("uid").getAsString()) && sameExam(r, exam)) {
                last = r;
            }
        }
        return last;
    }

    private boolean passed(String uid, JsonObject exam) {
        for (JsonElement e : results) {
            JsonObject r = e.getAsJsonObject();
            if (uid.equals(r.get("uid").getAsString()) && sameExam(r, exam) && intOf(r, "pass", 0) == 1) {
                return true;
            }
        }
        return false;
    }

    private int attemptsLeft(String uid, JsonObject exam) {
        int used = 0;
        for (JsonElement e : results) {
            JsonObject r = e.getAsJsonObject();
            if (uid.equals(r.get("uid").getAsString()) && sameExam(r, exam)) {
                used++;
            }
        }
        return intOf(exam, "maxAttempts", Integer.MAX_VALUE) - used;
    }

    /** Each question's result: "1" right, "2" wrong, "0" not answered. */
    private static JsonArray judge(List<JsonObject> questions, JsonObject given) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < questions.size(); i++) {
            String answer = strOf(given, String.valueOf(i + 1));
            JsonObject one = new JsonObject();
            one.addProperty("sort", String.valueOf(i + 1));
            one.addProperty("is_true", blank(answer) ? "0" : right(questions.get(i), answer) ? "1" : "2");
            out.add(one);
        }
        return out;
    }

    /**
     * Whether answer is the question's right answer: multiple choice in any order, fill-in blank by
     * blank (both comma-separated), spaces around parts ignored.
     */
    private static boolean right(JsonObject question, String answer) {
        if (blank(answer)) {
            return false;
        }
        String real = question.get("real_answer").getAsString();
        List<String> want = parts(real);
        List<String> got = parts(answer);
        if ("2".equals(question.get("category").getAsString())) {
            return new HashSet<>(want).equals(new HashSet<>(got)) && want.size() == got.size();
        }
        return want.equals(got);
    }

    private static List<String> parts(String s) {
        List<String> out = new ArrayList<>();
        for (String p : Arrays.asList(s.split(",", -1))) {
            out.add(p.trim());
        }
        return out;
    }

    private static boolean blank(String answer) {
        return answer == null || answer.replace(",", "").trim().isEmpty();
    }

    private static int parseSort(String line) {
        int split = line.indexOf("|||");
        try {
            return split > 0 ? Integer.parseInt(line.substring(0, split).trim()) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static int totalScore(JsonObject exam) {
        int total = 0;
        for (JsonElement q : exam.getAsJsonArray("questions")) {
            total += intOf(q.getAsJsonObject(), "score", 0);
        }
        return total;
    }

    private static String categoryName(String category) {
        Map<String, String> names = new LinkedHashMap<>();
        names.put("1", "单选题");
        names.put("2", "多选题");
        names.put("3", "判断题");
        names.put("4", "问答题");
        names.put("5", "填空题");
        return names.containsKey(category) ? names.get(category) : category;
    }

    // ---- seed lookups ----

    private JsonObject exam(Req req) {
        return exam(req.integer("flag_id", -1), req.integer("type_id", -1), req.integer("level_id", -1));
    }

    private JsonObject exam(int flagId, int typeId, int levelId) {
        for (JsonElement e : exams) {
            JsonObject exam = e.getAsJsonObject();
            if (exam.get("flagId").getAsInt() == flagId && exam.get("typeId").getAsInt() == typeId
                    && exam.get("levelId").getAsInt() == levelId) {
                return exam;
            }
        }
        return null;
    }

    private static JsonObject findQuestion(JsonObject exam, String problemId) {
        return Seed.find(exam.getAsJsonArray("questions"), "problem_id", problemId);
    }

    private String kind(JsonObject exam) {
        return kindOf(exam.get("flagId").getAsInt());
    }

    private String kindOf(int code) {
        JsonObject k = Seed.find(state.seed.list("exam", "kinds"), "code", String.valueOf(code));
        return k == null ? null : k.get("kind").getAsString();
    }

    private static boolean sameExam(JsonObject record, JsonObject exam) {
        return record.get("flagId").getAsInt() == exam.get("flagId").getAsInt() && sameTypeAndLevel(record, exam);
    }

    private static boolean sameTypeAndLevel(JsonObject record, JsonObject exam) {
        return record.get("typeId").getAsInt() == exam.get("typeId").getAsInt()
                && record.get("levelId").getAsInt() == exam.get("levelId").getAsInt();
    }

    private static int intOf(JsonObject o, String key, int def) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : def;
    }

    private static String strOf(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
