/* Stand-in for AndroidAutoSize's LogUtils (not served by any registry): only the member this app calls. */
package me.jessyan.autosize.utils;

import android.util.Log;

/** Error-level logging under the AndroidAutoSize tag. */
public class LogUtils {
    private static final String TAG = "AndroidAutoSize";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
