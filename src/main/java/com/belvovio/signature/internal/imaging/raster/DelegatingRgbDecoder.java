/*
 * Builds opaque ARGB ints from pixels read one at a time by a TileCodec, taking red, green and
 * blue from indexes 0 to 2 of each returned array and forcing alpha to 255. A one-element position
 * array lets the codec report how far it read. Row starts go to the codec's flush and runs passed
 * to fillRun go to its skipRun.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.TileCodec;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.buffer.ByteBuffer2;

public class DelegatingRgbDecoder extends PixelRowWriter {
    private final TileCodec delegate;

    public DelegatingRgbDecoder(int bpp, int width, int srcStep, Rectangle2 paletteColorFormat, final TileCodec delegate) {
        super(bpp, width, srcStep, paletteColorFormat.copy());
        this.delegate = delegate;
    }

    @Override
    protected void convertRun(final Object target, int[] q, final ByteBuffer2 src, int i, int bit, int len) {
        int[] dst = TypeUtils.cast(target, int[].class);

        byte[] pixel;
        for (int j = 0; j < len; ++j) {
            // the codec advances the read position
            int[] pos = {i};
            pixel = delegate.readPixel(src, pos);
            // Writing the updated position back keeps i in step with pixels of varying byte width.
            i = pos[0];
            dst[q[0]++] = (255 << 24) | ((pixel[0] & 0xFF) << 16) | ((pixel[1] & 0xFF) << 8) | (pixel[2] & 0xFF);
        }
    }

    @Override
    protected void beginRow() {
        delegate.flush();
    }

    @Override
    protected void fillRun(final ByteBuffer2 src, int i, int bit, int len) {
        delegate.skipRun(src, i, bit, len);
    }
}
