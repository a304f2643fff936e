/* Stand-in for the app's backend (not available): the cmds of the knowledge base, documents, BOM and Q&A. */
package com.aldafen.server;

/**
 * Cmds of the knowledge base, documents, BOM and Q&A. 636 / 637 log the start / end of reading a training course
 * {train_id, type (1 pdf, 2 video, 3 live)} / {train_id}: the training's progress follows them (TrainCmds).
 */
public final class KnowledgeCmds {

    private KnowledgeCmds() {
    }

    public static void register(CmdRegistry registry, State state) {
        registry.add(636, req -> TrainCmds.startReading(state, req.uid, req.str("train_id"), req.integer("type", 0))
                ? Reply.ok() : Reply.fail("课程不存在"));
        registry.add(637, req -> TrainCmds.endReading(state, req.uid, req.str("train_id"))
                ? Reply.ok() : Reply.fail("没有正在阅读的课程"));
    }
}
