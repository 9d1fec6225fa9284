/*
 * Base class for commands that run either directly through execute or on a task started by
 * executeAsync. executeAsync wraps the call in an ActionWrapper that carries this command, the
 * execution context and a state object. complete passes the resulting AsyncResult back to
 * AsyncTasks so it can be finished.
 */
package com.belvovio.signature.internal.c.a.pd.internal.raster3;

import com.belvovio.signature.internal.c.a.pd.internal.common.Action;
import com.belvovio.signature.internal.c.a.pd.internal.common.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.common.ExecutionContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.threading.ActionWrapper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.threading.AsyncTasks;

public abstract class AsyncCommand extends Action {
    public abstract void execute(CommandContext context);

    public final AsyncResult executeAsync(final CommandContext context, ExecutionContext contex, Object state) {
        // The wrapper's run only calls execute with the captured command context; the execution
        // context and the state go to the wrapper, not to execute.
        return AsyncTasks.start(new ActionWrapper<Object>(this, contex, state) {
            @Override
            public void run() {
                AsyncCommand.this.execute(context);
            }
        });
    }

    public final void complete(AsyncResult result) {
        // Pass the AsyncResult that executeAsync returned for this command.
        AsyncTasks.finish(this, result);
    }
}
