package com.belvovio.signature.internal.codec.jpeg2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.pathcallbacks.IntArrayVisitor;

/**
 * Converts three-byte pixel data to ARGB int arrays with full opacity
 * and forwards them to another visitor.
 */
class Rgb24ToArgbConverter implements ByteArrayVisitor {
    private final IntArrayVisitor source;

    /**
     * Constructs an adapter that forwards ARGB-converted pixels
     * to the given visitor.
     */
    public Rgb24ToArgbConverter(IntArrayVisitor source) {
        this.source = source;
    }

    /**
     * Packs each triplet of bytes into a single 32-bit ARGB integer
     * (the first byte becomes the lowest byte, the third the highest
     * color byte) and forwards the result.
     */
    @Override
    public final void apply(Rectangle2 rect, byte[] data, Point3 start, Point3 end) {
        if (data.length % 3 != 0) {
            throw new ArgumentException("Data must contain 3 bytes for each pixel.");
        }

        final int pixelCount = data.length / 3;
        int[] argbData = new int[pixelCount];
        int wi = 0;
        for (int i = 0; i < data.length; i += 3) {
            argbData[wi++] =
                    (int)0xFF000000
                    | ((data[i + 2] & 0xFF) << 16)
                    | ((data[i + 1] & 0xFF) << 8)
                    | (data[i] & 0xFF);
        }

        source.apply(rect.copy(), argbData, start.copy(), end.copy());
    }
}
