/* Stand-in for the czxing barcode scanner (not served by any registry): only the members this app calls. There is no camera on this JVM: start() opens no scan screen, and a code reaches the app only through scanned(String). */
package me.devilsen.czxing;

import android.app.Activity;
import android.content.Context;

import java.util.List;

import me.devilsen.czxing.view.ScanActivityDelegate;

/**
 * Scanner options set fluently and kept, then start(). The started scanner waits for
 * {@link #scanned(String)}, the stand-in's input in place of a camera frame, which hands the code to
 * its result delegate once.
 */
public class Scanner {

    private static Scanner started;

    private final Context context;
    private int borderColor;
    private int cornerColor;
    private int borderSize;
    private List<Integer> scanLineColors;
    private int scanMode;
    private boolean showAlbum;
    private String scanNoticeText;
    private String flashLightOnText;
    private String flashLightOffText;
    private int flashLightOnDrawable;
    private int flashLightOffDrawable;
    private String title;
    private ScanActivityDelegate.OnClickAlbumDelegate albumDelegate;
    private ScanActivityDelegate.OnScanDelegate scanDelegate;
    private ScanActivityDelegate.OnScanResultDelegate scanResultDelegate;

    private Scanner(Context context) {
        this.context = context;
    }

    public static Scanner with(Context context) {
        return new Scanner(context);
    }

    public Scanner setBorderColor(int color) {
        borderColor = color;
        return this;
    }

    public Scanner setCornerColor(int color) {
        cornerColor = color;
        return this;
    }

    public Scanner setBorderSize(int size) {
        borderSize = size;
        return this;
    }

    public Scanner setScanLineColors(List<Integer> colors) {
        scanLineColors = colors;
        return this;
    }

    public Scanner setScanMode(int mode) {
        scanMode = mode;
        return this;
    }

    public Scanner showAlbum(boolean show) {
        showAlbum = show;
        return this;
    }

    public Scanner setScanNoticeText(String text) {
        scanNoticeText = text;
        return this;
    }

    public Scanner setFlashLightOnText(String text) {
        flashLightOnText = text;
        return this;
    }

    public Scanner setFlashLightOffText(String text) {
        flashLightOffText = text;
        return this;
    }

    public Scanner setFlashLightOnDrawable(int drawableId) {
        flashLightOnDrawable = drawableId;
        return this;
    }

    public Scanner setFlashLightOffDrawable(int drawableId) {
        flashLightOffDrawable = drawableId;
        return this;
    }

    public Scanner setTitle(String title) {
        this.title = title;
        return this;
    }

    public Scanner setOnClickAlbumDelegate(ScanActivityDelegate.OnClickAlbumDelegate delegate) {
        albumDelegate = delegate;
        return this;
    }

    /** Result delegate taking (activity, result, format). */
    public Scanner setOnScanResultDelegate(ScanActivityDelegate.OnScanDelegate delegate) {
        scanDelegate = delegate;
        return this;
    }

    /** Result delegate taking (result, format). */
    public Scanner setOnScanResultDelegate(ScanActivityDelegate.OnScanResultDelegate delegate) {
        scanResultDelegate = delegate;
        return this;
    }

    /** Makes this the scanner waiting for a code. No camera or scan screen is opened. */
    public void start() {
        started = this;
    }

    /**
     * The stand-in's input: a code read by the (absent) camera. It goes to the delegate of the last
     * started scanner, which then stops waiting, as a real scan screen closes after one code. The
     * format is not known without a camera frame and is passed as null.
     *
     * @return whether a started scanner took the code
     */
    public static boolean scanned(String code) {
        Scanner scanner = started;
        if (scanner == null) {
            return false;
        }
        started = null;
        if (scanner.scanDelegate != null) {
            Activity activity = scanner.context instanceof Activity ? (Activity) scanner.context : null;
            scanner.scanDelegate.onScanResult(activity, code, null);
        }
        if (scanner.scanResultDelegate != null) {
            scanner.scanResultDelegate.onScanResult(code, null);
        }
        return true;
    }
}
