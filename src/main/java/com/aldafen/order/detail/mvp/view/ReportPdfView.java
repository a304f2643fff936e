/*
 * Download callback contract of the same shape as LookPdfView: a File on success, no data on
 * failure.
 */
package com.aldafen.order.detail.mvp.view;

import java.io.File;

public interface ReportPdfView {

    void downLoadSuccess(File file);

    void downLoadFailure();
}
