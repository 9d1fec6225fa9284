/*
 * Carries a per-thread context whose only state is a suppressed flag, reached through a
 * ThreadLocal that setCurrent and clearCurrent manage. Actions run either later through
 * CallbackScheduler (postCallback) or at once on the caller's thread (invokeOn), and copies carry
 * the flag over.
 */
package com.belvovio.signature.internal.c.a.pd.internal.threading2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NativeHandle;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public class CallContext {
    private boolean suppressed;
    /**
     * Per-thread slot; getCurrent returns null on a thread that never called setCurrent, or after
     * clearCurrent.
     */
    static ThreadLocal<CallContext> current = new ThreadLocal<CallContext>();
    
    public CallContext() {
    }
    
    CallContext(CallContext other) {
        suppressed = other.suppressed;
    }
    
    public static CallContext getCurrent() {
        return current.get();
    }
    
    public CallContext copy() {
        return new CallContext(this);
    }
    
    public boolean isSuppressed() {
        return suppressed;
    }
    
    public void beginFlow() {
        
    }
    
    public void endFlow() {
        
    }
    
    public void postCallback(final DeferredAction action, Object arg) {
        // The wrapper forwards the argument it is invoked with; the outer arg reaches the
        // scheduler only through the queue call below.
        Callback callback = new Callback() {
            @Override
            public void invoke(Object arg) {
                action.invoke(arg);
            }
        };
        
        CallbackScheduler.queue(callback, arg);
    }
    
    public void invokeOn(DeferredAction action, Object arg) {
        action.invoke(arg);
    }
    
    public static void setCurrent(CallContext callContext) {
        current.set(callContext);
    }
    
    public static void clearCurrent() {
        current.remove();
    }
    
    protected void suppressFlow(){
        suppressed = true;
    }
    
    public int waitAny(NativeHandle[] handles, boolean waitAll, int timeout) {
        return waitAnyImpl(handles, waitAll, timeout);
    }
    
    /**
     * Always throws NotSupportedException3, so waitAny never returns a value.
     */
    protected static int waitAnyImpl(NativeHandle[] handles, boolean waitAll, int timeout) {
        throw new NotSupportedException3();
    }
}
