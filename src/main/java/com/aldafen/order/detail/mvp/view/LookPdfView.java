/*
 * Download callback contract that gets the resulting File on success and no data on failure.
 */
package com.aldafen.order.detail.mvp.view;

import java.io.File;

public interface LookPdfView {

    void downLoadSuccess(File file);

    void downLoadFailure();

}
