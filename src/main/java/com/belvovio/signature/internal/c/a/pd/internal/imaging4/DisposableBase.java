package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DisposeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectDisposedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

/**
 * Base class for objects that release resources on dispose.
 */
@SerializableMarker
public class DisposableBase implements Disposable {
    private boolean disposed;

    /**
     * Gets a value indicating whether the current <see cref="DisposableBase"/> is disposed.
     *
     * @return <c>true</c> if disposed; otherwise, <c>false</c>.
     */
    public boolean isDisposed() {
        return this.disposed;
    }

    /**
     * Disposes this instance.
     */
    @Override
    public void dispose() {
        // Only the first call releases resources; later calls see disposed and do nothing.
        disposeCore(true);
        DisposeHelper.suppressFinalize(this);
    }

    /**
     * Releases managed resources.
     */
    protected void disposeManagedResources() {
    }

    /**
     * Releases unmanaged resources. Overridden in derived classes.
     */
    protected void releaseResources() {
    }

    /**
     * Ensures the object is not disposed and throws an appropriate exception if that's not the case.
     */
    protected void checkNotDisposed() {
        // Subclasses call this at the start of their public operations.
        if (isDisposed())
            throw new ObjectDisposedException2(ObjectHelper.getType(this).getFullName());
    }

    /**
     * Unmanaged resources are released before managed ones, and managed ones only when disposing.
     * finally marks the object disposed even if a release throws, so a failed dispose is not
     * retried.
     */
    private void disposeCore(boolean disposing) {
        if (!disposed) {
            try {
                releaseResources();
                if (disposing)
                    disposeManagedResources();
            } finally {
                this.disposed = true;
            }
        }
    }
}
