/* Stand-in for the app's backend (not available): the cmds of the knowledge base, documents, BOM and Q&A. */
package com.aldafen.server;

/**
 * Cmds of the knowledge base, documents, BOM and Q&A.
 */
public final class KnowledgeCmds {

    private KnowledgeCmds() {
    }

    public static void register(CmdRegistry registry, State state) {
    }
}
