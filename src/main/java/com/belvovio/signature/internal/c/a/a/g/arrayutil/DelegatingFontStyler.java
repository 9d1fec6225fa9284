/*
 * Routes FontStyler's reads and writes of the current run to a Drawable instead of the task
 * context: getRun asks it to create a context and applyRun hands the new run back. setBold is
 * overridden to do nothing.
 */
package com.belvovio.signature.internal.c.a.a.g.arrayutil;

import com.belvovio.signature.internal.c.a.a.g.stroke2.Drawable;
import com.belvovio.signature.internal.c.a.a.g.tasks.TaskContext;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Font2;

public class DelegatingFontStyler extends FontStyler {
    Drawable runSource;

    public DelegatingFontStyler(TaskContext ctx, Drawable runSource) {
        super(ctx);
        this.runSource = runSource;
    }

    @Override
    Font2 getRun(boolean isConsumer) {
        return this.runSource.createContext(isConsumer);
    }

    @Override
    void applyRun(Font2 newRun, boolean isConsumer) {
        this.runSource.applyContext(newRun, isConsumer);
    }

    @Override
    public void setBold(boolean value, boolean isConsumer) {
    }
}
