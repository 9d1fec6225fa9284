/*
 * Reads a length-prefixed run of bytes, unmasks each with BaseModeDecoder.applyMask, decodes them
 * as ISO-8859-1 text appended to the result, and returns state 0.
 */
package com.belvovio.signature.internal.external.imaging.barcode.internal.datamatrix;

import com.belvovio.signature.internal.external.imaging.barcode.internal.ms.System.Text.CharsetHolder;
import com.belvovio.signature.internal.external.imaging.barcode.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.external.imaging.barcode.internal.bits.BitStream;

public class ByteModeDecoder implements EncodingMode
{
    @Override
    public int decode(BitStream bitStream, int[] result_index, StringBuilderHelper[] result, int state)
    {
        // Sequence numbers for applyMask start at one past the current stream position and rise by
        // one for each byte read, the length bytes included.
        int data_index = (int) (1 + bitStream.getPosition());

        int tempCount = BaseModeDecoder.applyMask(bitStream.readBits(0x08), data_index++) & 0xFF;
        int ByteCount;
        // A masked length of 0 means the rest of the stream; 250 and above adds a second length
        // byte, e.g. 251 followed by 10 gives 2 * 250 + 10 = 510 bytes.
        if (tempCount == 0)
        {
            // length is everything up to the end of the data
            ByteCount = (int)(bitStream.getLength() - bitStream.getPosition());
        } else if (tempCount < 250)
        {
            // length is encoded        
            ByteCount = tempCount;
        } else
        {
            // length is encoded in 2 bytes    
            ByteCount = (tempCount - 249) * 250 +
                    (BaseModeDecoder.applyMask(bitStream.readBits(8), data_index++) & 0xFF);
        }

        byte[] bytes = new byte[ByteCount];
        for (int i = 0; i < ByteCount; i++)
        {
            bytes[i] = BaseModeDecoder.applyMask(bitStream.readBits(8), data_index++);
        }

        CharsetHolder encoding = CharsetHolder.getEncoding("ISO8859-1");

        result[0].a(encoding.getString(bytes, 0, bytes.length));

        return 0;
    }
}
