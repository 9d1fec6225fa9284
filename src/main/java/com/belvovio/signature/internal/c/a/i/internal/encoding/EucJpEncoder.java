/*
 * Encodes chars to bytes by looking each char up in the EUC_JP table, writing one or two bytes per
 * char and keeping no state between calls. encodeWithFlush does the work. getByteCountWithFlush
 * runs it into a throwaway buffer and keeps only the length. Flushing only calls the base reset.
 */
package com.belvovio.signature.internal.c.a.i.internal.encoding;

import com.belvovio.signature.internal.common.library.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.common.library.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.encoding.Decoder;

class EucJpEncoder extends Decoder {
    private CodePageTables table = CodePageTables.EUC_JP;

    @Override
    public int getByteCountWithFlush(char[] chars, int index, int count, boolean flush) {
        // count * 2 + 2 is enough because encodeChar never returns more than two bytes; for
        // example, 5 chars get a 12-byte scratch buffer.
        return encodeWithFlush(chars, index, count, new byte[count * 2 + 2], 0, flush);
    }

    @Override
    public int encodeWithFlush(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if ((charIndex < 0) || (charIndex > chars.length)) {
            throw new ArgumentOutOfRangeException("charIndex");
        }
        if ((charCount < 0) || (charCount > (chars.length - charIndex))) {
            throw new ArgumentOutOfRangeException("charCount");
        }
        if ((byteIndex < 0) || (byteIndex > bytes.length)) {
            throw new ArgumentOutOfRangeException("byteIndex");
        }
        int end = charIndex + charCount;
        int original = byteIndex;

        // bytes is not checked for room. A short array throws ArrayIndexOutOfBoundsException
        // partway through, after some bytes have already been written.
        for (int i = charIndex; i < end; i++, charCount--) {
            for (byte b : encodeChar(chars[i])) {
                bytes[byteIndex++] = b;
            }
        }

        if (flush) {
            reset();
        }

        return (byteIndex - original);
    }

    // The table holds two bytes per char; a zero high byte means a single-byte code.
    private byte[] encodeChar(char ch) {
        // Entries sit at ch * 2 and ch * 2 + 1, so char 0xFFFF reads index 131071. Example: high
        // 0xA4 and low 0xA2 yield two bytes; high 0 and low 0x41 yield just 0x41.
        byte high = table.unicodeToBytes[ch * 2];
        byte low = table.unicodeToBytes[ch * 2 + 1];
        return (high != 0) ? new byte[]{high, low} : new byte[]{low};
    }
}
