/* Stand-in for the app's backend (not available): the cmds of the work orders. */
package com.aldafen.server;

/**
 * Cmds of the work orders.
 */
public final class OrderCmds {

    private OrderCmds() {
    }

    public static void register(CmdRegistry registry, State state) {
    }
}
