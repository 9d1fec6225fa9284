/*
 * Encodes each char to one or two bytes using the secondary double-byte table. Apart from that
 * table it has the same code as the primary encoder, so getByteCount runs a full encode into a
 * scratch buffer and flush only calls reset().
 */
package com.belvovio.signature.internal.c.a.pd.internal.japanese;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.Encoder;

class SecondaryDbcsEncoder extends Encoder {

    private DbcsTable table;

    /*
        * ctor
        */
    public SecondaryDbcsEncoder()
    {
        // This is the only difference from the primary encoder: every lookup goes to
        // DbcsTable.secondary.
        table = DbcsTable.secondary;
    }

    @Override
    public int getByteCount(char[] chars, int charIndex, int charCount, boolean flush)
    {

        // be paranoid and allocate room for each char to encode to 2 bytes
        byte[] bytes = new byte[charCount * 2 + 2];
        // The scratch size charCount * 2 + 2 covers the worst case of two bytes per char; for
        // example, 5 chars need at most 10 of the 12 bytes.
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
        // Writes into bytes are not checked against the room left, so the caller sizes the array.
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
        // The lead comes from the even entry and the trail from the odd one; char 0xFFFF reads
        // index 0x1FFFE, so the table needs 0x20000 entries for every char to be encodable.
        byte b1 = table.unicodeToDbcs[c * 2];
        byte b2 = table.unicodeToDbcs[c * 2 + 1];

        // a zero lead byte means a single-byte code
        return (b1 != (byte)0) ? new byte[] { b1, b2 } : new byte[] { b2 };
    }
}
