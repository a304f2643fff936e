/* Stand-in for PictureSelector 2.x (not served by any registry as v2): only the members this app calls. */
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The options of one preview or camera request. Preview-only options (download, rotate, scale,
 * eggs) are accepted but the plain preview has no use for them.
 */
public class PictureSelectionModel {

    private static PictureSelectionModel waiting;

    private final Activity activity;
    private ImageEngine imageEngine;
    private boolean compress;
    private int compressQuality = 90;
    private int minimumCompressSizeKb;
    private OnResultCallbackListener<LocalMedia> listener;

    PictureSelectionModel(Activity activity) {
        this.activity = activity;
    }

    public PictureSelectionModel isNotPreviewDownload(boolean notDownload) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel isPreviewImage(boolean preview) {
        return this;
    }

    public PictureSelectionModel isPreviewEggs(boolean eggs) {
        return this;
    }

    public PictureSelectionModel imageEngine(ImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    /** Older name of {@link #imageEngine(ImageEngine)}. */
    public PictureSelectionModel loadImageEngine(ImageEngine engine) {
        return imageEngine(engine);
    }

    public PictureSelectionModel isCompress(boolean compress) {
        this.compress = compress;
        return this;
    }

    /** Older name of {@link #isCompress(boolean)}. */
    public PictureSelectionModel compress(boolean compress) {
        return isCompress(compress);
    }

    /** JPEG quality (0-100) of a compressed photo. */
    public PictureSelectionModel compressQuality(int quality) {
        compressQuality = quality;
        return this;
    }

    /** Photos up to this many KB stay uncompressed. */
    public PictureSelectionModel minimumCompressSize(int sizeKb) {
        minimumCompressSizeKb = sizeKb;
        return this;
    }

    /** The stand-in's camera returns one photo per request, so single and multiple are the same. */
    public PictureSelectionModel selectionMode(int mode) {
        return this;
    }

    /** The stand-in has no confirm screen, so a photo always returns directly. */
    public PictureSelectionModel isSingleDirectReturn(boolean direct) {
        return this;
    }

    /** Shows the picture at position full screen in a dialog, loaded through the image engine. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        if (medias == null || position < 0 || position >= medias.size()) {
            return;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> dialog.dismiss());
        if (imageEngine != null) {
            imageEngine.loadImage(activity, medias.get(position).getPath(), imageView);
        }
        dialog.setContentView(imageView);
        dialog.show();
    }

    /** Waits for a photo (see {@link PictureSelector#deliver(String)}) and hands it to the listener. */
    public void forResult(OnResultCallbackListener<LocalMedia> listener) {
        this.listener = listener;
        waiting = this;
    }

    /**
     * Camera request whose result would come back to the activity under requestCode. No camera
     * opens and no result comes back; it only ends any earlier wait.
     */
    public void forResult(int requestCode) {
        waiting = null;
    }

    static boolean deliver(String path) {
        PictureSelectionModel model = waiting;
        if (model == null) {
            return false;
        }
        waiting = null;
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        media.setRealPath(path);
        media.setPosition(0);
        if (model.compress) {
            String compressed = model.compressFile(path);
            if (compressed != null) {
                media.setCompressed(true);
                media.setCompressPath(compressed);
            }
        }
        List<LocalMedia> result = new ArrayList<>();
        result.add(media);
        model.listener.onResult(result);
        return true;
    }

    /** JPEG-compresses a photo larger than the minimum size into the cache dir; null if left as is. */
    private String compressFile(String path) {
        File source = new File(path);
        if (source.length() <= minimumCompressSizeKb * 1024L) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        File target = new File(activity.getCacheDir(), "CMP_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(target)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, out)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return target.getAbsolutePath();
    }
}
