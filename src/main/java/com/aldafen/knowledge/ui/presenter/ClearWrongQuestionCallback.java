/*
 * Logs the body of a successful clear-wrong-question-bank reply through Logcat; errors go to the
 * default StringCallback handling, and nothing reaches a view.
 */
package com.aldafen.knowledge.ui.presenter;

import com.brirotra.library.logging.Logcat;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * @description 清空错题库
 */
class ClearWrongQuestionCallback extends StringCallback {
    @Override
    public void onError(Response<String> response) {
        super.onError(response);
    }

    @Override
    public void onSuccess(Response<String> response) {
        String result = response.body();
        Logcat.c("清空错题库的结果" + result);
    }
}
