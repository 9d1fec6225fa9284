/*
 * Base for objects released once: release runs the subclass hooks through disposeCore, marks the
 * object disposed, then passes it to MemoryUtil.release. Subclasses override the two hooks and
 * call throwIfDisposed before use.
 */
package com.belvovio.signature.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.MemoryUtil;
import com.belvovio.signature.internal.arrayutil.ObjectTypes;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.shaded.imaging.lib.internal.exceptions.ObjectDisposedException;

@FormatInfoMarker()
public class Candidate implements Releasable {
    private boolean disposed;

    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public void release() {
        disposeCore(true);

        MemoryUtil.release(this);
    }

    protected void releaseManaged() {

    }

    protected void releaseUnmanaged() {

    }

    protected void throwIfDisposed() {
        if (isDisposed()) {
            throw new ObjectDisposedException(ObjectTypes.typeOf(this).getName());
        }
    }

    /**
     * Only the first call runs the hooks, unmanaged before managed; the finally marks the object
     * disposed even if a hook throws, so a failed hook is never retried.
     */
    private void disposeCore(boolean disposing) {
        if (!disposed) {
            try {
                releaseUnmanaged();
                if (disposing) {
                    releaseManaged();
                }
            } finally {
                disposed = true;
            }
        }
    }
}
