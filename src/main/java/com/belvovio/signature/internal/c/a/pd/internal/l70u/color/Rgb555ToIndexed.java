/*
 * Maps each little-endian 5-5-5 pixel to the index of an opaque palette color and packs several
 * indices into each target byte, highest bits first. convertRowsAtOffset starts each row at
 * startBitShift and, after every byte it writes, continues at initialBitShift. The bitBuffer field
 * carries the byte being filled from one pixel to the next.
 */
package com.belvovio.signature.internal.c.a.pd.internal.l70u.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.palette.ColorPalette2;

/**
 * Converter class (RGB 555 to BPP - Indexed)
 */
public class Rgb555ToIndexed extends PackedPaletteConverter {
    /**
     * Holds the partially filled output byte. It is zeroed after every write, and a write always
     * happens on a row's last pixel, so no bits carry into the next row or call.
     */
    private byte bitBuffer;

    public Rgb555ToIndexed(int width, int height, int depth, ColorModel3 sourceModel, Rectangle2 bounds, ColorModel3 targetModel, int targetDepth, ColorPalette2 palette, int indexBits) {
        super(width, height, depth, sourceModel, bounds.copy(), targetModel, targetDepth, palette, indexBits);
    }

    @Override
    protected void convertRowsAtOffset(byte[] source, int sourceOffset, int sourceX, int width, int height, byte[] target, int targetOffset, int targetStride, int startBitShift) {
        int bitShift;
        for (int row = 0; row < height; row++) {
            int rowStart = sourceOffset + this.lineSize * row;
            int targetIndex = row * targetStride + targetOffset;
            bitShift = startBitShift;
            for (int column = 0; column < width; column++) {
                int position = rowStart + column * bytesPerPixel;
                int pixel = (source[position] & 0xff) |
                        ((source[position + 1] & 0xff) << 8);
                // The three 5-bit fields are widened to 0–255 with rounding and combined with
                // alpha 0xFF, so the palette search always looks for a fully opaque color.
                int r = (int)((((pixel & 0x7C00) >> 10) / (31D) * 255) + 0.5);
                int g = (int)((((pixel & 0x03E0) >> 5) / (31D) * 255) + 0.5);
                int b = (int)((((pixel & 0x001F)) / (31D) * 255) + 0.5);
                int index = this.palette.findColorIndex(0xff000000 | (r << 16) | (g << 8) | (b));
                // Indices above maxIndex are replaced by defaultIndex before they are packed.
                if (index > this.maxIndex) {
                    index = this.defaultIndex;
                }

                // Pack the palette index into the current output byte; flush it when full or at row end
                this.bitBuffer = (byte)(this.bitBuffer | (byte)((index) << bitShift));
                // targetComponents is the bit step per index. With a step of 4 and an
                // initialBitShift of 4, the first pixel fills bits 4–7 and the second bits 0–3;
                // the shift then reaches −4 and the byte is written. An odd width writes its last
                // byte with the low bits left zero.
                bitShift -= this.targetComponents;
                if (bitShift < 0 || column + 1 == width) {
                    bitShift = this.initialBitShift;
                    target[targetIndex++] = this.bitBuffer;
                    this.bitBuffer = 0;
                }
            }
        }
    }
}
