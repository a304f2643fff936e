/* Stand-in for the HDImageView library (not served by any registry): only the members this app calls, as an ImageView. */
package xyz.zpayh.hdimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * An image view taking its picture from a uri string: http(s) urls load through Glide, content and
 * resource uris through ImageView, and file uris or plain paths are decoded here, scaled down to at
 * most {@value #MAX_SIDE} pixels a side.
 */
public class HDImageView extends ImageView {

    private static final int MAX_SIDE = 2048;

    public HDImageView(Context context) {
        super(context);
    }

    public HDImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HDImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the picture at uri; a null or empty uri clears the view. */
    public void setImageURI(String uri) {
        if (uri == null || uri.isEmpty()) {
            setImageDrawable(null);
            return;
        }
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            Glide.with(this).load(uri).into(this);
            return;
        }
        if (uri.startsWith("content:") || uri.startsWith("android.resource:")) {
            setImageURI(Uri.parse(uri));
            return;
        }
        String path = uri.startsWith("file:") ? Uri.parse(uri).getPath() : uri;
        setImageBitmap(decode(path));
    }

    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
