/* Stand-in for the czxing barcode scanner (not served by any registry): only the members this app calls, decoding with ZXing core (com.google.zxing:core). */
package me.devilsen.czxing.code;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/** Reads a barcode or QR code from a picture. */
public class BarcodeReader {

    private static final BarcodeReader INSTANCE = new BarcodeReader();

    private BarcodeReader() {
    }

    public static BarcodeReader getInstance() {
        return INSTANCE;
    }

    /** @return the code found in the bitmap, or null when there is none */
    public CodeResult read(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return new CodeResult(result.getText());
        } catch (ReaderException e) {
            return null;
        }
    }
}
