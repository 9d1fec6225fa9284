package com.belvovio.signature.internal.c.a.a.g.pixelconvert2;

import com.belvovio.signature.internal.c.a.a.g.formats2.ColorRowWriter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

/**
 * Inverted Grayscale 16-Bit pixel color converter.
 */
public class InvertedGray16Reader extends ArgbToBytesWriter implements ColorRowWriter
{

    /**
     * Writes pixels from the raw byte array to the pointed in columns
     * in the output Color array starting with {@code argbIndex}.
     * Length of the each sample is defined by the specific implementation.
     * 
     * @param channelId Id of the target channel.
     * @param argb32Color Array to write ARGB colors.
     * @param argb32Index Index for writing in array.
     * @param argbCount Number of pixels to write into array.
     * @param rawRow Array with raw channel data.
     * @param rawRowIndex Index in array of raw channel data.
     * @param argbBitIndex Bit offset of the specific channel data.
     */
    @Override
    public void writeColorRow(int channelId, int[ ] argb32Color, int argb32Index, int argbCount, byte[ ] rawRow,
            int rawRowIndex, int argbBitIndex)
    {
        // Channel ids outside the shift table are ignored and leave the target unchanged.
        if (channelId < 0 || channelId >= channelShifts.length)
            return;
        int shift = channelShifts[ channelId];
        byte val;
        for (int i = 0; i < argbCount; i++)
        {
            // Scales 16 bits to 8 bits with rounding, then inverts the result: 65535 becomes 255
            // and then 0, and 0 becomes 255. The value is OR-ed in, so the target bits must start
            // clear.
            val = (byte) (255 - (int) ((ByteConverter.readUint16(rawRow, rawRowIndex) / 257.0) + 0.5));
            argb32Color[ argb32Index] |= ((val & 0xFF) << shift);
            argb32Index++;
            rawRowIndex += 2;
        }
    }
}
