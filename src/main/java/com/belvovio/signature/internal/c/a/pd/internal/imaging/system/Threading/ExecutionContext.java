package com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Threading;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.security.SecurityContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.ISerializable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.SerializationInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization.StreamingContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.IDisposable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.SerializableAttribute;

/**
 * Provides context information about the current thread.
 */
@SerializableAttribute
public final class ExecutionContext implements ISerializable, IDisposable {
    private SecurityContext securityContext;
    private boolean flowSuppressed;
    private boolean copyable;

    ExecutionContext() {
    }

    /**
     * Copies duplicate the security context and the suppressed flag. Only contexts built here are
     * marked copyable.
     */
    ExecutionContext(ExecutionContext other) {
        if (other.securityContext != null) {
            this.securityContext = new SecurityContext(other.securityContext);
        }

        this.flowSuppressed = other.flowSuppressed;
        this.copyable = true;
    }

    ExecutionContext(SerializationInfo info, StreamingContext context) {
        throw new NotImplementedException();
    }

    /**
     * Captures the execution context from the current thread.
     * @return An <see cref="Object"/> that represents the current thread's execution context.
     */
    public static ExecutionContext capture() {
        // Returns null while flow is suppressed on this thread. run rejects a null context.
        ExecutionContext currentThreadExecutionContext = Thread.getCurrentThread().get_ExecutionContext();
        if (currentThreadExecutionContext.isSuppressed()) {
            return null;
        }

        return new ExecutionContext(currentThreadExecutionContext);
    }

    /**
     * Creates a copy of the <see cref="T:System.Threading.ExecutionContext"/>.
     * @return The copy of the <see cref="T:System.Threading.ExecutionContext"/>.
     */
    public ExecutionContext createCopy() {
        // A context from the no-argument constructor throws here. Contexts from capture or
        // createCopy can be copied.
        if (!copyable) {
            throw new InvalidOperationException();
        }

        return new ExecutionContext(this);
    }

    /**
     * Performs application-defined tasks associated with freeing, releasing, or resetting unmanaged
     * resources.
     */
    @Override
    public void dispose() {
        // Only a security context that was created or set is disposed.
        if (this.securityContext != null) {
            this.securityContext.dispose();
        }
    }

    /**
     * Populates the specified
     * <see cref="T:System.Runtime.Serialization.SerializationInfo"/> object with the data needed to
     * serialize the current
     * <see cref="T:System.Threading.ExecutionContext"/> object.
     * @param info The <see cref="T:System.Runtime.Serialization.SerializationInfo"/> object to populate with
     * data.
     * @param context The destination for this serialization. (This parameter is not used; specify a null
     * reference.)
     */
    @Override
    public void getObjectData(SerializationInfo info, StreamingContext context) {
        if (info == null) {
            throw new ArgumentNullException("info");
        }

        throw new NotImplementedException();
    }

    /**
     * Created on first access, so this never returns null.
     */
    public SecurityContext getSecurityContext() {
        if (securityContext == null) {
            securityContext = new SecurityContext();
        }

        return securityContext;
    }

    void setSecurityContext(SecurityContext value) {
        securityContext = value;
    }

    boolean isSuppressed() {
        return this.flowSuppressed;
    }

    void setFlowSuppressed(boolean value) {
        this.flowSuppressed = value;
    }

    /**
     * Gets a value that indicates whether the flow of the execution context is suppressed.
     * @return true if the flow of the execution context is suppressed; otherwise, false.
     */
    public static boolean isFlowSuppressed() {
        return Thread.getCurrentThread().get_ExecutionContext().isSuppressed();
    }

    /**
     * Restores the flow of the execution context from which the flow was most recently suppressed.
     */
    public static void restoreFlow() {
        ExecutionContext currentFC = Thread.getCurrentThread().get_ExecutionContext();
        // Throws when flow is not suppressed, so a second restore without a new suppressFlow
        // fails.
        if (!currentFC.isSuppressed()) {
            throw new InvalidOperationException();
        }

        currentFC.setFlowSuppressed(false);
    }

    /**
     * Runs the specified method in the specified context.
     * @param executionContext The context to run in.
     * @param callback The method to run.
     * @param state The object passed to the callback.
     */
    public static void run(ExecutionContext executionContext, ContextCallback callback, Object state) {
        // Null, for example from capture while flow was suppressed, throws
        // InvalidOperationException.
        if (executionContext == null) {
            throw new InvalidOperationException("Null ExecutionContext");
        }

        // getSecurityContext creates an empty security context if none exists.
        SecurityContext.run(executionContext.getSecurityContext(), callback, state);
    }

    /**
     * Suppresses the flow of the execution context.
     * @return An object that restores the flow when undone.
     */
    public static AsyncFlowControl suppressFlow() {
        Thread currentThread = Thread.getCurrentThread();
        ExecutionContext fc = currentThread.get_ExecutionContext();
        // Not checked beforehand. After two calls, the first undo restores the flow and the second
        // undo throws from restoreFlow.
        fc.setFlowSuppressed(true);
        return new AsyncFlowControl(currentThread, AsyncFlowControlType.Execution);
    }
}
