/* Stand-in for PictureSelector 2.x (not served by any registry as v2): only the members this app calls. */
package com.luck.picture.lib.config;

/** Mime type choices for the camera. */
public final class PictureMimeType {

    private static final int TYPE_IMAGE = 1;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
