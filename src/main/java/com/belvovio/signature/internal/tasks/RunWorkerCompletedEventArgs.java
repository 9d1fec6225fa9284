/*
 * Completion args that hold the work result beside the inherited error and cancelled flag, with a
 * null state; getResult calls the inherited throwIfFailed before returning the result.
 */
package com.belvovio.signature.internal.tasks;

public class RunWorkerCompletedEventArgs extends TaskResult {
    private Object result;

    public RunWorkerCompletedEventArgs(Object result, Exception error, boolean cancelled) {
        super(error, cancelled, null);
        this.result = result;
    }

    public Object getResult() {
        throwIfFailed();
        return result;
    }

    @Override
    public Object getState() {
        return super.getState();
    }
}
