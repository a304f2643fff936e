/*
 * Tests photo attachments on a work order. A photo picked for a slot is uploaded to storage, its
 * URL is saved with the order, and reopening after freshDevice shows the same stored file.
 * photoRow polls, advancing the main looper, until a view tagged with the slot appears. photo
 * writes a small blue JPEG into the cache directory. takePhoto taps the slot's add button, hands
 * that file to the picture selector and waits for one more image URL in the box.
 */
package com.aldafen.order;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.aldafen.library.widget.AttachImageItem;
import com.aldafen.library.widget.ImageBox;
import com.aldafen.order.detail.mvp.ui.activity.OrderDetailActivity;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AttachmentTest extends OrderTestBase {

    /** The photo row tagged "fid:slot" on the screen, once its attachment section shows it. */
    public static AttachImageItem photoRow(Activity screen, String tag) {
        // A one-element array lets the lambda pass back the view it found, because a lambda can
        // only capture effectively final locals.
        View[] found = new View[1];
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Tags take the form fid:slot, for example F10008:整机照片 in the test below.
            found[0] = screen.getWindow().getDecorView().findViewWithTag(tag);
            return found[0] != null;
        });
        return (AttachImageItem) found[0];
    }

    /** A photo file as the camera would leave it. */
    static String photo(Activity detail) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // System.nanoTime in the file name gives each call its own file, so several photos in one
        // test never overwrite each other.
        File file = new File(detail.getCacheDir(), "camera_" + System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** Takes a photo for the row's slot with the camera (the picture-picker stand-in) and returns the uploaded URL. */
    public static String takePhoto(Activity detail, AttachImageItem row) throws Exception {
        ImageBox box = row.findViewById(R.id.imageBox);
        // The count taken before the pick is the index the new URL will take, so both the wait and
        // the return key on it.
        int before = box.getAllImages().size();
        click(viewWithDescription(box, "添加图片"));
        // The camera tap must come first so the selector has a pending pick to answer, and
        // deliver's result must be true.
        assertTrue(PictureSelector.deliver(photo(detail)));
        waitFor(() -> box.getAllImages().size() == before + 1);
        return box.getAllImages().get(before);
    }

    static View viewWithDescription(View root, String description) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    @Test
    public void aPhotoIsUploadedToTheStorageAndSavedWithTheOrder() throws Exception {
        OrderDetailActivity detail = openDetail(0, "GD24010008");
        toggleSection(detail, "完工信息");
        click(completionForm(detail, 0).findViewById(R.id.llServiceMode));
        tapInDialog("常规安装");
        toggleSection(detail, "附件上传");
        AttachImageItem machine = photoRow(detail, "F10008:整机照片");
        String url = takePhoto(detail, machine);
        // the SDK's public URL of an object on an IP endpoint keeps the host but not the port
        assertTrue(url, url.startsWith("http://127.0.0.1/app/upload/"));
        // The stored file name is the URL's last path segment, looked up in the local server's
        // files directory for the upload bucket.
        File stored = new File("stubs/server/files/oss/aldafen-app/app/upload/" + url.substring(url.lastIndexOf('/') + 1));
        assertTrue(stored.getPath(), stored.isFile() && stored.length() > 0);

        click(detail.findViewById(R.id.btSave));
        // Both levels are checked with has, so the poll returns false rather than throwing before
        // the save reaches the server.
        waitFor(() -> serverOrder("GD24010008").has("attachments")
                && serverOrder("GD24010008").getAsJsonObject("attachments").has("F10008"));
        JsonObject photo = serverOrder("GD24010008").getAsJsonObject("attachments").getAsJsonArray("F10008").get(0).getAsJsonObject();
        assertEquals("整机照片", photo.get("name").getAsString());

        // After freshDevice, the order is opened again and its photo is expected to come back from
        // the saved order data.
        freshDevice();
        OrderDetailActivity again = openDetail(0, "GD24010008");
        toggleSection(again, "完工信息");
        completionForm(again, 0);
        toggleSection(again, "附件上传");
        List<String> shown = ((ImageBox) photoRow(again, "F10008:整机照片").findViewById(R.id.imageBox)).getAllImages();
        assertEquals(1, shown.size());
        // the picture loads from the stand-in's OSS store
        try (java.io.InputStream in = new java.net.URL(shown.get(0)).openStream()) {
            // Byte-for-byte equality ties the displayed URL to the same file the upload stored.
            assertArrayEquals(java.nio.file.Files.readAllBytes(stored.toPath()), in.readAllBytes());
        }
    }
}
