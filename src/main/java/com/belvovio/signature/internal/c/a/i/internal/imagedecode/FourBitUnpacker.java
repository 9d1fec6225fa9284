/*
 * Expands rows of packed 4-bit samples, high nibble first, into one output byte per sample,
 * written unchanged when isRawImage is set and scaled to 0-255 otherwise, over the rowCount and
 * columnCount inherited from RowDecoder.
 */
package com.belvovio.signature.internal.c.a.i.internal.imagedecode;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

/**
 Expands 4-bit samples into one byte per sample
 */
class FourBitUnpacker extends RowDecoder
{
    public FourBitUnpacker(int height, int width, boolean isPalleted)
    {
        super(height, width, isPalleted);
    }

    @Override
    public byte[] unpack(byte[] data)
    {
        int dataOffset = 0;
        MemoryStream output = new MemoryStream();

        try
        {
            for (int y = 0; y < rowCount; y++)
            {
                // Shift restarts each row, so every row begins on a fresh input byte and an odd
                // width leaves the last low nibble unread.
                int shift = 0;
                int rowByte = 0;

                for (int x = 0; x < columnCount; ++x)
                {
                    if (shift <= 0)
                    {
                        rowByte = data[dataOffset++] & 0xff;

                        // Shift 5 then 1 selects the high then the low nibble through shift - 1;
                        // the following decrement goes negative and forces a new byte.
                        shift = 5;
                    }

                    int b = (rowByte >> (shift - 1)) & 0xF;
                    shift -= 4;

                    if (isRawImage)
                    {
                        output.writeByte((byte) b);
                    }
                    else
                    {
                        // Rounding 255 * b / 15 equals exactly 17 * b, e.g. 15 becomes 255 and 1
                        // becomes 17.
                        b = (int) MathUtils.round((255 * b) / 15.0);
                        output.writeByte((byte) b);
                    }
                }
            }

            return output.toArray();
        }
        finally
        {
            if (output != null)
            {
                output.dispose();
            }
        }
    }
}
