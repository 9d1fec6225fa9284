/*
 * Decodes a byte stream with a double-byte table and keeps a pending lead byte between calls, so a
 * pair split across two buffers still decodes. getChars and both counting methods all go through
 * getCharsFlush; counting runs it on a scratch array and then restores the lead state. With flush,
 * a lead byte left at the end becomes '?' and the state is reset.
 */
package com.belvovio.signature.internal.c.a.pd.internal.japanese;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.Decoder;

class PrimaryDbcsDecoder extends Decoder {
    private DbcsTable table;
    /**
     * True while leadByte holds the first half of a pair that still awaits its trail byte; it
     * carries over between non-flushing calls.
     */
    boolean hasLead = false;
    byte leadByte;

    public PrimaryDbcsDecoder()
    {
        table = DbcsTable.primary;
    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count)
    {
        return getCharCountFlush(bytes, index, count, false);
    }

    /**
     * Counts by running the real decode into a scratch array of count + 1 chars (a held lead byte
     * can add one on flush). hasLead and leadByte are restored afterwards, so counting leaves the
     * pending lead as it was.
     */
    @Override
    public int getCharCountFlush(byte[] bytes, int index, int count, boolean flush)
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
        // The nested call runs reset() when flush is true; restoring these afterwards undoes that,
        // so counting never consumes a pending lead.
        boolean savedHasLead = hasLead;
        byte savedLeadByte = leadByte;
        int result = this.getCharsFlush(bytes, index, count, new char[count + 1], 0, flush);
        hasLead = savedHasLead;
        leadByte = savedLeadByte;
        return result;
    }

    @Override
    public int getChars(byte[] bytes, int index, int count, char[] chars, int charIndex)
    {
        return this.getCharsFlush(bytes, index, count, chars, charIndex, false);
    }

    @Override
    public int getCharsFlush(byte[] bytes, int index, int count, char[] chars, int charIndex, boolean flush)
    {
        if (bytes == null)
        {
            throw new ArgumentNullException2("bytes");
        }
        if (chars == null)
        {
            throw new ArgumentNullException2("chars");
        }
        if (index < 0 || index > bytes.length)
        {
            throw new ArgumentOutOfRangeException2("byteIndex");
        }
        if (count < 0 || index + count > bytes.length)
        {
            throw new ArgumentOutOfRangeException2("byteCount");
        }
        if (charIndex < 0 || charIndex > chars.length)
        {
            throw new ArgumentOutOfRangeException2("charIndex");
        }
        // The capacity of chars is not checked: the caller must leave room for every decoded char,
        // or the writes below throw ArrayIndexOutOfBoundsException.
        int startCharIndex = charIndex;
        while (count-- > 0)
        {
            byte nextByte = bytes[index++];
            // A held lead is paired with whatever byte comes next, even one outside the lead
            // range.
            if (hasLead)
            {
                chars[charIndex++] = decodePair(leadByte, nextByte);
                hasLead = false;
            }
            else if ((nextByte & 0xff) > 0x80 && (nextByte & 0xff) < 0xff)
            {
                // lead byte of a double-byte sequence
                hasLead = true;
                leadByte = nextByte;
            }
            else
            {
                // Reached only for bytes 0x00 to 0x80 and 0xFF, since 0x81 to 0xFE start a pair.
                chars[charIndex++] = decodeSingle(nextByte);
            }
        }
        if (flush)
        {
            if (hasLead)
            {
                chars[charIndex++] = '?';
            }
            // Clears hasLead after the '?' has been written, so the next call starts with no
            // pending lead.
            reset();
        }
        return charIndex - startCharIndex;
    }

    @Override
    public void reset()
    {
        super.reset();
        hasLead = false;
    }

    private char decodeSingle(byte b)
    {
        if ((b & 0xff) < 0x80)
        {
            return (char)(b & 0xff);
        }
        else if ((b & 0xff) == 0x80)
        {
            return (char)0x20ac;
        }                                // euro
        else if ((b & 0xff) == 0xff)
        {
            return (char)0xf8f5;
        } // non-standard
        return '?';
    }

    private char decodePair(byte b1, byte b2)
    {
        // Lead and trail form a 16-bit index, for example 0x88 and 0x9F give 0x889F; the masks
        // stop a negative byte from sign-extending into the high bits.
        return (char)(table.dbcsToUnicode[((b1 & 0xff) << 8) | (b2 & 0xff)]);
    }
}
