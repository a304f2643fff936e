/* Stand-in for the aop-arms library (not served by any registry): only the members this app calls. */
package cn.com.superLei.aoparms.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/** A cache of Serializable objects, one file per key under the app's cache dir. */
public class ArmsCache {
    private final File dir;

    private ArmsCache(File dir) {
        this.dir = dir;
    }

    public static ArmsCache get(Context context) {
        return new ArmsCache(new File(context.getCacheDir(), "ArmsCache"));
    }

    /** Stores value under key; a value that cannot be written leaves no entry. */
    public void put(String key, Serializable value) {
        File file = new File(dir, key);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (IOException e) {
            file.delete();
        }
    }

    /** The object cached under key, or null when there is none or it cannot be read. */
    public Object b(String key) {
        File file = new File(dir, key);
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }
}
