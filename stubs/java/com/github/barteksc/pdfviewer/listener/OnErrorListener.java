/* Stand-in for android-pdf-viewer (its served fork needs the native pdfium renderer, which cannot load on this JVM): only the members this app calls. */
package com.github.barteksc.pdfviewer.listener;

/** The document could not be opened. */
public interface OnErrorListener {
    void onError(Throwable t);
}
