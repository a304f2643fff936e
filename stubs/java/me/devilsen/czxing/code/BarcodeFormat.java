/* Stand-in for the czxing barcode scanner (not served by any registry): only the members this app calls. */
package me.devilsen.czxing.code;

/**
 * The format a result delegate receives. The app only passes it along; the stand-in, having no
 * camera frame, never knows one and delivers null.
 */
public enum BarcodeFormat {
}
