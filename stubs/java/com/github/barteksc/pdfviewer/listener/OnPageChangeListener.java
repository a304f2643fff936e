/* Stand-in for android-pdf-viewer (its served fork needs the native pdfium renderer, which cannot load on this JVM): only the members this app calls. */
package com.github.barteksc.pdfviewer.listener;

/** The current page changed (zero-based) in a document of pageCount pages. */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
