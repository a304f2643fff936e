/* Stand-in for the czxing barcode scanner (not served by any registry): only the members this app calls. */
package me.devilsen.czxing.view;

import android.app.Activity;
import android.content.Intent;

import me.devilsen.czxing.code.BarcodeFormat;

/** The callbacks a scan screen makes to the app. */
public class ScanActivityDelegate {

    /** Picking a picture from the album instead of the camera. */
    public interface OnClickAlbumDelegate {
        void onClickAlbum(Activity activity);

        void onSelectData(int requestCode, Intent data);
    }

    /** A scanned code, with the screen that scanned it. */
    public interface OnScanDelegate {
        void onScanResult(Activity activity, String result, BarcodeFormat format);
    }

    /** A scanned code. */
    public interface OnScanResultDelegate {
        void onScanResult(String result, BarcodeFormat format);
    }
}
