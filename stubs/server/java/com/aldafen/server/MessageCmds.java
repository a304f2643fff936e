/* Stand-in for the app's backend (not available): the cmds of the message centre. */
package com.aldafen.server;

/**
 * Cmds of the message centre.
 */
public final class MessageCmds {

    private MessageCmds() {
    }

    public static void register(CmdRegistry registry, State state) {
    }
}
