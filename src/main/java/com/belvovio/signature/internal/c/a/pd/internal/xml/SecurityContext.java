/*
 * Keeps per-thread security flags in the SecurityContext that ManagedThread exposes through its
 * execution context, and offers static helpers that read or change the current thread's instance.
 * enterRestricted sets both the restricted and permitted flags, enterPermitted sets only
 * permitted, and resetCurrentPermissions clears both again. Instances made by acquire or the copy
 * constructor are marked initialized, which copy requires; a context also carries a native token
 * handle and a lazily captured call stack.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xml;

import com.belvovio.signature.internal.c.a.pd.internal.threading2.CompressedStack;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.ContextCallback;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.ManagedThread;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.StackRestorer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NativeHandle;

public final class SecurityContext implements Disposable {

    private CompressedStack callStack;
    private NativeHandle token;

    private boolean initialized;
    private boolean restricted;
    private boolean permitted;


    public SecurityContext() {

    }

    /**
     * The token handle is shared, the call stack is duplicated via copy, and the restricted and
     * permitted flags are not carried over, so the copy starts with both false.
     */
    public SecurityContext(SecurityContext context) {
        initialized = true;
        this.token = context.token;

        if (context.callStack != null)
            this.callStack = context.callStack.copy();
    }

    public SecurityContext copy() {
        // Only instances from acquire or the copy constructor pass; one made with the no-argument
        // constructor throws here.
        if (!initialized)
            throw new InvalidOperationException();

        return new SecurityContext(this);
    }

    public static SecurityContext acquire() {
        // A current thread whose context is restricted gets null instead of a new context.
        if (ManagedThread.currentThread().getExecutionContext().getSecurityContext().isRestricted())
            return null;
        SecurityContext context = new SecurityContext();
        context.initialized = true;

        return context;
    }

    @Override
    public void dispose() {
    }


    public boolean isRestricted() {
        return this.restricted;
    }

    public void setRestricted(boolean value) {
        this.restricted = value;
    }


    public boolean isPermitted() {
        return this.permitted;
    }

    public void setPermitted(boolean value) {
        this.permitted = value;
    }


    public CompressedStack getCallStack() {
        // The stack is captured once, on the first call, and that same capture is returned
        // afterwards even when called from elsewhere.
        if (this.callStack == null) {
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            this.callStack = new CompressedStack(stackTrace);
        }
        return this.callStack;
    }

    public void setCallStack(CompressedStack value) {
        this.callStack = value;
    }

    NativeHandle getToken() {
        return this.token;
    }

    void setToken(NativeHandle value) {
        this.token = value;
    }


    public static boolean isCurrentRestricted() {
        return ManagedThread.currentThread().getExecutionContext().getSecurityContext().isRestricted();
    }

    public static boolean isCurrentPermitted() {
        return ManagedThread.currentThread().getExecutionContext().getSecurityContext().isPermitted();
    }

    public static void resetCurrentPermissions() {
        SecurityContext context = ManagedThread.currentThread().getExecutionContext().getSecurityContext();

        // Throws when neither flag is set, so calling this twice in a row without entering again
        // fails on the second call.
        if (context.isPermitted() || context.isRestricted()) {
            context.setRestricted(false);
            context.setPermitted(false);
        } else {
            throw new InvalidOperationException();
        }
    }

    public static void invokeWith(SecurityContext securityContext, ContextCallback callback, Object arg) {
        if (securityContext == null) {
            throw new InvalidOperationException("Null SecurityContext");
        }

        // securityContext is only checked for null; the callback then runs directly on the calling
        // thread with arg.
        callback.invoke(arg);
    }

    public static StackRestorer enterRestricted() {
        ManagedThread thread = ManagedThread.currentThread();
        thread.getExecutionContext().getSecurityContext().setRestricted(true);
        thread.getExecutionContext().getSecurityContext().setPermitted(true);
        return new StackRestorer(thread, 2);
    }

    public static StackRestorer enterPermitted() {
        ManagedThread thread = ManagedThread.currentThread();
        thread.getExecutionContext().getSecurityContext().setPermitted(true);
        return new StackRestorer(thread, 2);
    }
}
