/*
 * Decodes bytes that switch between one-byte and two-byte chars: SO (0x0E) turns singleByteMode
 * off, SI (0x0F) turns it on, and pairs are read from CodeTable.iso2022Kr. A byte that cannot be
 * settled yet, such as ESC or a lead, waits in pendingBytes with a provisional char in
 * pendingChars, and later bytes confirm, replace or drop those chars. When three bytes are held,
 * the next byte first empties or shortens the buffer. Held state and mode last across calls until
 * a flushing call writes the held chars and resets.
 */
package com.belvovio.signature.internal.c.a.pd.internal.japanese;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.Decoder;

class Iso2022KrDecoder extends Decoder
{
    private CodeTable table = CodeTable.iso2022Kr;
    /**
     * Starts true; SO clears it, and SI or reset sets it again. While false, tab, LF and space
     * still decode as ASCII and other bytes pair up.
     */
    private boolean singleByteMode = true;
    /**
     * Up to 3 held bytes, with pendingByteCount in use; pendingChars holds what each would output
     * now, so the counts can differ, as SO and SI are held with no char.
     */
    byte[] pendingBytes = new byte[3];
    char[] pendingChars = new char[3];
    int pendingByteCount = 0;
    int pendingCharCount = 0;

    @Override
    public int getCharCount(byte[] bytes, int byteIndex, int count)
    {
        // Without flush held bytes are not counted, so a lone ESC counts as 0.
        return this.getCharCountFlush(bytes, byteIndex, count, false);
    }

    /**
     * Counts by running the real decode into a scratch array, then restores the held bytes and
     * the mode, so a later getChars call sees the same state. basicCalculationOnly is passed on
     * as the flush flag.
     */
    @Override
    public int getCharCountFlush(byte[] bytes, int byteIndex, int byteCount, boolean basicCalculationOnly)
    {
        if (bytes == null)
        {
            throw new ArgumentNullException2("bytes");
        }
        if (byteIndex < 0 || byteIndex > bytes.length)
        {
            throw new ArgumentOutOfRangeException2("index");
        }
        if (byteCount < 0 || byteCount > bytes.length - byteIndex)
        {
            throw new ArgumentOutOfRangeException2("count");
        }
        // Copies are kept since getCharsFlush writes into these arrays in place or swaps in new
        // ones.
        byte[] savedBytes = pendingBytes.clone();
        char[] savedChars = pendingChars.clone();
        int savedByteCount = pendingByteCount;
        int savedCharCount = pendingCharCount;
        boolean savedMode = singleByteMode;
        try
        {
            // Scratch is twice the held plus new bytes (5 new with 1 held gives 12 chars); the
            // finally block restores state even if the decode throws.
            return getCharsFlush(bytes, byteIndex, byteCount, new char[(byteCount + pendingByteCount) * 2], 0, basicCalculationOnly);
        }
        finally
        {
            pendingBytes = savedBytes;
            pendingChars = savedChars;
            pendingByteCount = savedByteCount;
            pendingCharCount = savedCharCount;
            singleByteMode = savedMode;
        }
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
            // Three bytes held and b is the fourth: settle what they mean, write what is final and
            // keep any part that may start a new sequence. Unless a branch ends with continue, b
            // then goes on to the checks below with whatever is still held.
            if (pendingByteCount == 3)
            {
                if (singleByteMode)
                {
                    // Designator sequence ESC $ ) C produces no output
                    if ((pendingBytes[0] == 0x1b && pendingBytes[1] == 0x24 && pendingBytes[2] == 0x29 && b == 0x43))
                    {
                        pendingBytes = new byte[3];
                        pendingChars = new char[3];
                        pendingByteCount = 0;
                        pendingCharCount = 0;
                        continue;
                    }
                    else
                    {
                        // Not a designator, so the first held char is final. For ESC ESC $
                        // followed by ')', the buffer shifts to ESC $ and b then completes ESC $ )
                        // at the two-held check, so a following C is still dropped as a
                        // designator.
                        chars[charIndex++] = pendingChars[0];

                        if (pendingBytes[1] == 0x1b)
                        {
                            byte[] retryBytes = new byte[3];
                            java.lang.System.arraycopy(pendingBytes, 1, retryBytes, 0, pendingByteCount - 1);

                            char[] retryChars = new char[3];
                            java.lang.System.arraycopy(pendingChars, 1, retryChars, 0, pendingCharCount - 1);

                            pendingBytes = retryBytes;
                            pendingChars = retryChars;

                            pendingByteCount -= 1;
                            pendingCharCount -= 1;
                        }
                        else if (pendingBytes[2] == 0x1b)
                        {
                            // The third held byte is ESC and stays alone as a new start. If the
                            // middle byte is SO or SI it had no char, so pendingChars[1] belongs
                            // to that ESC; otherwise the middle char is written first.
                            if (pendingBytes[1] == 0x0e || pendingBytes[1] == 0x0f)
                            {
                                byte[] retry = new byte[3];
                                retry[0] = pendingBytes[2];
                                char[] retryChars = new char[3];
                                retryChars[0] = pendingChars[1];
                                pendingBytes = retry;
                                pendingChars = retryChars;
                                pendingByteCount = 1;
                                pendingCharCount = 1;
                            }
                            else
                            {
                                chars[charIndex++] = pendingChars[1];

                                byte[] retry = new byte[3];
                                retry[0] = pendingBytes[2];
                                char[] retryChars = new char[3];
                                retryChars[0] = pendingChars[2];
                                pendingBytes = retry;
                                pendingChars = retryChars;
                                pendingByteCount = 1;
                                pendingCharCount = 1;
                            }
                        }
                        else
                        {
                            // No held byte can begin a sequence, so the other held chars are
                            // written and the buffer emptied; held SO or SI bytes add nothing as
                            // they had no char.
                            for (int j = 1; j < pendingCharCount; j++)
                            {
                                chars[charIndex++] = pendingChars[j];
                            }

                            pendingBytes = new byte[3];
                            pendingChars = new char[3];
                            pendingByteCount = 0;
                            pendingCharCount = 0;
                        }
                    }
                }
                else if (pendingBytes[2] == 0x0e)
                {
                    chars[charIndex++] = pendingChars[0];

                    if (pendingBytes[1] == 0x1b)
                    {
                        byte[] retryBytes = new byte[3];
                        retryBytes[0] = pendingBytes[1];
                        retryBytes[1] = pendingBytes[2];

                        char[] retryChars = new char[3];
                        retryChars[0] = pendingChars[1];

                        pendingBytes = retryBytes;
                        pendingChars = retryChars;

                        pendingByteCount = 2;
                        pendingCharCount = 1;
                    }

                    else
                    {
                        for (int j = 1; j < pendingCharCount; j++)
                        {
                            chars[charIndex++] = pendingChars[j];
                        }

                        pendingBytes = new byte[3];
                        pendingChars = new char[3];
                        pendingByteCount = 0;
                        pendingCharCount = 0;
                    }

                }

                else if (pendingBytes[1] == 0x0e)
                {
                    chars[charIndex++] = pendingChars[0];

                    if (pendingBytes[2] == 0x09 || pendingBytes[2] == 0x0a || pendingBytes[2] == 0x20)
                    {
                        chars[charIndex++] = decodeAscii(pendingBytes[2]);
                        pendingBytes = new byte[3];
                        pendingChars = new char[3];
                        pendingByteCount = 0;
                        pendingCharCount = 0;
                    }
                    else if ((b & 0xFF) == 0x1b)
                    {
                        if ((pendingBytes[2] & 0xFF) == 0x1b)
                        {
                            pendingBytes = new byte[3];
                            pendingByteCount = 0;
                            pendingBytes[pendingByteCount++] = 0x1b;
                            pendingBytes[pendingByteCount++] = 0x1b;
                            pendingChars = new char[3];
                            pendingCharCount = 0;
                            pendingChars[pendingCharCount++] = (char)0x1b;
                            pendingChars[pendingCharCount++] = '?';
                            continue;
                        }
                        else
                        {
                            chars[charIndex++] = decodeAscii(pendingBytes[2]);
                            pendingBytes = new byte[3];
                            pendingChars = new char[3];
                            pendingByteCount = 0;
                            pendingCharCount = 0;
                        }
                    }
                    else
                    {
                        // A held ESC third byte stays alone with '?', and b is paired with it
                        // below, giving decodeDouble(ESC, b); otherwise the third byte is a lead
                        // and b its trail, written as one char.
                        if ((pendingBytes[2] & 0xFF) == 0x1b)
                        {
                            pendingBytes = new byte[3];
                            pendingByteCount = 0;
                            pendingBytes[pendingByteCount++] = 0x1b;
                            pendingChars = new char[3];
                            pendingCharCount = 0;
                            pendingChars[pendingCharCount++] = '?';
                        }
                        else
                        {
                            chars[charIndex++] = decodeDouble(pendingBytes[2], b);
                            pendingBytes = new byte[3];
                            pendingChars = new char[3];
                            pendingByteCount = 0;
                            pendingCharCount = 0;
                            continue;
                        }

                    }
                }
                else
                {

                    // An incoming ESC ends the held run: only the first held char and a char for
                    // the third byte are written, then b is held below as a new ESC.
                    if (b == 0x1b)
                    {
                        chars[charIndex++] = pendingChars[0];
                        if (pendingBytes[2] == 0x09 || pendingBytes[2] == 0x0a || pendingBytes[2] == 0x20)
                        {
                            chars[charIndex++] = decodeAscii(pendingBytes[2]);
                        }
                        else
                        {
                            chars[charIndex++] = '?';
                        }
                        pendingBytes = new byte[3];
                        pendingChars = new char[3];
                        pendingByteCount = 0;
                        pendingCharCount = 0;
                    }
                    else
                    {
                        chars[charIndex++] = pendingChars[0];

                        // The second held byte is ESC, so the first is dropped and the last two
                        // stay held as a possible sequence start.
                        if (pendingBytes[1] == 0x1b)
                        {
                            byte[] retryBytes = new byte[3];
                            java.lang.System.arraycopy(pendingBytes, 1, retryBytes, 0, pendingByteCount - 1);

                            char[] retryChars = new char[3];
                            java.lang.System.arraycopy(pendingChars, 1, retryChars, 0, pendingCharCount - 1);
                            pendingBytes = retryBytes;
                            pendingChars = retryChars;

                            pendingByteCount -= 1;
                            pendingCharCount -= 1;
                        }
                        else if (pendingBytes[2] == 0x09 || pendingBytes[2] == 0x0a || pendingBytes[2] == 0x20)
                        {
                            chars[charIndex++] = decodeAscii(pendingBytes[2]);
                            pendingBytes = new byte[3];
                            pendingChars = new char[3];
                            pendingByteCount = 0;
                            pendingCharCount = 0;
                        }
                        else
                        {
                            pendingBytes = new byte[]{pendingBytes[2], 0, 0};
                            pendingChars = new char[]{pendingChars[1], 0, 0};
                            pendingByteCount = 1;
                            pendingCharCount = 1;
                        }
                    }
                }
            }
            // Two held: b becomes the third, with a provisional char chosen by mode. The count is
            // then 3, so the one-held check is skipped and only the SO/SI check still applies to
            // b.
            if (pendingByteCount == 2)
            {
                // In one-byte mode SO and SI are held without a char; other bytes get their ASCII
                // char, or '?' above 0x7F.
                if (singleByteMode)
                {
                    if (b == 0x0e || b == 0x0f)
                    {
                        pendingBytes[pendingByteCount++] = b;
                    }
                    else
                    {
                        pendingBytes[pendingByteCount++] = b;
                        pendingChars[pendingCharCount++] = decodeAscii(b);
                    }
                }
                else if (pendingBytes[pendingByteCount - 1] == 0x1b)
                {
                    if (b == 0x1b)
                    {
                        pendingChars[pendingCharCount - 1] = (char)0x1b;
                        pendingChars[pendingCharCount++] = '?';
                    }
                    else
                    {
                        pendingChars[pendingCharCount - 1] = decodeDouble(pendingBytes[pendingByteCount - 1], b);
                    }
                    pendingBytes[pendingByteCount++] = b;
                }
                else
                {
                    // Otherwise ESC and other bytes get '?', tab, LF and space their ASCII char,
                    // and SO or SI no char.
                    if (b == 0x1b)
                    {
                        pendingChars[pendingCharCount++] = '?';
                    }
                    else if (b == 0x09 || b == 0x0a || b == 0x20)
                    {
                        pendingChars[pendingCharCount++] = decodeAscii(b);
                    }
                    else
                    {
                        if (b != 0x0e && b != 0x0f)
                        {
                            pendingChars[pendingCharCount++] = '?';
                        }
                    }
                    pendingBytes[pendingByteCount++] = b;
                }
            }
            // One held: in two-byte mode this ends with continue, so b never reaches the SO/SI
            // check, even when b is SO or SI.
            if (pendingByteCount == 1)
            {
                if (!singleByteMode)
                {

                    if (pendingBytes[0] == 0x1b)
                    {
                        if (b == 0x1b)
                        {
                            pendingChars[pendingCharCount - 1] = (char)0x1b;
                            pendingChars[pendingCharCount++] = '?';
                            pendingBytes[pendingByteCount++] = b;
                        }
                        else
                        {
                            pendingChars[pendingCharCount - 1] = decodeDouble(pendingBytes[pendingByteCount - 1], b);
                            pendingBytes[pendingByteCount++] = b;
                        }
                    }
                    else
                    {
                        // Held 0x30 with b 0x21 indexes bytesToChar at 0x3021 (12321), and nothing
                        // stays held.
                        chars[charIndex++] = decodeDouble(pendingBytes[0], b);
                        pendingBytes = new byte[3];
                        pendingByteCount = 0;
                        pendingCharCount = 0;
                        pendingChars = new char[3];
                    }
                    continue;
                }
                // In one-byte mode a held ESC takes b as its second byte, with b's ASCII char
                // unless b is SO or SI.
                if (pendingBytes[0] == 0x1b)
                {
                    if (b != 0x0e && b != 0x0f)
                    {
                        pendingChars[pendingCharCount++] = decodeAscii(b);
                    }
                    pendingBytes[pendingByteCount++] = b;
                }
            }
            // SO and SI change the mode here even when a step above has just held them as bytes.
            if (b == 0x0e)
            {
                singleByteMode = false;
            }
            else if (b == 0x0f)
            {
                singleByteMode = true;
            }
            else
            {
                // Only with nothing held is b read fresh: ESC starts a held sequence, with its own
                // char in one-byte mode and '?' in two-byte mode.
                if (pendingByteCount == 0)
                {
                    if ((b & 0xFF) == 0x1b)
                    {
                        pendingBytes[pendingByteCount++] = b;
                        if (singleByteMode)
                        {
                            pendingChars[pendingCharCount++] = decodeAscii(b);
                        }
                        else
                        {
                            pendingChars[pendingCharCount++] = '?';
                        }
                    }
                    else
                    {
                        if (singleByteMode)
                        {
                            chars[charIndex++] = decodeAscii(b);
                        }
                        else
                        {

                            // In two-byte mode tab, LF and space pass through as ASCII; any other
                            // byte is held as a lead with '?' until its trail arrives.
                            if (b == 0x09 || b == 0x0a || b == 0x20)
                            {
                                chars[charIndex++] = decodeAscii(b);
                            }
                            else
                            {
                                pendingBytes[pendingByteCount++] = b;
                                pendingChars[pendingCharCount++] = '?';
                            }
                        }
                    }
                }
            }
        }
        // Flush writes every held provisional char, so a stream ending in ESC $ in one-byte mode
        // gives chars ESC and '$'; reset then returns to one-byte mode.
        if (flush)
        {
            for (int i = 0; i < pendingCharCount; i++)
            {
                chars[charIndex++] = pendingChars[i];
            }
            this.reset();
        }
        return charIndex - oldCharIndex;
    }

    private char decodeAscii(byte b)
    {
        // Bytes 0x00-0x7F map to the same code point; higher bytes give '?'.
        if ((b & 0xFF) < 0x80)
        {
            return (char)(b & 0xFF);
        }
        return '?';
    }

    private char decodeDouble(byte b1, byte b2)
    {
        return (char)table.bytesToChar[(b1 & 0xFF) << 8 | b2 & 0xFF];
    }

    @Override
    public void reset()
    {
        // Empties the held bytes and chars and restores one-byte mode before the base reset runs.
        pendingBytes = new byte[3];
        pendingByteCount = 0;
        pendingCharCount = 0;
        singleByteMode = true;
        pendingChars = new char[3];
        super.reset();
    }
}
