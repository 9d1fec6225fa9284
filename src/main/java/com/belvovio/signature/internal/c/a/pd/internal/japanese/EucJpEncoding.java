/*
 * Converts whole char and byte arrays by creating a new EucJpEncoder or EucJpDecoder for each call
 * and always passing flush as true, so no shift or lead-byte state carries over from one call to
 * the next. The array-returning getBytes and getChars check their arguments, size a buffer with
 * getMaxByteCount or getMaxCharCount, convert into it and then copy out only the part written. The
 * counting methods likewise hand off to a fresh encoder or decoder.
 */
package com.belvovio.signature.internal.c.a.pd.internal.japanese;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.Decoder;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.Encoder;

public class EucJpEncoding extends EncodingHelper
{
    public EucJpEncoding()
    {
        super(51932);
    }

    @Override
    public int getMaxByteCount(int charCount)
    {
        if (charCount < 0)
        {
            throw new ArgumentOutOfRangeException2("charCount");
        }
        // Two bytes per char plus 2 spare, so 10 chars give 22; a charCount above 1,073,741,822
        // overflows int.
        return charCount * 2 + 2;
    }

    @Override
    public int getMaxCharCount(int byteCount)
    {
        if (byteCount < 0)
        {
            throw new ArgumentOutOfRangeException2("byteCount");
        }
        // The decoder writes at most one char per byte (a pair gives one, and a flushed lone lead
        // gives one placeholder), so byteCount + 1 leaves a spare; 0 bytes give 1.
        return byteCount + 1;
    }

    @Override
    public int getByteCount(char[] chars, int charIndex, int charCount)
    {
        if (chars == null)
        {
            throw new ArgumentNullException2("chars");
        }
        if (charIndex < 0 || charIndex > chars.length)
        {
            throw new ArgumentOutOfRangeException2("index");
        }
        if (charCount < 0 || charCount > chars.length - charIndex)
        {
            throw new ArgumentOutOfRangeException2("count");
        }
        // Passing true counts the closing bytes a flush adds, matching what getBytes below writes.
        return getEncoder().getByteCount(chars, charIndex, charCount, true);
    }

    @Override
    public byte[] getBytes(char[] s)
    {
        if (s == null)
        {
            throw new ArgumentNullException2("chars");
        }
        return getBytes(s, 0, s.length);
    }

    @Override
    public byte[] getBytes(char[] s, int charIndex, int charCount)
    {
        if (s == null)
        {
            throw new ArgumentNullException2("chars");
        }
        if (charIndex < 0 || charIndex > s.length)
        {
            throw new ArgumentOutOfRangeException2("charIndex");
        }
        if (charCount < 0 || charCount > s.length - charIndex)
        {
            throw new ArgumentOutOfRangeException2("charCount");
        }
        // The buffer is sized for the worst case and trimmed after, so the returned array length
        // equals the bytes written; 3 chars get an 8-byte buffer.
        byte[] bytes = new byte[getMaxByteCount(charCount)];
        int numWritten = getBytes(s, charIndex, charCount, bytes, 0);
        byte[] actualBytes = new byte[numWritten];
        java.lang.System.arraycopy(bytes, 0, actualBytes, 0, numWritten);
        return actualBytes;
    }

    @Override
    public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex)
    {
        return getEncoder().getBytes(chars, charIndex, charCount, bytes, byteIndex, true);
    }

    @Override
    public int getCharCount(byte[] bytes, int index, int count)
    {
        if (bytes == null)
        {
            throw new ArgumentNullException2("bytes");
        }
        if (index < 0 || index > bytes.length)
        {
            throw new ArgumentOutOfRangeException2("index");
        }
        if (count < 0 || index + count > bytes.length)
        {
            throw new ArgumentOutOfRangeException2("count");
        }
        // Flush is requested, so a trailing lone lead counts as one char: {0x41, 0xA4} gives 2.
        return getDecoder().getCharCountFlush(bytes, index, count, true);
    }

    @Override
    public char[] getChars(byte[] s)
    {
        if (s == null)
        {
            throw new ArgumentNullException2("bytes");
        }
        return getChars(s, 0, s.length);
    }

    @Override
    public char[] getChars(byte[] s, int index, int count)
    {
        if (s == null)
        {
            throw new ArgumentNullException2("bytes");
        }
        if (index < 0 || index > s.length)
        {
            throw new ArgumentOutOfRangeException2("byteIndex");
        }
        if (count < 0 || s.length < index + count)
        {
            throw new ArgumentOutOfRangeException2("byteCount");
        }
        char[] chars = new char[getMaxCharCount(count)];
        // Bytes {0x41, 0xA4} fill a 3-char buffer with 'A' and U+30FB for the unpaired lead, and
        // the copy returns 2 chars.
        int numWritten = getChars(s, index, count, chars, 0);
        char[] actualChars = new char[numWritten];
        java.lang.System.arraycopy(chars, 0, actualChars, 0, numWritten);
        return actualChars;
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex)
    {
        // Each call uses a new decoder, so a pair split between two calls is not joined; the first
        // call flushes its lone lead as the placeholder.
        return getDecoder().getCharsFlush(bytes, byteIndex, byteCount, chars, charIndex, true);
    }

    @Override
    public Encoder getEncoder()
    {
        return new EucJpEncoder();
    }

    @Override
    public Decoder getDecoder()
    {
        return new EucJpDecoder();
    }
}
