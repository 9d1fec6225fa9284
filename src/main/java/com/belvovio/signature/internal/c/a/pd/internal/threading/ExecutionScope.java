/*
 * A disposable token that undoes one change made to a call context. Mode 1 clears suppressed flow
 * through ExecutionContext.restoreFlow, mode 2 calls LogicalCallContext.reset, and any other mode
 * does nothing. undo may run only once, while dispose calls it only if it has not run yet.
 * Equality compares the CallContext reference and the mode.
 */
package com.belvovio.signature.internal.c.a.pd.internal.threading;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.LogicalCallContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.disposable.DisposableBase;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Disposable;

/**
 * Holds an execution scope state for a Using statement.
 *
 */
public class ExecutionScope extends DisposableBase implements Disposable {

    private CallContext callContext;
    /**
     * 1 restores flow and 2 resets the logical context; 0, set by the default constructor and by
     * dispose, makes undo only mark the scope done.
     */
    private int mode;

    public ExecutionScope() {
    }

    public ExecutionScope(CallContext callContext, int mode) {
        this.callContext = callContext;
        this.mode = mode;
    }

    /**
     * A null callContext marks the scope as done or default-built, so a second call throws.
     * restoreFlow acts on CallContext.current(), not on the stored context.
     */
    public void undo() {
        if (callContext == null)
            throw new InvalidOperationException("Can only be called once.");

        switch (mode) {
            case 1:
                ExecutionContext.restoreFlow();
                break;
            case 2:
                LogicalCallContext.reset();
                break;
        }
        callContext = null;
    }

    @Override
    public void dispose() {
        // The guard makes repeated dispose calls, or dispose after undo, do nothing.
        if (callContext != null) {
            undo();
            callContext = null;
            mode = 0;
        }
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        ExecutionScope v;
        if (!(obj instanceof ExecutionScope))
            return false;
        else
            v = (ExecutionScope) obj;
        // Compares obj's fields against a copy of this instance, which holds the same CallContext
        // reference and mode.
        return v.sameAs(copy());
    }

    public static boolean valueEquals(ExecutionScope a, ExecutionScope b) {
        // Both arguments must be non-null, since a is dereferenced and b is copied.
        return a.sameAs(b.copy());
    }

    public static boolean valueNotEquals(ExecutionScope a, ExecutionScope b) {
        return !a.sameAs(b.copy());
    }

    /**
     * Copies share the CallContext reference, but each instance keeps its own done state.
     */
    public void copyTo(ExecutionScope target) {
        target.callContext = callContext;
        target.mode = mode;
    }

    public ExecutionScope copy() {
        ExecutionScope copy = new ExecutionScope();
        copyTo(copy);
        return copy;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean sameAs(ExecutionScope other) {
        return TypeNameProvider.equals(other.callContext, callContext) && other.mode == mode;
    }

    public static boolean objectEquals(ExecutionScope a, ExecutionScope b) {
        return a.equals(b);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    /**
     * Any argument that is not an ExecutionScope throws ClassCastException.
     */
    @Override
    public void CloneTo(Object obj) {
        copyTo((ExecutionScope) obj);
    }
}
