/* Stand-in for PictureSelector 2.x (not served by any registry as v2): only the members this app calls. */
package com.luck.picture.lib.listener;

import java.util.List;

/** Receives the pictures a request returned. */
public interface OnResultCallbackListener<T> {
    void onResult(List<T> result);

    void onCancel();
}
