/*
 * Converts three planar Y, Cb and Cr byte planes into three-byte pixels stored blue, green, red.
 * It uses the fixed-point tables in YccTables and a byte table taken from the decoder's shared
 * tables. Each channel becomes an index into that byte table: a base offset from the component id,
 * plus luma, plus a chroma term.
 */
package com.belvovio.signature.internal.c.a.a.g.pixel;

import com.belvovio.signature.internal.jpeg.encoder.ProgressiveJpegDecoder;
import com.belvovio.signature.internal.c.a.a.g.jpeg2.ComponentData;
import com.belvovio.signature.internal.core.shared.lib.graphics.jpegcommon.IntMath;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class LookupYccWriter extends PixelWriter {
    private final ComponentData lookup;

    public LookupYccWriter(final int width, final int height, final BufferedImage bitmap) {
        super(width, height, bitmap);
        this.lookup = ProgressiveJpegDecoder.getSharedTables();
    }

    @Override
    protected void fillRows(final byte[][] sourcePixels, final int wrapLineWidth) {
        // The component id serves as a base offset added to every index into lt.
        final int ll = this.lookup.getComponentId();
        final byte[] lt = this.lookup.getData();
        final byte[] targetPixels = ((DataBufferByte) this.bitmap.getRaster().getDataBuffer()).getData();
        int sourceIndex = 0;
        int targetIndex = 0;
        for (int h = 0; h < this.height; ++h) {
            for (int w = 0; w < this.width; ++w) {
                final short yv = (short) (sourcePixels[0][sourceIndex] & 0xFF);
                final short cbv = (short) (sourcePixels[1][sourceIndex] & 0xFF);
                final short crv = (short) (sourcePixels[2][sourceIndex] & 0xFF);
                // With Cb and Cr at 128 the blue and red chroma terms are zero, so both read lt[ll
                // + y].
                targetPixels[targetIndex++] = lt[ll + yv + YccTables.cbToBlue[cbv]];
                // The two green terms are summed before a single 13-bit shift, and cbToGreen
                // already carries the rounding half.
                targetPixels[targetIndex++] = lt[ll + yv + IntMath
                        .shiftRight(YccTables.cbToGreen[cbv] + YccTables.crToGreen[crv], 13)];
                targetPixels[targetIndex++] = lt[ll + yv + YccTables.crToRed[crv]];
                ++sourceIndex;
            }
            // Skips padding at the end of each source line.
            sourceIndex += wrapLineWidth - this.width;
        }
    }
}
