/*
 * Unpremultiplies pixels whose layout is read by a TileCodec, which returns each pixel as bytes R,
 * G, B, A and moves the source offset itself, so no fixed stride is applied here. The result is
 * packed ARGB ints. fillRun hands skipped pixels to the codec's advance, and beginRow calls its
 * flush, so any state the codec keeps follows the row.
 */
package com.belvovio.signature.internal.imaging.raster;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.imaging.engine.core.formats.codecs.TileCodec;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class UnpremultiplyDecoder extends PixelRowWriter {
    private final double scale;
    private final TileCodec pixelReader;

    public UnpremultiplyDecoder(int bpp, int width, int height, Rectangle2 bounds, TileCodec pixelReader) {
        super(bpp, width, height, bounds.copy());
        this.pixelReader = pixelReader;
        // (1 << n) - 1 from n, the low 16 bits of the fourth getIndices() entry, e.g. 8 gives 255.
        this.scale = (1 << (pixelReader.getIndices()[3] & 0xFFFF)) - 1;
    }

    @Override
    protected void fillRun(ByteBuffer2 src, int bytes, int x, int count) {
        pixelReader.advance(src, bytes, x, count);
    }

    @Override
    protected void convertRun(Object dst, int[] dstIndex, ByteBuffer2 src, int srcOffset, int dstOffset, int count) {
        int[] dst_ = TypeUtils.cast(dst, int[].class);
        for (int i = 0; i < count; i++) {
            // One-element in-out array: srcOffset is read back from it afterwards, so the offset
            // moves by whatever readPixel stores there.
            int[] reference = new int[]{srcOffset};
            byte[] pixel = pixelReader.readPixel(src, reference);
            srcOffset = reference[0];
            byte alpha = pixel[3];
            // Zero alpha writes 0 and avoids the division.
            if ((alpha & 0xFF) == 0) {
                dst_[dstIndex[0]++] = 0;
            } else {
                float scaleDown = 255 / (float) (alpha & 0xFF);
                int r = TypeUtils.toInt((pixel[0] & 0xFF) * scaleDown + .5f);
                int g = TypeUtils.toInt((pixel[1] & 0xFF) * scaleDown + .5f);
                int b = TypeUtils.toInt((pixel[2] & 0xFF) * scaleDown + .5f);

                r = r > 255 ? 255 : r;
                g = g > 255 ? 255 : g;
                b = b > 255 ? 255 : b;
                alpha = (alpha & 0xFF) > 255 ? (byte) 0xFF : alpha;

                dst_[dstIndex[0]++] = (alpha & 0xFF) << 24 | r << 16 | g << 8 | b;
            }
        }
    }

    @Override
    protected void beginRow() {
        pixelReader.flush();
    }
}
