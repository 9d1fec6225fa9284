/*
 * Converts a segment of pixels into packed 32-bit ints in an int buffer. Each pixel has four
 * colour bytes followed by an alpha byte. convertSegment reads bytes at fixed offsets from
 * columnPosition, writes one int per pixel at the shared cursor offsets[0], then moves on by
 * bytesPerPixel. Whether an ICC profile stream was given picks one of two packings for the whole
 * segment.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.pd.internal.io.MemoryStream2;

public class AlphaRowDecoder extends ImageMetaBlock {
    
    /**
     * Stride between pixels, found by integer division, so 40 bits gives 5 bytes.
     */
    protected final int bytesPerPixel;

    /**
     * Only tested against null; its contents are never read here.
     */
    private final MemoryStream2 iccProfile;

    /**
     * Creates a new converter to interpret CMYK colour with alpha.
     * 
     * @param iccProfile
     *            iccProfile stream.
     * @param bitsPerPixel
     *            Bits per pixel.
     * @param bitmapWidth
     *            Total length of the bitmap row.
     * @param bitmapHeight
     *            Total height of the bitmap.
     * @param bounds
     *            Bounds of the bitmap to read from the stream.
     */
    public AlphaRowDecoder(MemoryStream2 iccProfile, int bitsPerPixel, int bitmapWidth, int bitmapHeight,
            Rectangle bounds) {
        super(bitsPerPixel, bitmapWidth, bitmapHeight, bounds);
        this.bytesPerPixel = bitsPerPixel / 8;
        this.iccProfile = iccProfile;
    }

    @Override
    protected void convertSegment(Object sourceBuffer, int[] offsets, BitReader bitReader, int columnPosition,
            int currentBit, int scanBounds) {

        final int[] localDestBuffer = TypeHelper.cast(sourceBuffer, int[].class);

        // With a profile, the four colour bytes are packed unchanged with the first byte in the
        // top eight bits, and alpha is not kept.
        if (this.iccProfile != null) {
            for (int i = 0; i < scanBounds; i++) {
                // Alpha sits after the colour bytes, at offset 4, and is read first to choose the
                // branch.
                int a = bitReader.readByte(columnPosition + 4) & 0xFF;

                if (a == 0x00)
                {
                    // A zero alpha writes the constant 0xFF and skips reading the colour bytes.
                    int rgba = 0xFF;
                    localDestBuffer[offsets[0]++] = rgba;
                } else {
                    int r = bitReader.readByte(columnPosition) & 0xFF;
                    int g = bitReader.readByte(columnPosition + 1) & 0xFF;
                    int b = bitReader.readByte(columnPosition + 2) & 0xFF;
                    int k = bitReader.readByte(columnPosition + 3) & 0xFF;

                    int rgba = (r << 24) | (g << 16) | (b << 8) | k;
                    localDestBuffer[offsets[0]++] = rgba;
                }

                // skip to next pixel
                columnPosition += this.bytesPerPixel;
            }
        } else {
            // Without a profile, each channel becomes (255 - value) * (255 - k) / a, and the
            // result is ARGB with the read alpha in the top byte.
            for (int i = 0; i < scanBounds; i++) {
                int a = bitReader.readByte(columnPosition + 4) & 0xFF;

                if (a == 0x00) {
                    int rgba = 0x00;
                    localDestBuffer[offsets[0]++] = rgba;
                } else {
                    int r = bitReader.readByte(columnPosition) & 0xFF;
                    int g = bitReader.readByte(columnPosition + 1) & 0xFF;
                    int b = bitReader.readByte(columnPosition + 2) & 0xFF;
                    int k = bitReader.readByte(columnPosition + 3) & 0xFF;

                    // Dividing by alpha rather than 255 can exceed a byte: r = 0, k = 0, a = 128
                    // gives 65025 / 128 = 508, which the checks below clamp to 255. a is never
                    // zero here because that case takes the other branch.
                    r = ((0xFF - r) * (0xFF - k)) / a;
                    g = ((0xFF - g) * (0xFF - k)) / a;
                    b = ((0xFF - b) * (0xFF - k)) / a;

                    if (r > 0xFF) {
                        r = 0xFF;
                    }

                    if (g > 0xFF) {
                        g = 0xFF;
                    }

                    if (b > 0xFF) {
                        b = 0xFF;
                    }

                    int rgba = (a << 24) | (r << 16) | (g << 8) | b;
                    localDestBuffer[offsets[0]++] = rgba;
                }

                // skip to next pixel
                columnPosition += this.bytesPerPixel;
            }
        }
    }
}
