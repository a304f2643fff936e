/*
 * Declares the two outcomes of a report download: success with a File, or failure with no detail.
 */
package com.aldafen.order.selfbuild.mvp.view;

import java.io.File;

public interface SelfBuildServiceReportView {

    void downLoadSuccess(File path);

    void downLoadFailure();
}
