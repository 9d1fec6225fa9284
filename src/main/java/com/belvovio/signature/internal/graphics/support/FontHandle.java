/*
 * Wraps a z1 created from an image and records handle.y1() at construction. release writes that
 * value back through yw, disposes the handle and nulls it, so repeated calls do nothing. dispose
 * runs at most once through the disposed flag and then calls rl.l0(this).
 */
package com.belvovio.signature.internal.graphics.support;

import com.belvovio.signature.internal.drawing8.dj;
import com.belvovio.signature.internal.drawing8.z1;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.rl;

public class FontHandle implements IDisposable {
    private z1 handle;
    private final int savedState;
    private boolean disposed = false;

    /**
     * Delegates with image.yw() as the dj source.
     */
    public FontHandle(l0 image) {
        this(image.yw());
    }

    public FontHandle(dj image) {
        handle = z1.l0(image);
        savedState = handle.y1();
    }

    @Override
    public final void dispose() {
        releaseResources(true);
        rl.l0(this);
    }

    protected void releaseResources(boolean disposing) {
        if (disposed)
            return;
        // release skips a null handle, so a handle already released directly is marked disposed
        // here without its z1 being disposed twice.
        release();
        disposed = true;
    }

    // Restores the value read at creation, then disposes the handle.
    public final void release() {
        if (handle != null) {
            handle.yw(savedState);
            handle.dispose();
            // Clearing the field makes later release calls no-ops and makes getHandle return null
            // from then on.
            handle = null;
        }
    }

    public final z1 getHandle() {
        return handle;
    }
}
