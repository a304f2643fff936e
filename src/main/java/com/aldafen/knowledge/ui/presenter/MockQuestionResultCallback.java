package com.aldafen.knowledge.ui.presenter;

import com.brirotra.library.logging.Logcat;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

class MockQuestionResultCallback extends StringCallback {
    @Override
    public void a(Response<String> response) {
        super.a(response);
    }

    @Override
    public void b(Response<String> response) {
        String body = response.a();
        Logcat.c("答题的结果" + body);
    }
}
