/* Stand-in for android-pdf-viewer (its served fork needs the native pdfium renderer, which cannot load on this JVM): only the members this app calls. Pages are counted, not rendered. */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Opens a PDF file and shows how many pages it has ("N pages"). The pages are counted from the
 * page objects (/Type /Page) in the file and in its compressed object streams.
 */
public class PDFView extends FrameLayout {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern STREAM_START = Pattern.compile("(?<!end)stream\\r?\\n");

    private final TextView pagesText;
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagesText = new TextView(context);
        pagesText.setGravity(Gravity.CENTER);
        addView(pagesText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Pages of the loaded document; 0 before one is loaded. */
    public int getPageCount() {
        return pageCount;
    }

    /**
     * The options of one load. a(int) is the page shown first; b(int) the page spacing and the
     * boolean setters (a antialiasing, b double tap, c annotations, d swipe, e horizontal) are
     * rendering options the stand-in, which renders nothing, has no use for.
     */
    public class Configurator {

        private final File file;
        private int defaultPage;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnErrorListener onErrorListener;
        private OnPageChangeListener onPageChangeListener;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator a(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator b(int spacing) {
            return this;
        }

        public Configurator a(boolean antialiasing) {
            return this;
        }

        public Configurator b(boolean doubleTap) {
            return this;
        }

        public Configurator c(boolean annotationRendering) {
            return this;
        }

        public Configurator d(boolean swipe) {
            return this;
        }

        public Configurator e(boolean swipeHorizontal) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onErrorListener = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChangeListener = listener;
            return this;
        }

        /** No page is rendered, so no page error can occur. */
        public Configurator onPageError(OnPageErrorListener listener) {
            return this;
        }

        /**
         * Reads the file and counts its pages, then calls onLoad and onPageChange (the first page
         * shown); a missing file, a file not starting with %PDF or one without pages calls onError.
         */
        public void load() {
            int count;
            try {
                count = countPages(readAll(file));
            } catch (IOException e) {
                pageCount = 0;
                pagesText.setText(null);
                if (onErrorListener != null) {
                    onErrorListener.onError(e);
                }
                return;
            }
            pageCount = count;
            pagesText.setText(count + " pages");
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(count);
            }
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(Math.max(0, Math.min(defaultPage, count - 1)), count);
            }
        }
    }

    private static byte[] readAll(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static int countPages(byte[] data) throws IOException {
        String text = new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            throw new IOException("Not a PDF file");
        }
        int count = countPageObjects(text);
        // Page objects may sit in compressed object streams (PDF 1.5+).
        Matcher stream = STREAM_START.matcher(text);
        while (stream.find()) {
            int objStart = text.lastIndexOf("obj", stream.start());
            int end = text.indexOf("endstream", stream.end());
            if (objStart < 0 || end < 0) {
                continue;
            }
            String dictionary = text.substring(objStart, stream.start());
            if (dictionary.contains("/ObjStm") && dictionary.contains("/FlateDecode")) {
                count += countPageObjects(inflate(data, stream.end(), end - stream.end()));
            }
        }
        if (count == 0) {
            throw new IOException("No pages found in the PDF file");
        }
        return count;
    }

    private static int countPageObjects(String text) {
        Matcher matcher = PAGE.matcher(text);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    /** The inflated stream, or "" when it does not inflate. */
    private static String inflate(byte[] data, int offset, int length) {
        Inflater inflater = new Inflater();
        inflater.setInput(data, offset, length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, n);
            }
        } catch (DataFormatException e) {
            return "";
        } finally {
            inflater.end();
        }
        return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
    }
}
