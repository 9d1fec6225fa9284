/*
 * Dispose pattern: dispose, close and finalize all lead to one release step. Unmanaged resources
 * go first, then managed ones, and the object is marked disposed even if a release throws.
 * Subclasses override the two release hooks and call verifyNotDisposed to reject use afterwards.
 */
package com.belvovio.signature.internal.c.a.cd;

import com.belvovio.signature.internal.shaded.imaging.cad.internal.common.Disposable;
import com.belvovio.signature.internal.shaded.imaging.cad.internal.common.ResourceReleaser;
import com.belvovio.signature.internal.shaded.imaging.cad.internal.Exceptions.ObjectDisposedException;

import java.io.Closeable;

public class DisposableObject implements Disposable, Closeable {
    private volatile boolean disposed;

    public final boolean getDisposed() {
        return this.disposed;
    }

    @Override
    public final void dispose() {
        this.releaseResources(true);
        ResourceReleaser.suppressFinalize(this);
    }

    protected void releaseManagedResources() {
    }

    protected void releaseUnmanagedResources() {
    }

    protected void verifyNotDisposed() {
        if (this.disposed) {
            throw new ObjectDisposedException(this.getClass().getSimpleName());
        }
    }

    /**
     * The disposed check makes repeat calls no-ops. The finally block sets the flag even if a hook
     * throws, so a failed release is never retried.
     */
    private void releaseResources(boolean releaseManaged) {
        if (!this.disposed) {
            try {
                this.releaseUnmanagedResources();
                if (releaseManaged) {
                    this.releaseManagedResources();
                }
            } finally {
                this.disposed = true;
            }

        }
    }

    @Override
    public void close() {
        if (!this.disposed) {
            this.dispose();
        }

    }

    @Override
    protected void finalize() {
        if (!this.disposed) {
            this.dispose();
        }

    }
}
