/*
 * Encodes chars by looking each up in CodeTable.iso2022Kr. A char with a two-byte entry is written
 * in two-byte mode, entered with SO (0x0E) and, at the first such char after a start, reset or
 * flush, preceded by the designator ESC $ ) C. Other chars are written as one byte, after an SI
 * (0x0F) if two-byte mode was on. singleByteMode and escapeWritten last across calls, and a
 * flushing call closes two-byte mode with SI and sets escapeWritten back to true.
 */
package com.belvovio.signature.internal.c.a.pd.internal.japanese;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.Encoder;

class Iso2022KrEncoder extends Encoder
{
    private boolean singleByteMode = true;
    /**
     * While true, the next two-byte char writes the designator first; it turns false once written,
     * and flush or reset sets it true again.
     */
    private boolean escapeWritten = true;

    private CodeTable table = CodeTable.iso2022Kr;

    /**
     * Counts by encoding into a scratch buffer, then restores the shift state it started from.
     * The size allows 3 bytes per char (2 bytes plus a shift byte), the 4-byte designator and a
     * final SI; 2 chars get 14. A count above 715,827,879 overflows int.
     */
    @Override
    public int getByteCount(char[] chars, int index, int count, boolean flush)
    {
        byte[] bytes = new byte[count * 3 + 8];
        boolean savedSingleByteMode = singleByteMode;
        boolean savedEscapeWritten = escapeWritten;
        int byteCount = getBytes(chars, index, count, bytes, 0, flush);
        singleByteMode = savedSingleByteMode;
        escapeWritten = savedEscapeWritten;
        return byteCount;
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
        int max = charIndex + charCount;
        int oldByteIndex = byteIndex;
        // With flush, a one-byte char then a two-byte char gives 1 byte, then 4 designator bytes,
        // SO and 2 bytes, then SI, 9 in all.
        for (int index = charIndex; index < max; index++, charCount--)
        {
            byte[] encodedChars = encodeChar(chars[index]);
            if (encodedChars.length == 2)
            {
                if (singleByteMode)
                {
                    if (escapeWritten)
                    {
                        // Designator sequence ESC $ ) C
                        bytes[byteIndex++] = 0x1b;
                        bytes[byteIndex++] = 0x24;
                        bytes[byteIndex++] = 0x29;
                        bytes[byteIndex++] = 0x43;
                        escapeWritten = false;
                    }
                    // Shift Out
                    bytes[byteIndex++] = 0xe;
                    singleByteMode = false;
                }
                bytes[byteIndex++] = encodedChars[0];
                bytes[byteIndex++] = encodedChars[1];
            }
            else
            {
                if (!singleByteMode)
                {
                    // Shift In
                    bytes[byteIndex++] = 0x0f;
                    singleByteMode = true;
                }
                bytes[byteIndex++] = encodedChars[0];
            }
        }
        // Flush sets escapeWritten even when output already ended in one-byte mode, so the next
        // two-byte char writes ESC $ ) C again.
        if (flush)
        {
            escapeWritten = true;
            if (!singleByteMode)
            {
                bytes[byteIndex++] = 0x0f;
                singleByteMode = true;
            }
        }
        return byteIndex - oldByteIndex;
    }

    @Override
    public void reset()
    {
        super.reset();
        escapeWritten = true;
        singleByteMode = true;
    }

    private byte[] encodeChar(char single)
    {
        // Entries sit at single * 2 and single * 2 + 1, so char 0x41 reads indices 130 and 131; a
        // zero first byte means the char is written as b2 alone.
        byte b1 = table.charToBytes[single * 2];
        byte b2 = table.charToBytes[single * 2 + 1];
        if (b1 != 0)
        {
            return new byte[]{b1, b2};
        }
        else
        {
            return new byte[]{b2};
        }
    }
}
