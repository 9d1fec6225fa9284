/*
 * Converts three planar YCC channels into three interleaved bytes per pixel using YccTables and a
 * shared clamp table. Blue is written first and red last. A fourth plane, if present, is not read.
 */
package com.belvovio.signature.internal.c.a.b.internal.colorconversion2;

import com.belvovio.signature.internal.codec.core.barcode.internal.jpeg.BitMath;
import com.belvovio.signature.internal.c.a.b.internal.jpeg2.SizedBuffer;
import com.belvovio.signature.internal.c.a.b.internal.jpeg3.JpegProgressiveDecoder;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class YcckLookupConverter extends PixelConverter {
    private final SizedBuffer tables;

    public YcckLookupConverter(int width, int height, BufferedImage image) {
        super(width, height, image);
        // The lookup buffer comes from JpegProgressiveDecoder's shared tables, not a copy made by
        // this converter.
        this.tables = JpegProgressiveDecoder.getSharedTables();
    }

    @Override
    protected void convertRows(byte[][] pixelRows, int stride) {
        // count is the offset in the shared buffer where lookups are based, so every index adds it
        // to the luma value plus a chroma offset.
        int count = this.tables.getCount();
        byte[] data = this.tables.getData();
        int targetIndex = 0;
        byte[] array = ((DataBufferByte) this.image.getRaster().getDataBuffer()).getData();
        int sourceIndex = 0;
        int diff = stride - this.width;

        for (int y = 0; y < this.height; y++) {
            for (int x = 0; x < this.width; x++) {
                short val1 = (short) (pixelRows[0][sourceIndex] & 0xFF);
                short val2 = (short) (pixelRows[1][sourceIndex] & 0xFF);
                short val3 = (short) (pixelRows[2][sourceIndex] & 0xFF);

                // The table starting at count clamps each result to 0..255
                array[targetIndex++] = data[count + val1 + YccTables.cbToBlue[val2]];
                // The two fixed-point green terms are summed, which includes the one rounding term
                // from cbToGreen, and shifted right by SHIFT into a whole-number offset before the
                // clamp lookup.
                array[targetIndex++] = data[count + val1 + BitMath.shiftRight(YccTables.cbToGreen[val2] + YccTables.crToGreen[val3], YccTables.SHIFT)];
                array[targetIndex++] = data[count + val1 + YccTables.crToRed[val3]];

                sourceIndex++;
            }

            sourceIndex += diff;
        }
    }
}
