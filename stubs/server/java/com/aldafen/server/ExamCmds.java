/* Stand-in for the app's backend (not available): the cmds of the exams. */
package com.aldafen.server;

/**
 * Cmds of the exams.
 */
public final class ExamCmds {

    private ExamCmds() {
    }

    public static void register(CmdRegistry registry, State state) {
    }
}
