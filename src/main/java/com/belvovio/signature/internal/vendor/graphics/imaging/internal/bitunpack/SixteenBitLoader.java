/*
 * Reduces 16-bit samples to one byte each before passing them to the wrapped loader with the same
 * rectangle, points and options; it has no raw-value mode.
 */
package com.belvovio.signature.internal.vendor.graphics.imaging.internal.bitunpack;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.LoadOptions;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class SixteenBitLoader implements IPartialRawDataLoader {

    private final IPartialRawDataLoader delegate;

    public SixteenBitLoader(IPartialRawDataLoader delegate) {
        this.delegate = delegate;
    }

    @Override
    public void process(Rectangle rectangle, byte[] bs, Point point, Point point1) {
        process(rectangle, bs, point, point1, null);
    }

    @Override
    public void process(Rectangle rectangle, byte[] bs, Point point, Point point1, LoadOptions options) {
        // The output holds one byte for every two input bytes.
        byte[] b = new byte[(bs.length + 1) / 2];
        // Scale each big-endian 16-bit sample down to 8 bits.
        for (int src = 0, dst = 0; src < bs.length; src += 2) {
            // For 0xFFFF the expression is about 255.4967 before truncation, giving 255, and
            // 0x8000 gives about 128.0003, so 128; adding 0.5 first makes truncation round to the
            // nearest value.
            b[dst++] = (TypeHelper.toByte(MathUtils.truncate((((0xFF & bs[src]) << 8) + (0xFF & bs[src + 1])) * 0.003891 + 0.5)));
        }
        delegate.process(rectangle, b, point, point1, options);
    }
}
