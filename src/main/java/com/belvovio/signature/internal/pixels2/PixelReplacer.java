/*
 * Acts as a filter in a chain of IntArrayVisitors: it rewrites the buffer in place and then
 * forwards it to the inner visitor. As a LongFunction, it forwards offset queries to the inner
 * visitor when that visitor is also a LongFunction.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pathcallbacks.IntArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.LongFunction;
import com.belvovio.signature.internal.util2.TypeHelper;

// Replaces pixels equal to the source value or zero with the replacement value
public class PixelReplacer implements IntArrayVisitor, LongFunction {
    private final int replacement;
    private final IntArrayVisitor inner;
    private final int sourceValue;

    public PixelReplacer(int sourceValue, int replacement, IntArrayVisitor inner) {
        this.sourceValue = sourceValue;
        this.replacement = replacement;
        this.inner = inner;
    }

    @Override
    public final void apply(Rectangle2 area, int[] buffer, Point3 startPixel, Point3 endPixel) {
        // The whole buffer is scanned, not only width times height of the area, and the caller's
        // array itself is changed.
        for (int i = 0; i < buffer.length; i++) {
            if (buffer[i] == sourceValue || buffer[i] == 0)
                buffer[i] = replacement;
        }
        inner.apply(area.copy(), buffer, startPixel.copy(), endPixel.copy());
    }

    @Override
    public final long apply(long parentOffset) {
        long offset = 0;
        // If the cast yields null, the result stays 0 rather than parentOffset.
        LongFunction f = TypeHelper.<LongFunction>cast(inner, LongFunction.class);
        if (f != null) {
            offset += f.apply(parentOffset);
        }
        return offset;
    }
}
