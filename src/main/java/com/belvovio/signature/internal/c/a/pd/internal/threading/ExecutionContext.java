/*
 * Holds a logical call context and a flow-suppressed flag for one call context, and runs callbacks
 * inside a captured copy of them. capture copies the context returned by CallContext.current()
 * unless its flow is suppressed. run hands the copy's logical context to LogicalCallContext.run.
 * suppressFlow sets the flag on the current context and returns an ExecutionScope whose undo calls
 * restoreFlow to clear it. The serialization members always throw NotImplementedException.
 */
package com.belvovio.signature.internal.c.a.pd.internal.threading;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.ISerializable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.SerializationInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.StreamingContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.context.LogicalCallContext;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Attribute2;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Disposable;

/**
 * Represents an execution context which carries the call context and runs code in it.
 *
 */
@Attribute2()
public final class ExecutionContext implements ISerializable, Disposable {

    ExecutionContext() {
    }

    /**
     * Used by capture and copy: it builds a new LogicalCallContext from the source's one when that
     * exists, carries over the suppression flag, and marks the result as a snapshot so copy()
     * accepts it.
     */
    ExecutionContext(ExecutionContext ec) {
        if (ec.logicalContext != null)
            this.logicalContext = new LogicalCallContext(ec.logicalContext);
        this.flowSuppressed = ec.flowSuppressed;
        snapshot = true;
    }

    ExecutionContext(SerializationInfo info, StreamingContext context) {
        throw new NotImplementedException();
    }

    /**
     * Returns null instead of a snapshot while flow is suppressed, so a caller that passes the
     * result straight to run gets InvalidOperationException.
     */
    public static ExecutionContext capture() {
        ExecutionContext ec = CallContext.current().executionContext();
        if (ec.isFlowSuppressed())
            return null;
        else
            return new ExecutionContext(ec);
    }

    /**
     * Only instances built by the copy constructor have snapshot set, so copying the live context
     * taken from CallContext throws.
     */
    public ExecutionContext copy() {
        if (!snapshot)
            throw new InvalidOperationException();
        return new ExecutionContext(this);
    }

    @Override
    public void dispose() {
        if (logicalContext != null)
            logicalContext.dispose();
    }

    @Override
    public void getObjectData(SerializationInfo info, StreamingContext context) {
        // The null check runs first, so a null info reports ArgumentNullException rather than
        // NotImplementedException.
        if (info == null)
            throw new ArgumentNullException("info");
        throw new NotImplementedException();
    }

    private LogicalCallContext logicalContext;
    private boolean flowSuppressed;
    /**
     * True only for copies made by capture or copy.
     */
    private boolean snapshot;

    /**
     * Creates an empty LogicalCallContext on first access, so the result is never null and run
     * always has a context to pass on.
     */
    public LogicalCallContext getLogicalContext() {
        if (logicalContext == null)
            logicalContext = new LogicalCallContext();
        return logicalContext;
    }

    void setLogicalContext(LogicalCallContext value) {
        logicalContext = value;
    }

    boolean isFlowSuppressed() {
        return flowSuppressed;
    }

    void setFlowSuppressed(boolean suppressed) {
        flowSuppressed = suppressed;
    }

    public static boolean isCurrentFlowSuppressed() {
        ExecutionContext ec = CallContext.current().executionContext();
        return ec.isFlowSuppressed();
    }

    /**
     * Throws when flow is not suppressed, so a second restore without another suppressFlow fails.
     */
    public static void restoreFlow() {
        ExecutionContext ec = CallContext.current().executionContext();
        if (!ec.isFlowSuppressed())
            throw new InvalidOperationException();
        ec.setFlowSuppressed(false);
    }

    public static void run(ExecutionContext executionContext, ScheduledAction callback, Object state) {
        if (executionContext == null)
            throw new InvalidOperationException("Null ExecutionContext");
        LogicalCallContext.run(executionContext.getLogicalContext(), callback, state);
    }

    /**
     * The returned scope keeps the CallContext it changed.
     */
    public static ExecutionScope suppressFlow() {
        CallContext cc = CallContext.current();
        cc.executionContext().setFlowSuppressed(true);
        // mode 1 restores the flow when the scope is undone
        return new ExecutionScope(cc, 1);
    }
}
