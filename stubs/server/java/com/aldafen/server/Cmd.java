/* Stand-in for the app's backend (not available): one cmd handler of the server. */
package com.aldafen.server;

/** Answers one cmd. Handlers run one at a time (the server serializes them), so they may change the state freely. */
public interface Cmd {
    Reply handle(Req req) throws Exception;
}
