/* Stand-in for PictureSelector 2.x (not served by any registry as v2): only the members this app calls. */
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

/** Loads a picture into a view; the app supplies one over Glide (GlideEngine). */
public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
