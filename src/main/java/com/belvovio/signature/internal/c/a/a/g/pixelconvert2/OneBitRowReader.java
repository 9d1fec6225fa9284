package com.belvovio.signature.internal.c.a.a.g.pixelconvert2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.formats2.ColorRowWriter;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ColorUtils;

/**
 * 1-bit pixel color converter implementation.
 */
public class OneBitRowReader implements ColorRowWriter
{

    /**
     * For every byte value, holds 8 colors with the highest bit first: 0 maps to white and 1 to
     * black. For example, 0x80 gives black followed by seven whites.
     */
    static int[ ][ ] bitTable;

    static
    {
        int[ ] colors = {

            ColorUtils.getWhite(),

            ColorUtils.getBlack(),
            };
        bitTable = new int[ 256][ ];
        int bitCount = 8;
        int i, j;
        for (i = 0; i < bitTable.length; i++)
        {
            bitTable[ i] = new int[ bitCount];
            for (j = 0; j < bitCount; j++)
            {
                bitTable[ i][ j] = colors[ ((i >> (bitCount - 1 - j)) & 1)];
            }
        }
    }

    /**
     * Writes pixels from the raw byte array to the pointed in columns
     * in the output Color array starting with {@code argbIndex}.
     * Length of the each sample is defined by the specific implementation.
     * 
     * @param channelId Id of the target channel.
     * @param argbColor Array to write ARGB colors.
     * @param argbIndex Index for writing in array.
     * @param argbCount Number of pixels to write into array.
     * @param argbRow Array with raw channel data.
     * @param argbRowIndex Index in array of raw channel data.
     * @param argbBitIndex Bit offset of the specific channel data.
     */
    @Override
    public void writeColorRow(int channelId, int[ ] argbColor, int argbIndex, int argbCount, byte[ ] argbRow,
            int argbRowIndex, int argbBitIndex)
    {
        int bitCount = 8;
        int toIndex;
        while (argbCount > 0)
        {
            // Copies up to the end of the current byte or up to the remaining count. After the
            // first byte, the bit offset is 0. For example, bit index 5 and count 10 copy 3 pixels
            // from one byte and 7 from the next.
            toIndex = argbBitIndex + MathHelper.min(bitCount - argbBitIndex, argbCount);
            System.arraycopy(bitTable[ argbRow[ argbRowIndex] & 0xFF], argbBitIndex, argbColor, argbIndex, toIndex
                    - argbBitIndex);
            argbIndex += (toIndex - argbBitIndex);
            argbCount -= (toIndex - argbBitIndex);
            argbBitIndex = 0;
            // The row index moves on only when a whole byte has been used, so a partly used byte
            // stays current.
            if (toIndex % bitCount == 0)
                argbRowIndex++;
        }
    }
}
