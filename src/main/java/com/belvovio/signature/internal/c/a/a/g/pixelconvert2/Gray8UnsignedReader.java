package com.belvovio.signature.internal.c.a.a.g.pixelconvert2;

import com.belvovio.signature.internal.c.a.a.g.formats2.ColorRowWriter;

/**
 * True color Grayscale 8-Bit pixel color converter.
 */
public class Gray8UnsignedReader implements ColorRowWriter
{

    /**
     * Writes pixels from the raw byte array to the pointed in columns
     * in the output Color array starting with {@code argbIndex}.
     * Length of the each sample is defined by the specific implementation.
     * 
     * @param channelId Id of the target channel.
     * @param rawColor Array to write ARGB colors.
     * @param rawIndex Index to write in array.
     * @param lenPixel Number of pixels to write into array.
     * @param rawBytes Array with raw channel data.
     * @param rawBytesIndex Index in array of raw channel data.
     * @param rawByteOffset Byte offset of the specific channel data.
     */
    @Override
    public void writeColorRow(int channelId, int[ ] rawColor, int rawIndex, int lenPixel, byte[ ] rawBytes,
            int rawBytesIndex, int rawByteOffset)
    {
        int componentValue;
        for (int i = 0; i < lenPixel; i++)
        {
            // + binds tighter than &, so this is (256 + b) & 0xFF, which is the unsigned byte
            // value. For example, -1 gives 255. The pixel becomes opaque gray.
            componentValue = 256 + rawBytes[ rawBytesIndex++] & 0xFF;
            rawColor[ rawIndex++] = (int) (0xFF000000 | (int) (componentValue << 16) | (int) (componentValue << 8) | ((componentValue)));
        }
    }
}
