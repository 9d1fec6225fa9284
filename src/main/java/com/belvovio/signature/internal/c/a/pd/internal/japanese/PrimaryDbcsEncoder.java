/*
 * Encodes each char to one or two bytes by looking it up in the primary double-byte table and
 * writes the result straight into the caller's array. getByteCount measures by running the same
 * encoding into a scratch buffer. The class adds no state besides the table, so flush only
 * triggers reset().
 */
package com.belvovio.signature.internal.c.a.pd.internal.japanese;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.Encoder;

class PrimaryDbcsEncoder extends Encoder {
    private DbcsTable table;

    /*
    * ctor
    */
    public PrimaryDbcsEncoder()
    {
        table = DbcsTable.primary;
    }

    @Override
    public int getByteCount(char[] chars, int charIndex, int charCount, boolean flush)
    {

        // be paranoid and allocate room for each char to encode to 2 bytes
        byte[] bytes = new byte[charCount * 2 + 2];
        // A flushing count also runs reset() through getBytes, unlike the decoder's count, which
        // restores its state.
        return getBytes(chars, charIndex, charCount, bytes, 0, flush);
    }

    @Override
    public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush)
    {
        if (chars == null)
        {
            throw new ArgumentNullException2("chars");
        }
        if (bytes == null)
        {
            throw new ArgumentNullException2("bytes");
        }
        if (charIndex < 0 || charIndex > chars.length)
        {
            throw new ArgumentOutOfRangeException2("charIndex");
        }
        if (charCount < 0 || charCount > chars.length - charIndex)
        {
            throw new ArgumentOutOfRangeException2("charCount");
        }
        if (byteIndex < 0 || byteIndex > bytes.length)
        {
            throw new ArgumentOutOfRangeException2("byteIndex");
        }
        // Output capacity is not checked; size bytes with getByteCount or at two bytes per char.
        int end = charIndex + charCount;
        int startByteIndex = byteIndex;
        for (int i = charIndex; i < end; i++, charCount--)
        {
            // encode character
            byte[] encoded = encodeChar(chars[i]);
            for (byte b : encoded)
            {
                bytes[byteIndex++] = b;
            }
        }
        if (flush)
        {
            reset();
        }
        return byteIndex - startByteIndex;
    }

    private byte[] encodeChar(char c)
    {
        // Each char owns two consecutive entries at c * 2 and c * 2 + 1, so 'A' (0x41) reads
        // entries 0x82 and 0x83; a char whose two entries are both zero comes out as a single zero
        // byte.
        byte b1 = table.unicodeToDbcs[c * 2];
        byte b2 = table.unicodeToDbcs[c * 2 + 1];

        // a zero lead byte means a single-byte code
        return (b1 != (byte)0) ? new byte[] { b1, b2 } : new byte[] { b2 };
    }

}
