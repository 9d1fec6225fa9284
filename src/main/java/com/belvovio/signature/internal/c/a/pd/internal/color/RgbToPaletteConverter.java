/*
 * Looks up a palette index for each 3-byte pixel and packs several indexes into each output byte,
 * starting from the high bits. The three bytes form a colour value with 0xFF in bits 24-31 and the
 * first byte in bits 16-23, which is passed to palette.getColorIndex. maxIndex, defaultIndex,
 * targetComponents and initialBitShift are inherited from PackedPaletteConverter. The byte being
 * built is held in the aByte field from one pixel to the next.
 */
package com.belvovio.signature.internal.c.a.pd.internal.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.palette.ColorPalette2;

/**
 * Maps 3-byte pixels to palette indices and packs the indices into bytes.
 */
public class RgbToPaletteConverter extends PackedPaletteConverter
{

    /**
     * This is the partly filled output byte. It is written out and reset to 0 whenever it fills or
     * a row ends, so with width of at least 1 it is 0 between rows.
     */
    private byte aByte;

    public RgbToPaletteConverter(final int bpc, final int components, final int srcByteAlignWidth, final ColorModel3 srcColorSpace, final Rectangle2 srcRect, final ColorModel3 destColorSpace, final int destByteAlignWidth, final ColorPalette2 palette, final int lineSize)
    {
        super(bpc, components, srcByteAlignWidth, srcColorSpace, srcRect.copy(), destColorSpace, destByteAlignWidth, palette, lineSize);
    }

    @Override
    protected void convertRowsAtOffset(final byte[] src, final int srcBitOffset, final int srcByteAlignWidth, final int width, final int height, final byte[] destRgb, final int destDelta, final int destByteAlignWidth, final int bitShift)
    {
        for (int y = 0; y < height; y++)
        {
            int s = srcBitOffset + this.lineSize * y;
            int d = (y * destByteAlignWidth) + destDelta;
            // The first index of each row is shifted by the caller's bitShift. After each byte is
            // written, packing restarts at initialBitShift.
            int b = bitShift;
            int st = s;
            for (int x = 0; x < width; x++)
            {
                // Source bytes 0x12, 0x34, 0x56 form 0xFF123456.
                int i = 0xFF000000 | ((src[st++] & 255) << 16) | ((src[st++] & 255) << 8) | ((src[st++] & 255) << 0);
                int index = this.palette.getColorIndex(i);
                // An index above maxIndex is replaced by defaultIndex.
                if (index > maxIndex)
                {
                    index = defaultIndex;
                }

                // With targetComponents 4 and a shift of 4, index 0xA makes the byte 0xA0; the
                // next index 0x3 at shift 0 makes it 0xA3. Bits shifted beyond the low eight are
                // dropped.
                this.aByte = (byte)((this.aByte & 255) | ((byte)(index << b) & 255));
                b -= this.targetComponents;
                // A negative shift means the byte is full. At the last pixel of a row, a partly
                // filled byte is written with its unused low bits at 0, so the next row starts on
                // a fresh byte.
                if (b < 0 || x + 1 == width)
                {
                    // if processing the last pixel in a scanline, set bitShift anyway
                    b = this.initialBitShift;
                    destRgb[d++] = this.aByte;
                    this.aByte = 0;
                }
            }
        }
    }
}
