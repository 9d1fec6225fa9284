package com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Threading;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.core.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.lang.CloneableBase;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.security.SecurityContext;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.IDisposable;

/**
 * Controls the flow of an asynchronous operation.
 */
public class AsyncFlowControl extends CloneableBase<AsyncFlowControl> implements IDisposable {
    /**
     * Non-null until undo or dispose succeeds. Null marks this control as already used.
     */
    private Thread thread;
    private int flowType;

    public AsyncFlowControl() {
    }

    public AsyncFlowControl(Thread t, int type) {
            this.thread = t;
            this.flowType = type;
    }

    /**
     * Undoes the capture or suppression of the flow.
     */
    public void undo() {
        // A second undo throws, because a successful undo clears thread.
        if (thread == null) {
            throw new InvalidOperationException("Can only be called once.");
        }

        // Execution restores the execution-context flow and Security restores the security-context
        // flow. None or any other value only marks the control as used.
        switch (flowType) {
        case AsyncFlowControlType.Execution:
            ExecutionContext.restoreFlow();
            break;

        case AsyncFlowControlType.Security:
            SecurityContext.restoreFlow();
            break;

        default:
            break;
        }

        // Cleared only after the restore returns. If restoreFlow throws, thread stays set and undo
        // can be called again.
        thread = null;
    }

    /**
     * Performs application-defined tasks associated with freeing, releasing, or resetting unmanaged
     * resources.
     */
    @Override
    public void dispose() {
        // Does nothing once undone, so calling dispose after undo does not throw.
        if (thread != null) {
            undo();
            thread = null;
            flowType = AsyncFlowControlType.None;
        }
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Indicates whether this instance and a specified object are equal.
     * @param obj An object to compare to this instance.
     * @return true if object is an instance of <see cref="AsyncFlowControl"/> and equals the value of this
     * instance; otherwise, false.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AsyncFlowControl)) {
            return false;
        }

        // Compares thread and flowType only. The clone is a field-by-field copy, so the result is
        // the same as comparing this instance directly.
        return ((AsyncFlowControl) obj).sameAs(this.Clone());
    }

    /**
     * Returns a value that indicates whether two <see cref="AsyncFlowControl"/> objects are equal.
     * @param afc1 The first object to compare.
     * @param afc2 The second object to compare.
     * @return true if the two values are equal; otherwise, false.
     */
    public static boolean op_Equality(AsyncFlowControl afc1, AsyncFlowControl afc2) {
        // Both arguments must be non-null; a null on either side throws NullPointerException.
        return afc1.sameAs(afc2.Clone());
    }

    /**
     * Returns a value that indicates whether two <see cref="AsyncFlowControl"/> objects are
     * different.
     * @param afc1 The first object to compare.
     * @param afc2 The second object to compare.
     * @return true if the two values are different; otherwise, false.
     */
    public static boolean op_Inequality(AsyncFlowControl afc1, AsyncFlowControl afc2) {
        return !afc1.sameAs(afc2.Clone());
    }

    /**
     * Copies both fields. Clone depends on this, so a new field must be added here too.
     */
    @Override
    public void CloneTo(AsyncFlowControl target) {
        target.thread = this.thread;
        target.flowType = this.flowType;
    }

    /**
     * Creates a copy of the current instance.
     * @return An <see cref="Object"/> instance whose value is the same as the current instance.
     */
    @Override
    public AsyncFlowControl Clone() {
        AsyncFlowControl new_ = new AsyncFlowControl();
        this.CloneTo(new_);
        return new_;
    }

    /**
     * Creates a copy of the current instance.
     * @return An <see cref="Object"/> instance whose value is the same as the current instance.
     */
    @Override
    public Object clone() {
        return this.Clone();
    }

    /**
     * Returns a value that indicates whether the specified <see cref="AsyncFlowControl"/> object has
     * the same value as the current <see cref="AsyncFlowControl"/> object.
     * @param afc An object to compare to this instance.
     * @return true if the two values are equal; otherwise, false.
     */
    private boolean sameAs(AsyncFlowControl afc) {
        // thread is compared with ObjectHelper.areEqual, so two null threads count as equal.
        // flowType is compared by value.
        return ObjectHelper.areEqual(afc.thread, this.thread) && afc.flowType == this.flowType;
    }
    /**
     * lhs must be non-null.
     */
    public static boolean equals(AsyncFlowControl lhs, AsyncFlowControl rhs){ return lhs.equals(rhs); }
}
