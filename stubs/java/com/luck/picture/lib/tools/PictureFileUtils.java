/* Stand-in for PictureSelector 2.x (not served by any registry as v2): only the members this app calls. */
package com.luck.picture.lib.tools;

import android.content.Context;

import java.io.File;

/** File housekeeping. */
public final class PictureFileUtils {

    private PictureFileUtils() {
    }

    /** Deletes the files (not the folders) directly in the app's cache dir, where compressed photos go. */
    public static void deleteAllCacheDirFile(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
