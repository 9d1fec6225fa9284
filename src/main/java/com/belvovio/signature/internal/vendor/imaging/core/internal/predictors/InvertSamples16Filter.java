/*
 * Inverts 16-bit samples in place, replacing each value v with 0xFFFF - v in the byte order fixed
 * at construction. Each loop step covers bitsPerPixel / 8 bytes, treated as half that many
 * samples. The output position advances by the step count because nothing is copied out.
 */
package com.belvovio.signature.internal.vendor.imaging.core.internal.predictors;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;

/**
 * Scanline filter that inverts 16-bit samples in place
 */
public class InvertSamples16Filter extends ScanlineConverter {
    /**
     * Bytes covered by one outer-loop step of decodeRows, bitsPerPixel / 8, e.g. 48 gives 6.
     */
    private final int bytesPerRow;
    private final boolean littleEndian;
    private final int halfWidth;

    public InvertSamples16Filter(int bitsPerPixel, int outputBitsPerPixel, int dpiX, Rectangle interval, int tiffByteOrder) {
        super(bitsPerPixel, outputBitsPerPixel, dpiX, interval.Clone());
        bytesPerRow = bitsPerPixel / 8;
        // 18761 (0x4949, "II") marks little-endian byte order
        littleEndian = tiffByteOrder == 18761;
        // Number of 16-bit samples per step, e.g. 6 bytes give 3; with an odd byte count the last
        // byte is left unchanged.
        halfWidth = bytesPerRow / 2;
    }

    //#region Override methods
    @Override
    protected void decodeRows(int[] pos, ByteAccessor input, int offset, int width, int rows) {
        int current = offset;
        int index;
        int newValue;
        if (littleEndian) {
            for (int row = 0; row < rows; row++) {
                for (int i = 0; i < halfWidth; i++) {
                    index = i * 2;
                    // Little-endian: the high byte is at index + 1, e.g. bytes 0x34, 0x12 are
                    // 0x1234, which becomes 0xEDCB and is written back as 0xCB, 0xED.
                    newValue = 0xFFFF - ((((input.get(current + index + 1) & 0xFF) << 8) | (input.get(current + index) & 0xFF)) & 0xFFFF);
                    newValue &= 0xFFFF;

                    input.set(current + index + 1, (byte) (newValue >> 8));
                    input.set(current + index, (byte) (newValue & 0xFF));
                }

                current += bytesPerRow;
            }
        } else {
            for (int row = 0; row < rows; row++) {
                for (int i = 0; i < halfWidth; i++) {
                    index = i * 2;
                    // Big-endian: the high byte comes first, so the pair is read and written in
                    // that order.
                    newValue = 0xFFFF - ((((input.get(current + index) & 0xFF) << 8) | (input.get(current + index + 1) & 0xFF)) & 0xFFFF);
                    newValue &= 0xFFFF;

                    input.set(current + index, (byte) (newValue >> 8));
                    input.set(current + index + 1, (byte) (newValue & 0xFF));
                }

                current += bytesPerRow;
            }
        }

        // The output position moves by the step count because the input buffer itself holds the
        // result.
        pos[0] += rows;
    }
    //#endregion
}
