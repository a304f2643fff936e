/* Stand-in for the app's backend (not available): the cmds of the training. */
package com.aldafen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Training: cmd 601 the categories and the recommended course sets (training home and the app's home), 620 the
 * banner, 602 the levels of a category with their lock, 603 the course sets of a level (or one, kc_id) with the
 * user's progress, 604 the courses of a set with done / not started and the unread count, 605 one course with
 * whether the user keeps it as a favourite. Data: seed/train.json {banners:[{image}], categories:[{id,name,image}],
 * levels:[{id,one_fid,name}] (in order within a category), course_sets:[{id,one_fid,two_fid,name,image,introduce,
 * details,plan,compendium,train_time,evaluate,recommend}], courses:[{id,three_fid,type (1 pdf, 2 video, 3 live),
 * name,content,image,memo,label,train_time}], readings:[{uid,train_id,type,start,end}], exams_passed:[{uid,
 * two_fid}]}; paths under /files/ are sent as absolute URLs.
 * <p>
 * Progress follows the readings: a course the user has started reading (cmd 636, see {@link #startReading}) is
 * done. A level is open when every earlier level of its category is done (all its courses read) and its
 * qualification exam passed ({@link #isExamPassed}); the first level is always open.
 */
public final class TrainCmds {
    private static final String MODULE = "train";
    private final State state;

    private TrainCmds(State state) {
        this.state = state;
    }

    public static void register(CmdRegistry registry, State state) {
        TrainCmds m = new TrainCmds(state);
        registry.add(601, m::home);
        registry.add(620, m::banners);
        registry.add(602, m::levels);
        registry.add(603, m::courseSets);
        registry.add(604, m::courses);
        registry.add(605, m::course);
    }

    // ---------------------------------------------------------------- hooks for the other modules' cmds

    /** The seed course with this id (a copy would lose changes: this is the stored object), or null. */
    public static JsonObject course(State state, String id) {
        return Seed.find(state.seed.list(MODULE, "courses"), "id", id);
    }

    /** The course as the replies show it: ids and names of its set, level and category, absolute URLs. */
    public static JsonObject courseView(State state, JsonObject course) {
        JsonObject set = Seed.find(state.seed.list(MODULE, "course_sets"), "id", str(course, "three_fid"));
        JsonObject level = set == null ? null : Seed.find(state.seed.list(MODULE, "levels"), "id", str(set, "two_fid"));
        JsonObject category = set == null ? null
                : Seed.find(state.seed.list(MODULE, "categories"), "id", str(set, "one_fid"));
        JsonObject out = course.deepCopy();
        out.addProperty("one_fid", set == null ? "" : str(set, "one_fid"));
        out.addProperty("two_fid", set == null ? "" : str(set, "two_fid"));
        out.addProperty("one_fid_name", category == null ? "" : str(category, "name"));
        out.addProperty("two_fid_name", level == null ? "" : str(level, "name"));
        out.addProperty("three_fid_name", set == null ? "" : str(set, "name"));
        out.addProperty("image", state.absUrl(str(course, "image")));
        out.addProperty("content", state.absUrl(str(course, "content")));
        return out;
    }

    /**
     * cmd 636's work: uid starts reading course trainId (type 1 pdf, 2 video, 3 live), which marks the course done.
     * False for an unknown course.
     */
    public static boolean startReading(State state, String uid, String trainId, int type) {
        if (course(state, trainId) == null) {
            return false;
        }
        JsonObject reading = new JsonObject();
        reading.addProperty("uid", uid);
        reading.addProperty("train_id", trainId);
        reading.addProperty("type", type);
        reading.addProperty("start", now());
        state.seed.list(MODULE, "readings").add(reading);
        return true;
    }

    /** cmd 637's work: ends uid's open reading of trainId. False when none is open. */
    public static boolean endReading(State state, String uid, String trainId) {
        JsonArray readings = state.seed.list(MODULE, "readings");
        for (int i = readings.size() - 1; i >= 0; i--) {
            JsonObject r = readings.get(i).getAsJsonObject();
            if (uid.equals(str(r, "uid")) && trainId.equals(str(r, "train_id")) && !r.has("end")) {
                r.addProperty("end", now());
                return true;
            }
        }
        return false;
    }

    /** Whether uid has read (started reading) course trainId. */
    public static boolean hasRead(State state, String uid, String trainId) {
        for (JsonElement e : state.seed.list(MODULE, "readings")) {
            JsonObject r = e.getAsJsonObject();
            if (uid.equals(str(r, "uid")) && trainId.equals(str(r, "train_id"))) {
                return true;
            }
        }
        return false;
    }

    /** For the exams: uid passed the qualification exam of level levelId (a two_fid); opens the next level. */
    public static void examPassed(State state, String uid, String levelId) {
        if (isExamPassed(state, uid, levelId)) {
            return;
        }
        JsonObject passed = new JsonObject();
        passed.addProperty("uid", uid);
        passed.addProperty("two_fid", levelId);
        state.seed.list(MODULE, "exams_passed").add(passed);
    }

    /**
     * Whether uid passed the qualification exam of level levelId: recorded by {@link #examPassed}, or a passed
     * qualification exam among the exams' results (seed/exam.json results:[{uid, flagId 4, typeId, levelId,
     * pass 1}]) whose typeId is the level's category and levelId its rank (1-based) in the category.
     */
    public static boolean isExamPassed(State state, String uid, String levelId) {
        for (JsonElement e : state.seed.list(MODULE, "exams_passed")) {
            JsonObject p = e.getAsJsonObject();
            if (uid.equals(str(p, "uid")) && levelId.equals(str(p, "two_fid"))) {
                return true;
            }
        }
        JsonObject level = Seed.find(state.seed.list(MODULE, "levels"), "id", levelId);
        if (level == null || !new File(state.seed.dir(), "exam.json").isFile()) {
            return false;
        }
        String oneFid = str(level, "one_fid");
        int rank = 0;
        for (JsonElement e : state.seed.list(MODULE, "levels")) {
            if (oneFid.equals(str(e.getAsJsonObject(), "one_fid"))) {
                rank++;
                if (e.getAsJsonObject() == level) {
                    break;
                }
            }
        }
        for (JsonElement e : state.seed.list("exam", "results")) {
            JsonObject r = e.getAsJsonObject();
            if (uid.equals(str(r, "uid")) && "4".equals(str(r, "flagId")) && oneFid.equals(str(r, "typeId"))
                    && String.valueOf(rank).equals(str(r, "levelId")) && "1".equals(str(r, "pass"))) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- cmds

    /** cmd 601 {page, limit}: {list: all categories, recommend: the page of the recommended course sets}. */
    private Reply home(Req req) {
        JsonArray categories = new JsonArray();
        for (JsonElement e : list("categories")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("image", state.absUrl(str(c, "image")));
            categories.add(c);
        }
        JsonArray recommended = new JsonArray();
        for (JsonElement e : list("course_sets")) {
            JsonObject set = e.getAsJsonObject();
            if ("1".equals(str(set, "recommend"))) {
                JsonObject r = new JsonObject();
                r.addProperty("id", str(set, "id"));
                r.addProperty("name", str(set, "name"));
                r.addProperty("image", state.absUrl(str(set, "image")));
                r.addProperty("one_fid", str(set, "one_fid"));
                r.addProperty("two_fid", str(set, "two_fid"));
                recommended.add(r);
            }
        }
        JsonObject content = new JsonObject();
        content.add("list", categories);
        content.add("recommend", req.pageOf(recommended));
        return Reply.ok(content);
    }

    /** cmd 620: the banner pictures. */
    private Reply banners(Req req) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("banners")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.addProperty("image", state.absUrl(str(b, "image")));
            out.add(b);
        }
        return Reply.ok(out);
    }

    /** cmd 602 {one_fid, page, limit}: {list: the category's levels, open_flag 1 open / 2 locked, courseList}. */
    private Reply levels(Req req) {
        String oneFid = req.str("one_fid");
        JsonObject category = Seed.find(list("categories"), "id", oneFid);
        if (category == null) {
            return Reply.fail("培训分类不存在");
        }
        JsonArray levels = new JsonArray();
        boolean open = true;
        for (JsonElement e : list("levels")) {
            JsonObject level = e.getAsJsonObject();
            if (!oneFid.equals(str(level, "one_fid"))) {
                continue;
            }
            String id = str(level, "id");
            JsonObject l = new JsonObject();
            l.addProperty("id", id);
            l.addProperty("name", str(level, "name"));
            l.addProperty("one_fid", oneFid);
            l.addProperty("one_fid_name", str(category, "name"));
            l.addProperty("open_flag", open ? 1 : 2);
            JsonArray sets = new JsonArray();
            for (JsonElement s : list("course_sets")) {
                if (id.equals(str(s.getAsJsonObject(), "two_fid"))) {
                    sets.add(setView(req.uid, s.getAsJsonObject()));
                }
            }
            l.add("courseList", sets);
            levels.add(l);
            // the next level opens once this one is done and its qualification exam passed
            open = open && levelDone(req.uid, id) && isExamPassed(state, req.uid, id);
        }
        return Reply.ok(listContent(req.pageOf(levels)));
    }

    /** cmd 603 {one_fid, two_fid, [kc_id], page, limit}: {list: the level's course sets (or set kc_id) with jd %}. */
    private Reply courseSets(Req req) {
        String oneFid = req.str("one_fid");
        String twoFid = req.str("two_fid");
        String kcId = req.str("kc_id");
        JsonArray sets = new JsonArray();
        for (JsonElement e : list("course_sets")) {
            JsonObject set = e.getAsJsonObject();
            if (oneFid.equals(str(set, "one_fid")) && twoFid.equals(str(set, "two_fid"))
                    && (kcId.isEmpty() || kcId.equals(str(set, "id")))) {
                sets.add(setView(req.uid, set));
            }
        }
        return Reply.ok(listContent(req.pageOf(sets)));
    }

    /** cmd 604 {one_fid, two_fid, three_fid, page, limit}: {wd: unread courses of the set, list: its courses}. */
    private Reply courses(Req req) {
        JsonObject set = Seed.find(list("course_sets"), "id", req.str("three_fid"));
        if (set == null || !req.str("one_fid").equals(str(set, "one_fid"))
                || !req.str("two_fid").equals(str(set, "two_fid"))) {
            return Reply.fail("课程不存在");
        }
        JsonArray courses = new JsonArray();
        int unread = 0;
        for (JsonObject course : coursesOf(str(set, "id"))) {
            boolean read = hasRead(state, req.uid, str(course, "id"));
            JsonObject c = courseView(state, course);
            c.addProperty("complete", read ? 1 : 2);
            courses.add(c);
            if (!read) {
                unread++;
            }
        }
        JsonObject content = new JsonObject();
        content.addProperty("wd", unread);
        content.add("list", req.pageOf(courses));
        return Reply.ok(content);
    }

    /** cmd 605 {id}: {list: the course, recommend 1 when the user keeps it as a favourite, else 2}. */
    private Reply course(Req req) {
        JsonObject course = course(state, req.str("id"));
        if (course == null) {
            return Reply.fail("课程不存在");
        }
        JsonObject c = courseView(state, course);
        c.addProperty("recommend", UserCmds.isFavourite(state, req.uid, str(course, "id")) ? 1 : 2);
        JsonObject content = new JsonObject();
        content.add("list", c);
        return Reply.ok(content);
    }

    // ---------------------------------------------------------------- helpers

    private JsonArray list(String key) {
        return state.seed.list(MODULE, key);
    }

    private static JsonObject listContent(JsonArray list) {
        JsonObject content = new JsonObject();
        content.add("list", list);
        return content;
    }

    private List<JsonObject> coursesOf(String setId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : list("courses")) {
            if (setId.equals(str(e.getAsJsonObject(), "three_fid"))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** Percent of the set's courses uid has read (0 for a set without courses). */
    private int progress(String uid, String setId) {
        List<JsonObject> courses = coursesOf(setId);
        if (courses.isEmpty()) {
            return 0;
        }
        int read = 0;
        for (JsonObject c : courses) {
            if (hasRead(state, uid, str(c, "id"))) {
                read++;
            }
        }
        return read * 100 / courses.size();
    }

    private boolean levelDone(String uid, String levelId) {
        for (JsonElement e : list("course_sets")) {
            JsonObject set = e.getAsJsonObject();
            if (levelId.equals(str(set, "two_fid")) && progress(uid, str(set, "id")) < 100) {
                return false;
            }
        }
        return true;
    }

    private JsonObject setView(String uid, JsonObject set) {
        JsonObject s = set.deepCopy();
        s.remove("recommend");
        s.addProperty("image", state.absUrl(str(set, "image")));
        s.addProperty("jd", progress(uid, str(set, "id")));
        JsonObject category = Seed.find(list("categories"), "id", str(set, "one_fid"));
        JsonObject level = Seed.find(list("levels"), "id", str(set, "two_fid"));
        s.addProperty("one_fid_name", category == null ? "" : str(category, "name"));
        s.addProperty("two_fid_name", level == null ? "" : str(level, "name"));
        return s;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
