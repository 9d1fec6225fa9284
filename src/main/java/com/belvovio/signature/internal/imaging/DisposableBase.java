/*
 * Gives subclasses a one-shot dispose. dispose runs the unmanaged release hook, then the managed
 * one, and marks the object disposed. After that, throwIfDisposed raises ObjectDisposedException
 * with the runtime type name, and further dispose calls do nothing.
 */
package com.belvovio.signature.internal.imaging;

import com.belvovio.signature.internal.c.a.s.exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.compat.runtime.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.runtime.slides.ms.System.NoOpHelper;
import com.belvovio.signature.internal.compat.runtime.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.runtime.slides.ms.System.Serializable;

/**
 * Base class for implementing the classes that needs to apply dispose pattern via
 * <see cref="Dispose()"/> method. Contains default implementation of the dispose.
 **/
@Serializable
public class DisposableBase implements IDisposable {
    private boolean disposed;

    public boolean isDisposed() {
        return this.disposed;
    }

    @Override
    public void dispose() {
        this.disposeInternal(true);
        NoOpHelper.doNothing(this);
    }

    /**
     * Empty hook for subclasses; it runs after releaseUnmanaged and only on the disposing path.
     */
    protected void releaseManaged() {
    }

    protected void releaseUnmanaged() {
    }

    protected void throwIfDisposed() {
        if (this.isDisposed()) {
            throw new ObjectDisposedException(ObjectUtils.getType(this).getName());
        }
    }

    /**
     * The finally block sets the flag even if a release hook throws, so a failed dispose is never
     * retried and a second call skips both hooks.
     */
    private void disposeInternal(boolean disposing) {
        if (!this.disposed) {
            try {
                this.releaseUnmanaged();
                if (disposing) {
                    this.releaseManaged();
                }
            } finally {
                this.disposed = true;
            }

        }
    }
}
