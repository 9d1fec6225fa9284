/*
 * Repacks indexed pixels from one bit depth to another through a table built once in the
 * constructor. For every possible source byte, the table precomputes the destination byte or
 * bytes, mapping indices by palette value when type is 1, as-is when type is 0, and through
 * convertIndexed otherwise. convertRow then only reads source bytes and copies table entries.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.common.imaging.shared.internal.palette.ColorMapper;
import com.belvovio.signature.internal.common.imaging.shared.internal.palette.ColorPalette;
import com.belvovio.signature.internal.common.imaging.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.common.imaging.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class PaletteRemapConverter extends PixelConverter
{
    private static final int PALETTE_SIZE = 256;
    /**
     * Holds groupSize slices of 256 entries; entry m of slice s is the s-th destination byte
     * produced from source byte m.
     */
    protected final byte[] lookup;
    private int groupSize;
    private final int divisor;

    public PaletteRemapConverter(int offset, int lineSize, int levelWidth, ColorPalette srcPalette, ColorSpaceType srcPixelFormat,
                                 Rectangle2 bounds, int bitsPerPixel, ColorPalette destPalette, ColorSpaceType destPixelFormat, int type, ColorMapper converter, int transparentColorIndex)
    {
        super(offset, lineSize, levelWidth, srcPixelFormat, bounds.copy(), destPixelFormat, bitsPerPixel);
        if (srcPalette == null)
            throw new ArgumentNullException2("sourcePalette");
        if (destPalette == null)
            throw new ArgumentNullException2("destinationPalette");

        // pssDiv and dpsDiv count pixels per byte; groupSize is destination bytes per source byte,
        // and grouping is source pixels per destination byte. A 1-bit source with a 4-bit
        // destination gives pssDiv 8 and dpsDiv 2, hence groupSize 4 and grouping 2.
        int pssCount = (int) MathUtil.pow(2.0, sourceBitsPerPixel);
        int pssDiv = 8 / sourceBitsPerPixel;
        int pssMask = pssCount - 1;

        int dpsCount = (int) MathUtil.pow(2.0, destBitsPerPixel);
        int dpsMax = dpsCount - 1;
        int dpsDiv = 8 / destBitsPerPixel;
        this.groupSize = pssDiv / dpsDiv;
        int grouping = dpsDiv;
        if (groupSize == 0)
        {
            // a whole source byte fits into a single destination byte
            groupSize = 1;
            grouping = pssDiv;
        }
        this.divisor = 8 / groupSize;

        lookup = new byte[PALETTE_SIZE * groupSize];

        if (type == 1)
        {
            int[] paletteValues = resizePalette(srcPalette, sourceBitsPerPixel).getIndices();

            for (int m = 0; m < PALETTE_SIZE; m++)
            {
                // l is reset for each source byte but not for each group, so successive groups
                // consume successive source pixels from the high bits down.
                int l = 8 - sourceBitsPerPixel;

                for (int g = 0, h = 0; g < pssDiv; g += grouping, h += PALETTE_SIZE)
                {
                    int value = 0;
                    int ld = 8 - destBitsPerPixel;

                    for (int i = 0; i < grouping; i++, l -= sourceBitsPerPixel, ld -= destBitsPerPixel)
                    {
                        int index = destPalette.indexOfValue(paletteValues[m >> l & pssMask]);
                        // An index that is not found or does not fit the destination depth
                        // becomes transparentColorIndex.
                        if (index < 0 || index > dpsMax)
                            index = transparentColorIndex;
                        // Each index is shifted to bit ld, so destination pixels fill from the
                        // high end of the byte, and the & 0xFF drops anything shifted past it.
                        value = value & 0xFF | (index << ld) & 0xFF;
                    }
                    lookup[h + m] = (byte) value;
                }
            }
        }
        else if (type == 0)
        {
            for (int m = 0; m < PALETTE_SIZE; m++)
            {
                int l = 8 - sourceBitsPerPixel;
                for (int g = 0, h = 0; g < pssDiv; g += grouping, h += PALETTE_SIZE)
                {
                    int value = 0;
                    int ld = 8 - destBitsPerPixel;

                    for (int i = 0; i < grouping; i++, l -= sourceBitsPerPixel, ld -= destBitsPerPixel)
                    {
                        int index = (m >> l) & pssMask;
                        if (index > dpsMax)
                            index = transparentColorIndex;
                        // With a 1-bit source, a 4-bit destination and m = 0x80, the first group
                        // puts index 1 at bit 4 and index 0 at bit 0, so lookup[128] becomes 0x10.
                        value = value & 0xFF | (index << ld) & 0xFF;
                    }
                    lookup[h + m] = (byte) value;
                }
            }
        }
        else
        {
            byte[] lut = convertIndexed(converter, srcPixelFormat, destPixelFormat, pssCount, dpsCount);

            for (int m = 0; m < PALETTE_SIZE; m++)
            {
                int l = 8 - sourceBitsPerPixel;

                for (int g = 0, h = 0; g < pssDiv; g += grouping, h += PALETTE_SIZE)
                {
                    int value = 0;
                    int ld = 8 - destBitsPerPixel;
                    for (int i = 0; i < grouping; i++, l -= sourceBitsPerPixel, ld -= destBitsPerPixel) {
                        value = (value & 0xFF) | ((lut[(m >> l) & pssMask] & 0xFF) << ld) & 0xFF;
                    }
                    lookup[h + m] = (byte) value;
                }
            }
        }
    }

    @Override
    protected void convertRow(byte[] pixels, int offset, int x, int xCount, int yCount, byte[] newPixels, int newOffset, int newLevelWidth) {
      int count = xCount * sourceBitsPerPixel;
      // len counts the source bytes touched, len3 caps the destination bytes per row, and grp is
      // the slice where the first source byte starts; with x 0, xCount 8, a 1-bit source and
      // groupSize 4, len is 1, len3 is 4 and grp is 0.
      int len = (count + x - 1) / 8 - x / 8 + 1;
      int len2 = x * groupSize / 8;
      int len3 = ((count + x) * groupSize - 1) / 8 - len2 + 1;

      int grp = x / divisor % groupSize;
      int grp_offset = grp * PALETTE_SIZE;
      for(int y = 0; y < yCount; y++) {
          int sk = offset + lineSize * y;
          int dk = y * newLevelWidth + newOffset;
          for(int i = 0, j = 0, l = grp, lv = grp_offset; i < len; i++) {
              int value = pixels[sk++] & 0xFF;
              // Only the first source byte can start partway through its group; after it, l and lv
              // are zeroed so later bytes emit every slice, and len3 - j stops output at the row
              // end.
              int grpCount = MathUtil.min(MathUtil.min(groupSize, groupSize - l), len3 - j);
              for(int k = 0; k < grpCount; k++, j++, lv += PALETTE_SIZE) {
                  // lv advances by 256 per emitted byte, stepping to the next slice for the same
                  // source byte value.
                  newPixels[dk + j] = lookup[lv + value];
              }
              l = lv = 0;
          }
      }
    }
}
