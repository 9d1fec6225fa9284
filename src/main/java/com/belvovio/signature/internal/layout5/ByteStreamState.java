/*
 * Holds a byte buffer, a flag and the unsigned codes of the last chunk written. The constructor
 * sets the flag if the buffer holds any byte from 129 to 191. writeChunk copies a chunk to a
 * stream, refreshes the codes and may toggle the flag. patchHeader edits the buffer in place.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.MemoryStream2;

final class ByteStreamState
{
    private boolean hasHighBytes = false;
    private byte[] data;
    private int[] codes;
    
    ByteStreamState(byte[] rawContent)
    {
        // The scan stops at the first byte in range. The bounds are exclusive, so 128 and 192 do
        // not set the flag.
        for (int i = 0; i < rawContent.length; ++i)
        {
            if ((rawContent[i] & 0xFF) > 128 && (rawContent[i] & 0xFF) < 192)
            {
                hasHighBytes = true;
                break;
            }
        }
        data = rawContent;
    }
    
    final void patchHeader(int marker, int size, boolean isBzip)
    {
        // Buffers shorter than 16 bytes are left unchanged, because index 15 is written below.
        if (data.length < 16)
        {
            return;
        }
        if ((data[3] & 0xFF) == marker)
        {
            // The cast keeps only the low 8 bits of the product; for example, size 5 gives 5 * 5 +
            // 10 = 35.
            data[15] = (byte)(size * size + 10);
        }
        for (int i = 0; i < 10; ++i)
        {
            data[i] = 54;
        }
    }
    
    final boolean writeChunk(MemoryStream2 asciiStream, byte[] recordBytes, int numBits) throws Exception
    {
        if (numBits > 100)
        {
            hasHighBytes = !hasHighBytes;
        }
        if (asciiStream.isWritable())
        {
            asciiStream.write(recordBytes, 0, recordBytes.length);
        }
        // The array is replaced on every call, so getCodes returns only the last chunk, with each
        // entry in 0..255.
        codes = new int[recordBytes.length];
        for (int i = 0; i < recordBytes.length; ++i)
        {
            codes[i] = (recordBytes[i] & 0xFF);
        }
        if (RuntimeEnvironment.getLimit() == 48)
        {
            RuntimeEnvironment.setLimit(255);
        }
        if (recordBytes.length == 65535)
        {
            return true;
        }
        return false;
    }
    
    final boolean hasHighBytes()
    {
        return hasHighBytes;
    }
    
    final void markHighBytes(boolean value)
    {
        hasHighBytes = value;
    }
    
    final int[] getCodes()
    {
        return codes;
    }
}
