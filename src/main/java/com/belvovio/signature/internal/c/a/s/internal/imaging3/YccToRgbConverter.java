/*
 * Converts three YCbCr sample planes to three interleaved bytes per pixel. It adds table offsets
 * from YccTables to the first-plane sample and uses the sum as an index into a shared byte lookup.
 * The byte built with cbTable is written first and the one built with crRedTable last.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging3;

import com.belvovio.signature.internal.c.a.s.internal.bits.BitShift;
import com.belvovio.signature.internal.c.a.s.internal.buffer.BufferState;
import com.belvovio.signature.internal.c.a.s.internal.cache2.LookupTableHolder;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

/**
 * Converts YCbCr samples to RGB using fixed-point lookup tables.
 */
public class YccToRgbConverter extends PixelConverter {
    /**
     * Shared lookup whose data is indexed from its offset, which leaves room below it for negative
     * table offsets.
     */
    private final BufferState lookup = LookupTableHolder.getInstance();

    public YccToRgbConverter(int width, int height, BufferedImage image) {
        super(width, height, image);
    }

    @Override
    protected void convertRows(byte[][] decodedData, int stride) {
        // For the first byte, the sums run from 0 + cbTable[0] = -227 up to 255 + cbTable[255] =
        // 480, so yo and the data length must cover every reachable index.
        int yo = lookup.getOffset();
        byte[] yTable = lookup.getData();
        int srcIndex = 0;
        int destIndex = 0;
        byte[] targetBuffer = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
        for (int row = 0; row < height; ++row) {
            for (int col = 0; col < width; ++col) {
                short y = (short) (decodedData[0][srcIndex] & 0xff);
                short cb = (short) (decodedData[1][srcIndex] & 0xff);
                short cr = (short) (decodedData[2][srcIndex] & 0xff);

                targetBuffer[destIndex++] = yTable[yo + y + YccTables.cbTable[cb]];
                // The two green terms are still scaled, so they are added first and then shifted
                // right by 13; crTable is indexed by the cb sample and carries the rounding term.
                targetBuffer[destIndex++] = yTable[yo + y + BitShift.shiftRight(YccTables.crTable[cb] + YccTables.crGreenTable[cr], 13)];
                targetBuffer[destIndex++] = yTable[yo + y + YccTables.crRedTable[cr]];

                srcIndex++;
            }
            srcIndex += stride - width;
        }
    }
}
