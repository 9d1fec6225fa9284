package com.belvovio.signature.internal.c.a.a.g.pixelconvert2;

import com.belvovio.signature.internal.c.a.a.g.formats2.ColorRowWriter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

/**
 * True color Gray 32-Bit packer.
 */
public class Gray32Reader implements ColorRowWriter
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
        int componentValue;
        for (int i = 0; i < argbCount; i++)
        {
            // 16843009 is 0x01010101, so 0xFFFFFFFF maps to 255. The pixel is overwritten with
            // opaque gray; channelId and argbBitIndex are not used.
            componentValue = ((int) ((ByteConverter.readUint32(rawRow, rawRowIndex) / 16843009.0) + 0.5));
            argb32Color[ argb32Index++] = (int) (0xFF000000 | (int) (componentValue << 16)
                    | (int) (componentValue << 8) | (int) (componentValue));
            rawRowIndex += 4;
        }
    }
}
