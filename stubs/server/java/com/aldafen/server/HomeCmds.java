/* Stand-in for the app's backend (not available): the cmds of the home screen, notices, order-menu permission and version check. */
package com.aldafen.server;

import com.google.gson.JsonObject;

/**
 * Cmds of the home screen, notices, order-menu permission and version check.
 * <ul>
 * <li>537: the OSS config the app uploads with: this server's {@link OssStore} (endpoint = this server's base URL,
 * its bucket, account and upload directory).</li>
 * </ul>
 */
public final class HomeCmds {

    private HomeCmds() {
    }

    public static void register(CmdRegistry registry, State state) {
        registry.add(537, req -> ossConfig(state));
    }

    /** 537: content {OSS_ENDPOINT, OSS_TEST_BUCKET, OSS_ACCESS_ID, OSS_ACCESS_KEY, PATH}. */
    private static Reply ossConfig(State state) {
        JsonObject c = new JsonObject();
        c.addProperty("OSS_ENDPOINT", state.baseUrl());
        c.addProperty("OSS_TEST_BUCKET", OssStore.BUCKET);
        c.addProperty("OSS_ACCESS_ID", OssStore.ACCESS_ID);
        c.addProperty("OSS_ACCESS_KEY", OssStore.ACCESS_KEY);
        c.addProperty("PATH", OssStore.PATH);
        return Reply.ok(c);
    }
}
