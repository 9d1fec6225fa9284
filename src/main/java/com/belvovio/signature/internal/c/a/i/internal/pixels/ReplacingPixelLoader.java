/*
 * Decorates a partial ARGB32 loader: each chunk of pixels is rewritten in place, and then the same
 * arguments are passed on to the wrapped loader.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.IPartialArgb32PixelLoader;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.interfaces.ISizeEstimator;

public class ReplacingPixelLoader implements IPartialArgb32PixelLoader, ISizeEstimator {
    private final int sourceValue;
    private final int replacementValue;
    private final IPartialArgb32PixelLoader wrappedLoader;

    public ReplacingPixelLoader(int sourceValue, int replacementValue, IPartialArgb32PixelLoader wrappedLoader) {
        this.sourceValue = sourceValue;
        this.replacementValue = replacementValue;
        this.wrappedLoader = wrappedLoader;
    }

    @Override
    public void process (Rectangle bufferBounds, int[] pixels, Point offset, Point pos) {
        for (int i = 0; i < pixels.length; i++) {
            // Zero is replaced as well, so with source 5 and replacement 7 the buffer {0, 5, 3}
            // becomes {7, 7, 3} before forwarding.
            if (pixels[i] == sourceValue || pixels[i] == 0) {
                pixels[i] = replacementValue;
            }
        }
        wrappedLoader.process(bufferBounds, pixels, offset, pos);
    }

    @Override
    public long estimateSize(long size) {
        long result = 0;
        // Adds nothing of its own: the result is the wrapped loader's estimate, or 0 when that
        // loader does not implement ISizeEstimator.
        ISizeEstimator sizeEstimator = TypeHelper.asType(wrappedLoader, ISizeEstimator.class);
        if (sizeEstimator != null) {
            result += sizeEstimator.estimateSize(size);
        }
        return result;
    }
}
