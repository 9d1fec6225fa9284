/*
 * Presents a Bitmap2 as a ScanLine over a lock on the image's full area in its raw pixel format.
 * dispose releases a handle to a PendingSave, which writes the locked region back with
 * setRegionLock and disposes the image only when ownsImage was true.
 */
package com.belvovio.signature.internal.imaging.transform;

import com.belvovio.signature.internal.c.a.i.internal.disposal.ObjectHandle;
import com.belvovio.signature.internal.c.a.i.internal.disposal.Releasable;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.BitmapLock;
import com.belvovio.signature.internal.core.api.imaging.system.IDisposable;
import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.graphics.IntRect;

/**
 * Processed Image.
 *
 */
class TransformedImage extends ScanLine implements IDisposable {
    private boolean disposed;
    private ObjectHandle task;

    public TransformedImage(Bitmap2 image, boolean ownsImage) {
        super(image.lockRegion(new IntRect(0, 0, image.getWidth(), image.getHeight()), 1, image.getRawPixelFormat()));
        // PendingSave receives this.lock, the lock stored by the superclass from the call above.
        this.task = new ObjectHandle(new PendingSave(image, this.lock, ownsImage));
    }

    @Override
    public final void dispose() {
        // The disposed flag turns repeated dispose calls into no-ops, so the write-back and the
        // image disposal happen at most once.
        if (!disposed) {
            if (task != null) {
                task.release();
            }
            this.disposed = true;
        }
    }

    private static class PendingSave implements Releasable {
        private final Bitmap2 image;
        private final BitmapLock target;
        private final boolean disposeImage;

        public PendingSave(Bitmap2 image, BitmapLock target, boolean disposeImage) {
            this.image = image;
            this.target = target;
            this.disposeImage = disposeImage;
        }

        // Writes the locked region back to the image, then disposes the image if it is owned.
        @Override
        public void release() {
            image.setRegionLock(target);
            if (disposeImage) {
                image.dispose();
            }
        }
    }
}
