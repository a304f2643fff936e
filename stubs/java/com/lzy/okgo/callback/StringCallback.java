/* Stand-in for the OkGo 3 HTTP library (not served by any registry): only the members this app calls, over OkHttp. */
package com.lzy.okgo.callback;

import okhttp3.ResponseBody;

/** Gives the response body as a String. */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
