/*
 * Converts YCbCr pixels to RGB through inherited lookup tables, finds the nearest destination
 * palette entry for each, and packs the indices into bytes from the high bits down. onInit must
 * run first, since it creates the palette mapper and sets the index limit and reset shift.
 * Interleaved three-byte input goes through convertRows into convertRowDithered; planar input goes
 * through convertIndexedRows.
 */
package com.belvovio.signature.internal.colorconversion.internal.ttf;

import com.belvovio.signature.internal.imaging.engine.core.internal.bits.BitUtil;
import com.belvovio.signature.internal.imaging.engine.core.internal.conversion.CastHelper;
import com.belvovio.signature.internal.imaging.engine.core.internal.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.raster2.PaletteMapper;
import com.belvovio.signature.internal.arrayutil.MathUtil;

public class IndexedColorConverter extends YCbCrConverter
{
    private PaletteMapper paletteMapper;
    /**
     * Largest index that fits in destBitsPerPixel bits, e.g. 15 for 4 bits.
     */
    private int maxIndex;
    /**
     * Holds the byte being filled between pixels; it is cleared after each write.
     */
    private byte bitBuffer;
    /**
     * Bit position of the first pixel in a fresh byte, e.g. 4 for 4 bits, so two pixels fill bits
     * 7-4 and then 3-0.
     */
    private int resetShift;

    @Override
    protected void convertRows(byte[] src, int srcOffset, int srcStride, int width, int height, byte[] dst,
        int dstOffset, int dstStride)
    {
        // Evaluated as (srcStride / srcBitsPerPixel) % destPixelsPerByte first; with two pixels
        // per byte at 4 bits, an even quotient gives shift 4 and an odd one gives 0.
        int shift = (destPixelsPerByte - srcStride / srcBitsPerPixel % destPixelsPerByte - 1) * destBitsPerPixel;
        convertRowDithered(src, srcOffset, srcStride, width, height, dst, dstOffset, dstStride, shift);
    }

    @Override
    protected void onInit()
    {
        super.onInit();

        // A palette is required only when the destination has 8 or fewer bits per pixel.
        if (destBitsPerPixel <= 8 && destIndexPalette == null)
        {
            throw new ArgumentNullException("DestinationColorPalette");
        }

        paletteMapper = new PaletteMapper(destIndexPalette);
        maxIndex = CastHelper.castToInt32(MathUtil.pow(2.0, destBitsPerPixel), 14) - 1;
        resetShift = 8 - destBitsPerPixel;
    }

    final protected void convertRowDithered(byte[] src, int srcOffset, int srcStride, int width, int height,
        byte[] dst, int dstOffset, int dstStride, int shift)
    {
        for (int h = 0; h < height; h++)
        {
            int srcPos = srcOffset + srcLineSize * h;
            int dstPos = h * dstStride + dstOffset;
            // Every row restarts at the same bit position; rows are found with srcLineSize.
            int xshift = shift;

            int tableOffset = converter.getOffset();
            byte[] table = converter.getTable();

            for (int w = 0; w < width; w++)
            {
                byte y = src[srcPos++];
                byte cb = src[srcPos++];
                byte cr = src[srcPos++];

                // Each channel adds a chroma term from a per-channel table to luma and reads the
                // result from the converter table; green sums two terms and drops 16 fractional
                // bits.
                int r = table[tableOffset + (y & 0xFF) + crToRedTable[cr & 0xFF]] & 0xFF;
                int g = table[tableOffset + (y & 0xFF) + BitUtil.shiftRight(cbToGreenTable[cb & 0xFF]
                    + crToGreenTable[cr & 0xFF], 16)] & 0xFF;
                int b = table[tableOffset + (y & 0xFF) + cbToBlueTable[cb & 0xFF]] & 0xFF;

                int index = paletteMapper.findNearestIndex(0xFF000000 | r << 16 | g << 8 | b);
                // An index outside the packable range is replaced by the flags value.
                if (index > maxIndex)
                {
                    index = flags;
                }

                // With 4 bits, index 0xA at shift 4 gives 0xA0, index 0x3 at shift 0 makes 0xA3,
                // and xshift drops to -4, which flushes the byte.
                bitBuffer |= (byte)(index << xshift);
                xshift -= destBitsPerPixel;

                // The row's last pixel also flushes, so a partial byte never carries into the next
                // row; its unused low bits stay zero.
                if (xshift < 0 || w + 1 == width)
                {
                    xshift = resetShift;
                    dst[dstPos++] = bitBuffer;
                    bitBuffer = 0;
                }
            }
        }
    }

    @Override
    protected void convertIndexedRows(Rect2 region, byte[][] planes, int srcOffset, int srcStride, int width,
        int height, byte[] dst, int dstOffset, int dstStride, int pixelAligned)
    {
        // First pixel of a row has the same bit shift for all rows
        int shift = (destPixelsPerByte - srcStride / srcBitsPerPixel % destPixelsPerByte - 1) * (destBitsPerPixel);

        // This is how many points we need to skip at the end of each row in our source data
        int srcStep = pixelAligned - region.getWidth();

        // srcPos grows by one per pixel and by srcStep after each row, so each row advances
        // pixelAligned bytes in every plane.
        int srcPos = srcOffset + region.getLeft();
        int dstPos;

        int tableOffset = converter.getOffset();
        byte[] table = converter.getTable();

        // Cache fields into local variables
        byte[] plane0 = planes[0];
        byte[] plane1 = planes[1];
        byte[] plane2 = planes[2];
        int destMaxIndex = this.maxIndex;
        int destFlags = this.flags;
        int destBpp = this.destBitsPerPixel;
        byte destBitBuffer = this.bitBuffer;
        int destResetShift = this.resetShift;

        for (int h = 0; h < region.getHeight(); h++)
        {
            dstPos = h * dstStride + dstOffset;
            int xshift = shift;
            for (int w = region.getLeft(); w < region.getRight(); w++)
            {
                byte y = plane0[srcPos];
                byte cb = plane1[srcPos];
                byte cr = plane2[srcPos];

                int r = table[tableOffset + (y & 0xFF) + crToRedTable[cr & 0xFF]] & 0xFF;
                int g = table[tableOffset + (y & 0xFF) + (cbToGreenTable[cb & 0xFF] + crToGreenTable[cr & 0xFF]
                    >> 16)] & 0xFF;
                int b = table[tableOffset + (y & 0xFF) + cbToBlueTable[cb & 0xFF]] & 0xFF;

                int index = paletteMapper.findNearestIndex(0xFF000000 | r << 16 | g << 8 | b);
                if (index > destMaxIndex)
                {
                    index = destFlags;
                }

                destBitBuffer |= (byte)(index << xshift);
                xshift -= destBpp;

                if (xshift < 0 || w + 1 == region.getRight())
                {
                    xshift = destResetShift;
                    dst[dstPos++] = destBitBuffer;
                    destBitBuffer = 0;
                }

                srcPos++;
            }

            srcPos += srcStep;
        }
    }
}
