/* Stand-in for the app's backend (not available): its data, loaded from the seed files beside it. */
package com.aldafen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The seed data: one JSON object per module in &lt;seed dir&gt;/&lt;module&gt;.json (user.json, later home.json,
 * knowledge.json, order.json, message.json...), loaded once per server into memory. Handlers read and change
 * these objects in place: that is the server's state until it stops; the files are never written.
 * Seed dir: setting aldafen.seedDir, else stubs/server/seed relative to the working directory.
 */
public final class Seed {
    private final File dir;
    private final Map<String, JsonObject> modules = new HashMap<String, JsonObject>();

    public Seed(File dir) {
        this.dir = dir;
    }

    public static File defaultDir() {
        return new File(System.getProperty("aldafen.seedDir", "stubs/server/seed"));
    }

    public File dir() {
        return dir;
    }

    /** The module's data (&lt;dir&gt;/&lt;name&gt;.json), loaded on first use; a missing file is an error. */
    public synchronized JsonObject module(String name) {
        JsonObject data = modules.get(name);
        if (data == null) {
            File file = new File(dir, name + ".json");
            try (Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
                data = new JsonParser().parse(in).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("seed file " + file.getAbsolutePath() + " not readable", e);
            }
            modules.put(name, data);
        }
        return data;
    }

    /** The array module.key (created empty when the file has none, so adding to it persists). */
    public JsonArray list(String module, String key) {
        JsonObject data = module(module);
        if (!data.has(key) || !data.get(key).isJsonArray()) {
            data.add(key, new JsonArray());
        }
        return data.getAsJsonArray(key);
    }

    /** The first object in list whose field equals value (compared as text), or null. */
    public static JsonObject find(JsonArray list, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : list) {
            if (e.isJsonObject()) {
                JsonElement f = e.getAsJsonObject().get(field);
                if (f != null && f.isJsonPrimitive() && value.equals(f.getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
