/*
 * Converts YCbCr pixels to RGB through lookup tables inherited from the base class, matches each
 * colour to the nearest entry of the destination palette, and packs the resulting indices several
 * to a byte, high bits first. The interleaved path (convertLine into convertRows) and the planar
 * path (convertPlanarLine, which reads three separate channel arrays) run the same per-pixel
 * steps. afterInit must run before either path because it builds the cached palette, the index
 * mask and the shift used after each byte is written. A partly filled byte is written at the end
 * of every row.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.core.engine.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.jpegcommon.IntMath;
import com.belvovio.signature.internal.c.a.i.internal.pixels.CachedColorPalette;

public class DitheredPacker extends YCbCrTableBase2
{
    /**
     * Collects the indices for the byte currently being filled and is reset to 0 after each write.
     */
    private byte pendingByte;
    /**
     * This is the largest index that fits in destBitsPerPixel bits, for example 15 for 4 bits.
     */
    private int mask;
    private CachedColorPalette palette;
    /**
     * This is the shift for the first index of each new byte within a row, for example 8 - 2 = 6
     * for 2-bit indices.
     */
    private int shiftRemainder;

    @Override
    protected void convertLine(byte[] nonAlignedPacketData, int lineOffset, int bitOffset, int packetsInPixel, int packets, byte[] storage, int storageOffset, int lineStride)
    {
        // The starting shift places the first index in the right slot when a row begins mid-byte.
        // With 2-bit output, pixelsPerByte 4, srcBitsPerPixel 8 and bitOffset 16, it gives (4 - 2
        // % 4 - 1) × 2 = 2.
        int shift = (pixelsPerByte - bitOffset / srcBitsPerPixel % pixelsPerByte - 1) * destBitsPerPixel;
        convertRows(nonAlignedPacketData, lineOffset, bitOffset, packetsInPixel, packets, storage, storageOffset, lineStride, shift);
    }

    @Override
    protected void afterInit()
    {
        super.afterInit();

        // Output of 8 bits or fewer is written as palette indices, so a palette must be present
        // before the cache is built from it.
        if (destBitsPerPixel <= 8 && destPalette == null)
            throw (new ArgumentNullException("DestinationColorPalette"));

        palette = new CachedColorPalette(destPalette);

        mask = (1 << destBitsPerPixel) - 1;
        shiftRemainder = 8 - destBitsPerPixel;
    }

    ///<summary>
    /// Converts rows of packed YCbCr pixels into palette indices packed into the target array.
    /// </summary>

    //
    // nonAlignedPacketData
    // The rows to convert.
    //

    //
    // lineOffset
    // The start offset within the input rows.
    //

    //
    // width
    // The number of pixels to convert per row.
    //

    //
    // packets
    // The number of rows to convert.
    //

    //
    // storage
    // The output pixel array.
    //

    //
    // shift
    // The left-shift for the initial output index.
    //
    private void convertRows(byte[] nonAlignedPacketData, int lineOffset, int left, int width, int packets, byte[] storage, int storageOffset, int lineStride, int shift)
    {
        for (int y = 0; y < packets; y++)
        {
            int rowOffset = lineOffset + srcLineSize * y;
            int targetIndex = storageOffset + lineStride * y;
            int shiftLocal = shift;
            // The colour table and its base offset are fetched once per row, and offset1 is added
            // to every lookup.
            int offset1 = colorTable.getOffset();
            byte[] table = colorTable.getTable();

            int src = rowOffset;
            for (int i = 0; i < width; i++)
            {

                int y0 = nonAlignedPacketData[src++] & 0xFF;
                int cb = nonAlignedPacketData[src++] & 0xFF;
                int cr = nonAlignedPacketData[src++] & 0xFF;

                // Builds a packed int with 0xFF in the top byte followed by red, green and blue,
                // each looked up in table at luma plus a chroma term. The green term adds two
                // table values and keeps the bits above 16.
                int red = 0xFF;
                red = (red << 8) | (table[offset1 + y0 + crToRedTable[cr]] & 0xFF);
                red = (red << 8) | (table[offset1 + y0 + IntMath.shiftRight(cbToGreenTable[cb] + crToGreenTable[cr], 16)] & 0xFF);
                red = (red << 8) | (table[offset1 + y0 + cbToBlueTable[cb]] & 0xFF);

                int index = palette.getNearestColorIndex(red);
                // An index above mask cannot fit in destBitsPerPixel bits, so customFlag is stored
                // instead.
                if (index > mask)
                    index = customFlag;
                // The shifted index is cut to its low 8 bits before it is OR-ed in, so any bits
                // shifted past bit 7 are dropped.
                pendingByte = (byte) (pendingByte & 0xFF | ((byte) (index << shiftLocal) & 0xFF));
                shiftLocal -= destBitsPerPixel;

                // A byte is written once its lowest slot is filled or the row ends. With 4-bit
                // indices and a start shift of 4, it is written after every second pixel, and an
                // odd width ends with a byte whose low nibble is zero.
                if (shiftLocal < 0 || i + 1 == width)
                {
                    shiftLocal = shiftRemainder;

                    storage[targetIndex++] = pendingByte;
                    pendingByte = 0;
                }
            }
        }
    }

    // Converts the planar YCbCr channels inside componentBounds into palette indices;
    // stride is the row stride of the channel arrays.
    @Override
    protected void convertPlanarLine(Rectangle componentBounds, byte[][] packetData, int lineOffset, int left, int width, int packets, byte[] storage, int storageOffset, int storageStride, int stride)
    {
        int shift = (pixelsPerByte - left / srcBitsPerPixel % pixelsPerByte - 1) * destBitsPerPixel;

        // This is the count of channel bytes past the right edge of the bounds on each row. Adding
        // it after a row puts offset at the next row's left edge; for example, stride 100 and
        // width 80 skip 20.
        int dataosff = stride - componentBounds.getWidth();
        int end = componentBounds.getRight();

        // The first sample is at the top-left corner of componentBounds, measured from lineOffset.
        int offset = lineOffset + componentBounds.getLeft() + componentBounds.getTop() * stride;
        int offloop = 0;

        int offset1 = colorTable.getOffset();
        byte[] table = colorTable.getTable();

        byte[] cchannel1 = packetData[0];
        byte[] cchannel2 = packetData[1];
        byte[] cchannel3 = packetData[2];

        // Fields are copied into locals for the loops, and the partial byte starts from
        // pendingByte and is carried in dst.
        int mask = this.mask;
        int customFlag = this.customFlag;

        int destbpp = this.destBitsPerPixel;
        byte dst = this.pendingByte;
        int shiftRem = shiftRemainder;

        // The row count comes from the height of componentBounds, and row y writes from
        // storageOffset + storageStride × y.
        for (int y = 0; y < componentBounds.getHeight(); y++)
        {
            int shiftLocal = shift;
            offloop = storageOffset + storageStride * y;
            for (int x = componentBounds.getLeft(); x < end; x++)
            {
                int y0 = cchannel1[offset] & 0xFF;
                int cb = cchannel2[offset] & 0xFF;
                int cr = cchannel3[offset] & 0xFF;

                int red = 0xFF;

                int pos = offset1 + y0;

                red = (red << 8) | (table[pos + crToRedTable[cr]] & 0xFF);
                // These are the same three table lookups as in convertRows, with the components
                // read from the three planes at one shared offset.
                red = (red << 8) | (table[pos + ((cbToGreenTable[cb] + crToGreenTable[cr]) >> 16)] & 0xFF);
                red = (red << 8) | table[pos + cbToBlueTable[cb]] & 0xFF;

                int index = palette.getNearestColorIndex(red);
                if (index > mask)
                    index = customFlag;

                dst = (byte) (dst & 0xFF | ((byte) (index << shiftLocal) & 0xFF));
                shiftLocal -= destbpp;

                offset++;
                // A byte is written when it is full or at the right edge of the bounds, so each
                // output row ends on a byte boundary.
                if (shiftLocal < 0 || x + 1 == end)
                {
                    shiftLocal = shiftRem;

                    storage[offloop++] = dst;
                    dst = 0;
                }
            }

            offset += dataosff;
        }
    }
}
