/*
 * Decodes a byte stream into chars, taking each byte alone or as a lead and trail pair. An
 * unpaired lead is kept in pendingLead with hasPendingLead set, so a pair split across two
 * getChars calls still decodes as one char. Pairs go through decodeDouble, which reads
 * CodeTable.eucJp, and other bytes go through decodeSingle. A flushing call writes a placeholder
 * for a leftover lead and then resets.
 */
package com.belvovio.signature.internal.c.a.pd.internal.japanese;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.Decoder;

class EucJpDecoder extends Decoder
{
    private CodeTable table = CodeTable.eucJp;
    /**
     * Only meaningful while hasPendingLead is true; reset clears the flag but leaves this value.
     */
    byte pendingLead;
    boolean hasPendingLead = false;

    @Override
    public int getCharCount(byte[] bytes, int index, int count)
    {
        // Without flush a trailing lead stays held and is not counted, so bytes {0x41, 0xA4} count
        // as 1.
        return this.getCharCountFlush(bytes, index, count, false);
    }

    /**
     * Counts by running the real decode into a scratch array of count + 1 chars, then restores
     * the held lead byte, so a later getChars call sees the same state. basicCalculationOnly is
     * passed on as the flush flag.
     */
    @Override
    public int getCharCountFlush(byte[] bytes, int index, int count, boolean basicCalculationOnly)
    {
        if (bytes == null)
        {
            throw new ArgumentNullException2("bytes");
        }
        if (index < 0 || index > bytes.length)
        {
            throw new ArgumentOutOfRangeException2("index");
        }
        if (count < 0 || count > bytes.length - index)
        {
            throw new ArgumentOutOfRangeException2("count");
        }
        boolean savedHasLead = hasPendingLead;
        byte savedLead = pendingLead;
        // count + 1 leaves room for the placeholder a flush writes for a lead held from an earlier
        // call, even when count is 0.
        int result = getCharsFlush(bytes, index, count, new char[count + 1], 0, basicCalculationOnly);
        hasPendingLead = savedHasLead;
        pendingLead = savedLead;
        return result;
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex)
    {
        return getCharsFlush(bytes, byteIndex, byteCount, chars, charIndex, false);
    }

    @Override
    public int getCharsFlush(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush)
    {
        if (bytes == null)
        {
            throw new ArgumentNullException2("bytes");
        }
        if (chars == null)
        {
            throw new ArgumentNullException2("chars");
        }
        if (byteIndex < 0 || byteIndex > bytes.length)
        {
            throw new ArgumentOutOfRangeException2("byteIndex");
        }
        if (byteCount < 0 || byteIndex + byteCount > bytes.length)
        {
            throw new ArgumentOutOfRangeException2("byteCount");
        }
        if (charIndex < 0 || charIndex > chars.length)
        {
            throw new ArgumentOutOfRangeException2("charIndex");
        }
        int oldCharIndex = charIndex;
        while (byteCount-- > 0)
        {
            byte b = bytes[byteIndex++];
            // Any byte after a held lead is taken as its trail, even an ASCII byte, and the pair
            // gives exactly one char.
            if (hasPendingLead)
            {
                chars[charIndex++] = decodeDouble(pendingLead, b);
                hasPendingLead = false;
                continue;
            }
            // Lead byte of a two-byte sequence (0xA1-0xFE or 0x8E)
            if ((b & 0xFF) > 160 && (b & 0xFF) < 255 || (b & 0xFF) == 142)
            {
                hasPendingLead = true;
                pendingLead = (byte)b;
            }
            else
            {
                chars[charIndex++] = decodeSingle((byte)b);
            }
        }
        // On flush a leftover lead becomes U+30FB and reset empties the state; without flush the
        // lead waits for the next call.
        if (flush)
        {
            if (hasPendingLead)
            {
                chars[charIndex++] = '\u30fb';
            }
            this.reset();
        }
        return charIndex - oldCharIndex;
    }

    @Override
    public void reset()
    {
        super.reset();
        this.hasPendingLead = false;
    }

    private char decodeSingle(byte singleByte)
    {
        // Bytes 0x00-0x80 map to the same code point and 0xA0 and 0xFF get their own private-use
        // chars; the rest reaching here, 0x81-0x8D and 0x8F-0x9F, become U+30FB.
        if ((singleByte & 0xFF) <= 128)
        {
            return (char)(singleByte & 0xFF);
        }
        if ((singleByte & 0xFF) == 160)
        {
            return '\uf8f0';
        }
        if ((singleByte & 0xFF) == 255)
        {
            return '\uf8f3';
        }
        return '\u30fb';
    }

    private char decodeDouble(byte byte1, byte byte2)
    {
        // Bytes 0xA4 then 0xA2 give index 0xA4A2 (42146), and the table value is narrowed to char.
        return (char)table.bytesToChar[(byte1 & 0xFF) << 8 | byte2 & 0xFF];
    }
}
