/* Stand-in for PictureSelector 2.x (not served by any registry as v2): only the members this app calls. There is no camera on this JVM: a photo reaches the app only through deliver(String). */
package com.luck.picture.lib;

import android.app.Activity;

import com.luck.picture.lib.style.PictureParameterStyle;

/**
 * Entry point: a picture preview or a camera shot. A camera request with a result listener waits for
 * {@link #deliver(String)}, the stand-in's input in place of a photo taken by the camera.
 */
public class PictureSelector {

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** Starts a preview setup. The plain preview has no themes, so the style is not used. */
    public PictureSelectionModel setPictureStyle(PictureParameterStyle style) {
        return new PictureSelectionModel(activity);
    }

    /** Starts a camera setup; the stand-in's camera only takes pictures, whatever the mime type. */
    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    /**
     * The stand-in's input: the file of a photo the (absent) camera took. It goes, compressed if the
     * request asked for it, to the listener of the last camera request, which then stops waiting.
     *
     * @return whether a waiting request took the photo
     */
    public static boolean deliver(String path) {
        return PictureSelectionModel.deliver(path);
    }
}
