package com.belvovio.signature.internal.c.a.a.g.pixelconvert2;

import com.belvovio.signature.internal.c.a.a.g.formats2.ColorRowWriter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

/**
 * True color 16-Bit packer.
 */
public class Packer16Bit extends ArgbPackerBase implements ColorRowWriter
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
        // Channel ids outside the shift table are ignored.
        if (channelId < 0 || channelId >= channelShifts.length)
            return;
        int shift = channelShifts[ channelId];
        byte val;
        for (int i = 0; i < argbCount; i++)
        {
            // Scales 16 bits to 8 bits with rounding: 65535 gives 255 and 257 gives 1. The value
            // is OR-ed in, so this channel's bits must start clear.
            val = (byte) ((int) ((ByteConverter.readUint16(rawRow, rawRowIndex) / 257.0) + 0.5));
            argb32Color[ argb32Index] |= ((val & 0xFF) << shift);
            argb32Index++;
            rawRowIndex += 2;
        }
    }
}
