/*
 * Builds the table that PackedPaletteConverter uses to unpack bytes. For every possible packed
 * source byte it stores the colors of all the pixels that byte holds, four bytes per pixel in red,
 * green, blue, alpha order. The colors come from palette ints whose bytes run alpha, red, green,
 * blue from the high byte down.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

public class PackedPaletteTableConverter extends PackedPaletteConverter {

    @Override
    protected byte[][] buildLookup(final int[] palette) {
        // Prepare map of palette to pixel bytes
        final byte[][] resulting = new byte[256][];
        final int chunkLength = this.bytesPerRow * this.pixelsPerByte;
        for (int k = 0; k < 256; k++) {
            resulting[k] = new byte[chunkLength];
            int offset = 0;
            for (int m = 0; m < this.pixelsPerByte; m++) {
                // Pixels are unpacked from the high bits first: at 2 bits per pixel, byte 180
                // (10110100) yields indexes 2, 3, 1, 0.
                final int c = palette[k >> (8 - (m + 1)
                        * this.srcBitsPerPixel) & this.indexMask];

                final byte a = (byte) (c >> 24);
                final byte r = (byte) ((c >> 16) & 0xff);
                final byte g = (byte) ((c >> 8) & 0xff);
                final byte b = (byte) (c & 0xff);

                resulting[k][offset++] = r;
                resulting[k][offset++] = g;
                resulting[k][offset++] = b;
                resulting[k][offset++] = a;
            }
        }

        return resulting;
    }
}
