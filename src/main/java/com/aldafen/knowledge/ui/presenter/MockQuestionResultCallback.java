/*
 * Callback for a posted request that logs the response body on success and on error only defers to
 * the base class.
 */
package com.aldafen.knowledge.ui.presenter;

import com.brirotra.library.logging.Logcat;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

class MockQuestionResultCallback extends StringCallback {
    @Override
    public void onError(Response<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(Response<String> response) {
        String body = response.body();
        Logcat.c("答题的结果" + body);
    }
}
