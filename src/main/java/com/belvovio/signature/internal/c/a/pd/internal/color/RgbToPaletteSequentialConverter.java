/*
 * Looks up a palette index for each source pixel and packs the indexes into output bytes, starting
 * from the high bits. The colour value puts the third byte in bits 16-23 and the first byte in
 * bits 0-7. Pixels are read SEQUENTIAL_MULTIPLE bytes apart, not 3. Palette limits and bit widths
 * come from PackedPaletteConverter, and the byte being built is held in aByte between pixels.
 */
package com.belvovio.signature.internal.c.a.pd.internal.color;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ColorModel3;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.palette.ColorPalette2;

/**
 * Maps pixels to palette indices, taking the third byte as the highest color byte, and packs the indices into bytes.
 */
public class RgbToPaletteSequentialConverter extends PackedPaletteConverter
{
    /**
     * This is the partly filled output byte. It is written out and cleared when it fills or a row
     * ends.
     */
    private byte aByte;

    public RgbToPaletteSequentialConverter(final int bpc, final int components, final int srcByteAlignWidth, final ColorModel3 srcColorSpace, final Rectangle2 srcRect, final ColorModel3 destColorSpace, final int destByteAlignWidth, final ColorPalette2 palette, final int lineSize)
    {
        super(bpc, components, srcByteAlignWidth, srcColorSpace, srcRect.copy(), destColorSpace, destByteAlignWidth, palette, lineSize);
    }

    @Override
    protected void convertRowsAtOffset(final byte[] src, final int srcBitOffset, final int srcByteAlignWidth, final int width, final int height, final byte[] destRgb, final int destDelta, final int destByteAlignWidth, final int bitShift)
    {
        for (int h = 0; h < height; h++)
        {
            int s = srcBitOffset + (this.lineSize * h);
            int d = (h * destByteAlignWidth) + destDelta;
            int b = bitShift;
            int st = s;
            for (int w = 0; w < width; w++)
            {
                // The three bytes are read through a separate cursor, so st moves only by
                // SEQUENTIAL_MULTIPLE at the end of the loop.
                int sOffset = st;
                byte r = src[sOffset++];
                byte g = src[sOffset++];
                byte bl = src[sOffset];
                // Bytes 0x12, 0x34, 0x56 form 0xFF563412.
                int i = 0xFF000000 | ((bl & 255) << 16) | ((g & 255) << 8) | ((r & 255) << 0);
                int index = this.palette.getColorIndex(i);
                // An index larger than maxIndex falls back to defaultIndex.
                if (index > maxIndex)
                {
                    index = defaultIndex;
                }

                // For example, with targetComponents 4 and starting shift 4, index 0x5 gives 0x50,
                // and index 0xC at shift 0 then completes the byte as 0x5C.
                this.aByte = (byte)((this.aByte & 255) | ((byte)(index << b) & 255));
                b -= this.targetComponents;
                // A shift below zero means the byte is full. At the end of a row, a partly filled
                // byte is written anyway, with its unused low bits at 0.
                if ((b < 0) || ((w + 1) == width))
                {
                    // if processing the last pixel in a scanline, set bitShift anyway
                    b = this.initialBitShift;
                    destRgb[d++] = this.aByte;
                    this.aByte = 0;
                }

                st += SEQUENTIAL_MULTIPLE;
            }
        }
    }
}
