/*
 * Base type for application data handlers; forKind scans a static array for the first handler
 * whose getKind matches.
 */
package com.belvovio.signature.internal.imaging.codec.vector.graphics.metafile;

import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;

public abstract class AppDataHandler {

    private static AppDataHandler[] handlers = new AppDataHandler[] {};

    abstract int getKind();

    void apply(TaskContext context, String data) {
    }

    static AppDataHandler forKind(int kind) {
        for (AppDataHandler handler : handlers) {
            if (kind == handler.getKind()) {
                return handler;
            }
        }
        // No match gives null, which AppDataRecord.execute checks before calling apply.
        return null;
    }

}
