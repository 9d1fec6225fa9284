/*
 * Repacks pixels of four 16-bit channels, stored as R, G, B, A, into one long per pixel, laid out
 * as alpha, red, green, blue from the high to the low 16-bit field. Only byte order and field
 * order change; values are not scaled, and the class keeps no per-row state of its own.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Converts a 64-bit R16G16B16A16 pixel data to a 64-bit ARGB pixel data 
 */
public class Rgba64Reader extends AbstractScanlineConverter {
    /**
     * Byte stride between pixels, bitsPerPixel / 8.
     */
    private final int bytesPerPixel;
    private final boolean littleEndian;

    public Rgba64Reader(int bitsPerPixel, int outputBitsPerPixel, int dpiX, Rectangle interval, int tiffByteOrder) {
        super(bitsPerPixel, outputBitsPerPixel, dpiX, interval.Clone());
        bytesPerPixel = bitsPerPixel / 8;
        // 18761 (0x4949, "II") marks little-endian byte order
        littleEndian = tiffByteOrder == 18761;
    }

    //#region Override methods
    @Override
    protected void convertRow(Object output, int[] pos, ByteAccessor input, int offset, int width, int rows) {
        long[] out = TypeHelper.cast(output, long[].class);

        for (int row = 0; row < rows; row++) {
            int red, green, blue, alpha;
            // Little-endian pairs have the high byte second, e.g. 0xCD, 0xAB reads as 0xABCD;
            // big-endian pairs have it first.
            if (littleEndian) {
                red = (((input.get(offset + 1) & 0xFF) << 8) | (input.get(offset) & 0xFF));
                green = (((input.get(offset + 3) & 0xFF) << 8) | (input.get(offset + 2) & 0xFF));
                blue = (((input.get(offset + 5) & 0xFF) << 8) | (input.get(offset + 4) & 0xFF));
                alpha = (((input.get(offset + 7) & 0xFF) << 8) | (input.get(offset + 6) & 0xFF));
            } else {
                red = (((input.get(offset) & 0xFF) << 8) | (input.get(offset + 1) & 0xFF));
                green = (((input.get(offset + 2) & 0xFF) << 8) | (input.get(offset + 3) & 0xFF));
                blue = (((input.get(offset + 4) & 0xFF) << 8) | (input.get(offset + 5) & 0xFF));
                alpha = (((input.get(offset + 6) & 0xFF) << 8) | (input.get(offset + 7) & 0xFF));
            }

            // E.g. R=0x1111, G=0x2222, B=0x3333, A=0xFFFF packs to 0xFFFF111122223333; the long
            // casts keep the high shifts from wrapping.
            out[pos[0]++] = ((long) alpha << 48) | ((long) red << 32) | ((long) green << 16) | (blue);

            // Advancing by bytesPerPixel lets a wider pixel carry extra bytes after the eight that
            // are read.
            offset += bytesPerPixel;
        }
    }
    //#endregion
}
