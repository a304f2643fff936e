/* Stand-in for the app's backend (not available): the cmds of the home screen, notices, order-menu permission and version check. */
package com.aldafen.server;

/**
 * Cmds of the home screen, notices, order-menu permission and version check.
 */
public final class HomeCmds {

    private HomeCmds() {
    }

    public static void register(CmdRegistry registry, State state) {
    }
}
