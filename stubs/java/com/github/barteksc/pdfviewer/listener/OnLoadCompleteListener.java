/* Stand-in for android-pdf-viewer (its served fork needs the native pdfium renderer, which cannot load on this JVM): only the members this app calls. */
package com.github.barteksc.pdfviewer.listener;

/** The document is open, with this many pages. */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
