/*
 * Supplies an id and a type, and receives the downloaded File or a failure signal.
 */
package com.aldafen.knowledge.ui.v;

import java.io.File;

public interface IPdfView {

    String getId();

    String getType();

    void downLoadSuccess(File file);

    void downLoadFailure();

}
