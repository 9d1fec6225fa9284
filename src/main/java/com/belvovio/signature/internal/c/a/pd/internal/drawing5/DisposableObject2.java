package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ResourceManager;
import com.belvovio.signature.internal.c.a.pd.internal.system.Attribute2;
import com.belvovio.signature.internal.c.a.pd.internal.system.Disposable;

import java.io.Closeable;

@Attribute2
public class DisposableObject2 implements Disposable, Closeable {
    private volatile boolean disposed;

    /**
     * Gets a value indicating if the object is disposed.
     *
     * @return <code>true</code> if the object is disposed, otherwise - <code>false</code>.
     */
    public final boolean getDisposed() {
        return disposed;
    }

    /**
     * Performs application-defined tasks associated with freeing, releasing, or resetting unmanaged resources.
     */
    @Override
    public final void dispose() {
        // If a release step throws, suppressFinalize is skipped, but disposed is already set, so
        // the finalizer will not release a second time.
        releaseResources();
        ResourceManager.suppressFinalize(this);
    }

    /**
     * Releases the managed resources used by an instance of the object.
     */
    protected void releaseManagedResources() {
    }

    /**
     * Releases the unmanaged resources used by an instance of the object.
     */
    protected void releaseUnmanagedResources() {
    }

    /**
     * Verifies whether the object is disposed and throws ObjectDisposedException if it is.
     *
     * @throws ObjectDisposedException The object is disposed.
     */
    protected void verifyNotDisposed() {
        if (disposed) {
            throw new ObjectDisposedException(this.getClass().getSimpleName());
        }
    }

    private void releaseResources() {
        // Calls after the first do nothing, so close, dispose and the finalizer can each run
        // without releasing twice.
        if (!disposed) {
            try {
                // Unmanaged resources are released before managed ones.
                releaseUnmanagedResources();
                releaseManagedResources();
            } finally {
                // Set in finally, so a release that throws is never retried.
                disposed = true;
            }
        }
    }

    /**
     * Closes and disposes the object.
     */
    @Override
    public void close() {
        if (!disposed) {
            dispose();
        }
    }

    /**
     * Performs finalization.
     */
    @Override
    protected void finalize() throws Throwable {
    	// Disposes only when the owner never did; an explicit dispose also suppresses this path.
    	if (!disposed) {
    		dispose();
    	}
    	super.finalize();
    }
}
