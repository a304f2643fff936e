/* Stand-in for the app's backend (not available): the table of cmds the server answers. */
package com.aldafen.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * cmd number -> handler. Each module's class (UserCmds, later HomeCmds, KnowledgeCmds, OrderCmds, MessageCmds...)
 * adds its cmds in a static register(CmdRegistry, State). A cmd added with {@link #add} needs a uid+token pair
 * issued at login (else status 3); one added with {@link #addOpen} does not (login, send code, update check).
 */
public final class CmdRegistry {
    private final Map<Integer, Cmd> cmds = new HashMap<Integer, Cmd>();
    private final Set<Integer> open = new HashSet<Integer>();

    /** A cmd that needs a logged-in user. */
    public void add(int cmd, Cmd handler) {
        put(cmd, handler);
    }

    /** A cmd that is answered without a token. */
    public void addOpen(int cmd, Cmd handler) {
        put(cmd, handler);
        open.add(cmd);
    }

    private void put(int cmd, Cmd handler) {
        if (cmds.containsKey(cmd)) {
            throw new IllegalStateException("cmd " + cmd + " registered twice");
        }
        cmds.put(cmd, handler);
    }

    public Cmd get(int cmd) {
        return cmds.get(cmd);
    }

    public boolean isOpen(int cmd) {
        return open.contains(cmd);
    }

    public Set<Integer> cmds() {
        return cmds.keySet();
    }
}
