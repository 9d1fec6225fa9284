/*
 * Runs a ValueReader on the worker thread that AsyncResultBase starts and keeps its return value,
 * which getResult hands back after a normal completion. Locking the reader serialises results that
 * share one reader.
 */
package com.belvovio.signature.internal.c.a.a.g.async;

import com.belvovio.signature.internal.imaging.codec.callbacks.Readable;
import com.belvovio.signature.internal.imaging.codec.callbacks.ValueReader;
import com.belvovio.signature.internal.core.shared.system.common.exceptions.ArgumentNullException2;

public class FuncAsyncResult extends AsyncResultBase {

    private final ValueReader taskFunc;
    /**
     * Written by the worker thread in execute and returned by computeResult.
     */
    private Object result;

    public FuncAsyncResult(ValueReader taskFunc) {
        if (taskFunc == null) {
            throw new ArgumentNullException2("taskFunc", "task function is null.");
        }

        this.taskFunc = taskFunc;
    }

    @Override
    protected Object computeResult() {
        return this.result;
    }

    @Override
    protected void execute(Readable context) {
        synchronized (this.taskFunc) {
            this.result = this.taskFunc.read(context);
        }
    }

}
