/* Stand-in for the app's backend (not available): the cmds of the training. */
package com.aldafen.server;

/**
 * Cmds of the training.
 */
public final class TrainCmds {

    private TrainCmds() {
    }

    public static void register(CmdRegistry registry, State state) {
    }
}
