/* Stand-in for the czxing barcode scanner (not served by any registry): only the members this app calls. */
package me.devilsen.czxing.util;

import android.content.Context;

/** Unit conversion for the scan box. */
public class BarCodeUtil {

    /** Density-independent pixels to pixels, rounded. */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
