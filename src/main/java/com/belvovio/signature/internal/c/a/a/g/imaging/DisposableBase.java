/*
 * Base for objects that release resources once. dispose runs releaseResources and then onDispose,
 * both empty hooks for subclasses, and marks the object disposed. Subclasses call
 * ensureNotDisposed to reject use after disposal.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Ignore;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.vendor.core.base.drawing.exceptions.ObjectDisposedException;

@Metadata
public class DisposableBase implements Disposable {
    private boolean disposed;

    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public void dispose() {
        disposeInternal(true);
        Ignore.release(this);
    }

    protected void onDispose() {

    }

    protected void releaseResources() {

    }

    protected void ensureNotDisposed() {
        // Throws ObjectDisposedException carrying the runtime class name.
        if (isDisposed())
            throw (new ObjectDisposedException(ObjectUtil.getType(this).getName()));
    }

    /**
     * The flag is set in the finally block, so even when a hook throws, later dispose calls skip
     * the hooks and the object counts as disposed. dispose always passes true, so onDispose always
     * runs after releaseResources.
     */
    private void disposeInternal(boolean disposing) {
        if (!disposed) {
            try {
                releaseResources();

                if (disposing) onDispose();
            } finally {
                disposed = true;
            }
        }
    }
}
