/* Stand-in for android-pdf-viewer (its served fork needs the native pdfium renderer, which cannot load on this JVM): only the members this app calls. */
package com.github.barteksc.pdfviewer.listener;

/** A page could not be rendered. */
public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
