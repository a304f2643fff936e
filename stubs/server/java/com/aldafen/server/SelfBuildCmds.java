/* Stand-in for the app's backend (not available): the cmds of the self-built orders. */
package com.aldafen.server;

/**
 * Cmds of the self-built orders.
 */
public final class SelfBuildCmds {

    private SelfBuildCmds() {
    }

    public static void register(CmdRegistry registry, State state) {
    }
}
