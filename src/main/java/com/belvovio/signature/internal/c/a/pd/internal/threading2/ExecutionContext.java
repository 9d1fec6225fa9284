/*
 * Models the context that flows to work started from a thread: a lazily created SecurityContext
 * plus a flag telling whether flow is suppressed. Each ManagedThread supplies its own context.
 * captureCurrent clones it unless flow is suppressed, suppressFlow and restoreFlow toggle the flag
 * on the thread's own instance, and run executes a callback under a context's SecurityContext.
 * Only clones are marked copied, which is what allows copy(). The serialization hooks are present
 * but always reject.
 */
package com.belvovio.signature.internal.c.a.pd.internal.threading2;

import com.belvovio.signature.internal.c.a.pd.internal.serialization.IDoubleTimeline;
import com.belvovio.signature.internal.c.a.pd.internal.serialization.ResourceTypes;
import com.belvovio.signature.internal.c.a.pd.internal.serialization.StreamingContext;
import com.belvovio.signature.internal.c.a.pd.internal.xml.SecurityContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

/**
 * This class represents context in which threads are executed.
 * Dispose() ExecutionContext instance in case it was captured to release its security context.
 */
@SerializableMarker
public final class ExecutionContext implements IDoubleTimeline, Disposable {
    /**
     * Security context for the ExecutionContext instance.
     */
    private SecurityContext state;
    /**
     * Indicates if execution context flow is suppressed in current thread.
     */
    private boolean suppressed;
    /**
     * Indicates if this execution context instance is a copy of some other instance.
     */
    private boolean copied;
    
    ExecutionContext() {
    }
    
    /**
     * Serialization constructor; always throws NotSupportedException3.
     */
    ExecutionContext(ResourceTypes info, StreamingContext context) {
        throw new NotSupportedException3();
    }
    
    /**
     * Constructor to clone ExecutionContext instance
     */
    ExecutionContext(ExecutionContext other) {
        // Builds a new SecurityContext from the source's one instead of reusing the reference; a
        // null state stays null, to be created later by getState.
        if (other.state != null)
            this.state = new SecurityContext(other.state);
        this.suppressed = other.suppressed;
        this.copied = true;
    }
    
    public static ExecutionContext captureCurrent() {
        ManagedThread currentThread = ManagedThread.currentThread();
        ExecutionContext context = currentThread.currentContext();
        // Returns null, not a context, while flow is suppressed, so callers must handle null; run
        // rejects null with InvalidOperationException2.
        if (context.isSuppressed())
            return null;
        
        return new ExecutionContext(context);
    }
    
    public ExecutionContext copy() {
        // Only instances built by the cloning constructor may be copied; one made by the
        // no-argument constructor has copied false and throws.
        if (copied)
            return new ExecutionContext(this);
        else
            throw new InvalidOperationException2();
    }
    
    @Override
    public void dispose() {
        // Skips disposal when getState was never called and no state was set or cloned.
        if (state != null)
            state.dispose();
    }
    
    @Override
    public void getObjectData(ResourceTypes info, StreamingContext context) {
        if (info == null)
            throw new ArgumentNullException2("info");
        throw new NotSupportedException3();        
    }
    
    public SecurityContext getState() {
        // Creates the state on first access, so this never returns null and run always has a
        // SecurityContext to use.
        if (state == null)
            state = new SecurityContext();
        
        return state;
    }
    
    void setState(SecurityContext state) {
        this.state = state;
    }
    
    boolean isSuppressed() {
        return suppressed;
    }
    
    void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }
    
    public static boolean isFlowSuppressed() {
        ExecutionContext context = ManagedThread.currentThread().currentContext();
        return context.isSuppressed();
    }
    
    public static void restoreFlow() {
        ExecutionContext context = ManagedThread.currentThread().currentContext();
        // Restoring without a prior suppressFlow, or twice in a row, throws
        // InvalidOperationException2.
        if (!context.isSuppressed())
            throw new InvalidOperationException2();
        
        context.setSuppressed(false);
    }

    public static void run(ExecutionContext executionContext, ContextCallback callback, Object state) {
        if (executionContext == null) {
            throw new InvalidOperationException2("Null ExecutionContext");
        }
        SecurityContext.invokeWith(executionContext.getState(), callback, state);
    }
    
    public static StackRestorer suppressFlow() {
        ManagedThread thread = ManagedThread.currentThread();
        ExecutionContext context = thread.currentContext();
        // Marks the current thread's own context, so captureCurrent returns null and
        // isFlowSuppressed returns true until restoreFlow; the returned StackRestorer is bound to
        // this thread.
        context.setSuppressed(true);
        
        return new StackRestorer(thread, 1);
    }
}
