package com.belvovio.signature.internal.c.a.a.g.pixelconvert2;

import com.belvovio.signature.internal.c.a.a.g.formats2.ColorRowWriter;

/**
 * Fake color data source reader implementation.
 */
public class NullRowReader implements ColorRowWriter
{

    /**
     * Do nothing (fake).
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
    public final void writeColorRow(int channelId, int[ ] argb32Color, int argb32Index, int argbCount, byte[ ] rawRow,
            int rawRowIndex, int argbBitIndex)
    {
        // Leaves the target array unchanged for any input.
        return;
    }
}
