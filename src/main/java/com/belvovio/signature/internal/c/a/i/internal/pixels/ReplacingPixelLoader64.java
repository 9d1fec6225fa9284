/*
 * Applies the same substitution as the 32-bit replacing loader to a loader that also accepts
 * 64-bit component buffers. Values equal to the source or to zero become the replacement, in
 * place, before the wrapped loader runs. Both process paths give the wrapped loader the Clone()
 * results of the bounds and points rather than the caller's own objects.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.IPartialArgb64PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.interfaces.ISizeEstimator64;

public class ReplacingPixelLoader64 implements IPartialArgb64PixelLoader, ISizeEstimator64 {
    private final int sourceValue;
    private final int replacementValue;
    private final IPartialArgb64PixelLoader wrappedLoader;

    public ReplacingPixelLoader64(int sourceValue, int replacementValue, IPartialArgb64PixelLoader wrappedLoader) {
        this.sourceValue = sourceValue;
        this.replacementValue = replacementValue;
        this.wrappedLoader = wrappedLoader;
    }

    @Override
    public final void process(Rectangle bufferBounds, int[] componentPixels, Point offset, Point pos) {
        for (int i = 0; i < componentPixels.length; i++) {
            if (componentPixels[i] == sourceValue || componentPixels[i] == 0) {
                componentPixels[i] = replacementValue;
            }
        }
        wrappedLoader.process(bufferBounds.Clone(), componentPixels, offset.Clone(), pos.Clone());
    }

    @Override
    public final void process64(Rectangle bufferBounds, long[] componentPixels, Point offset, Point pos) {
        for (int i = 0; i < componentPixels.length; i++) {
            // The int source and replacement are widened to long, so a negative replacement such
            // as -1 is stored as the long -1, not as 0xFFFFFFFFL.
            if (componentPixels[i] == sourceValue || componentPixels[i] == Verification.toLong(0)) {
                componentPixels[i] = replacementValue;
            }
        }
        wrappedLoader.process64(bufferBounds.Clone(), componentPixels, offset.Clone(), pos.Clone());
    }

    @Override
    public final long estimateSize(long size) {
        long result = 0;
        // Returns the wrapped loader's estimate when it implements ISizeEstimator64, and 0
        // otherwise.
        ISizeEstimator64 sizeEstimator = TypeHelper.asType(wrappedLoader, ISizeEstimator64.class);
        if (sizeEstimator != null) {
            result += sizeEstimator.estimateSize(size);
        }
        return result;
    }
}
