/* Stand-in for the Toasty library (not served by any registry): only the members this app calls, as plain Toasts. */
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts made with Toast.makeText. a(ctx, msg) is the normal toast; a/b/c/d with a duration are
 * success/error/warning/info, which here differ only by the Toasty styling they would carry.
 */
public class Toasty {

    public static Toast a(Context context, CharSequence message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast a(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast b(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast c(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast d(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
