/*
 * Runs a list of commands on a new thread and lets callers wait through a signal object.
 * startThread returns the signal at once; the thread calls runCommands, sets the signal even if
 * that throws, and then notifies the handler.
 */
package com.belvovio.signature.internal.c.a.pd.internal.annotation;

import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.SignalState;

abstract class CommandRunner implements CommandsExecutor {
    public abstract void runCommands(ApsHandle handle, final GenericList<CommandContainer> commands);

    public AsyncResult startThread(final ApsHandle handle, final GenericList<CommandContainer> commands, final FileMode handler, final GraphicsCanvas canvas) {
        final SignalState signal = new SignalState(this);
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    runCommands(handle, commands);
                } finally {
                    signal.setSignaled(true);
                }

                handler.complete(signal);
            }
        });
        thread.start();
        return signal;
    }

    public void awaitResult(AsyncResult result) {
        // Blocks until the run has finished.
        if (!result.isCompleted()) {
            result.getAsyncWaitHandle().waitOne();
        }
    }
}
