package com.belvovio.signature.internal.drawing.text;

import com.belvovio.signature.internal.drawing.text.common.system.exceptions.ObjectDisposedException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Ignore;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;

import java.io.Closeable;

/**
 * Base class for disposable objects.
 */
@Metadata
public class DisposableBase implements Disposable, Closeable {
    /**
     * Whether the object is disposed
     */
    private volatile boolean disposed;

    public final boolean getDisposed() {
        return this.disposed;
    }

    /**
     * Disposes the object.
     */
    @Override
    public final void dispose() {
        // Always releases managed resources as well, whether reached from dispose, close or the
        // finalizer.
        this.releaseResources(true);
        Ignore.release(this);
    }

    /**
     * Releases managed resources
     */
    protected void releaseManagedResources() {
    }

    /**
     * Releases unmanaged resources
     */
    protected void releaseUnmanagedResources() {
    }

    /**
     * Throws if already disposed
     */
    protected void verifyNotDisposed() {
        if (this.disposed) {
            // The message carries the runtime class's simple name, for example FileStreamSource.
            throw new ObjectDisposedException2(getClass().getSimpleName());
        }
    }

    /**
     * Releases resources
     *
     * @param disposeManagedResources Release managed resources or not
     */
    private void releaseResources(boolean disposeManagedResources) {
        // Only the first call releases anything; later calls do nothing.
        if (!this.disposed) {
            // Unmanaged resources are released before managed ones.
            try {
                // Release unmanaged resources first
                releaseUnmanagedResources();
                if (disposeManagedResources) {
                    // Release managed resources
                    releaseManagedResources();
                }
            } finally {
                // Set in finally, so a release that throws is not retried by a later dispose.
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

    /**
     * Finalizes object
     */
    @Override
    protected void finalize() {
        if (!this.disposed) {
            this.dispose();
        }
    }
}
