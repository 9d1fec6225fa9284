/*
 * Encodes chars into one or two bytes each using the GB encode table, and keeps no state of its
 * own between calls. getBytes checks its arguments, then copies each char's bytes from encodeChar
 * into the output in order. getByteCount counts by running that same encode into a scratch array.
 */
package com.belvovio.signature.internal.c.a.a.g.charsets;

import com.belvovio.signature.internal.common.ported.dotnet.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.common.ported.dotnet.system.exceptions.ArgumentOutOfRangeException2;

/**
 * Double byte character encoding.
 */
class DbcsEncoder extends com.belvovio.signature.internal.common.ported.dotnet.system.text.Encoder {

    private CodecTables table = CodecTables.gbTables;

    @Override
    public int getByteCount(char[] chars, int index, int count, boolean flush) {
        // Sized for two bytes per char, plus two, which covers the most that encodeChar can give
        // for each char.
        byte[] bytes = new byte[(2 * count) + 2];
        return getBytes(chars, index, count, bytes, 0, flush);
    }

    @Override
    public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
        if (null == chars) {
            throw new ArgumentNullException2("chars");
        }
        if (null == bytes) {
            throw new ArgumentNullException2("bytes");
        }
        if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException2("charIndex");
        }
        if (charCount < 0 || charCount > chars.length - charIndex) {
            throw new ArgumentOutOfRangeException2("charCount");
        }
        if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException2("byteIndex");
        }

        int i = byteIndex;
        int j = charIndex;

        while (charCount > 0) {
            byte[] tempBytes = encodeChar(chars[j]);
            for (byte b : tempBytes) {
                bytes[byteIndex++] = b;
            }
            j++;
            charCount--;
        }

        if (flush) {
            reset();
        }
        return byteIndex - i;
    }

    private byte[] encodeChar(char ch) {
        byte b1 = table.encodeTable[ch * 2];
        byte b2 = table.encodeTable[ch * 2 + 1];
        // The table holds two entries per char, starting at ch * 2, and a zero first entry marks a
        // single-byte char; for example, a pair (0, 0x41) yields the one byte 0x41.
        if (b1 != 0) {
            return new byte[]{b1, b2};
        } else {
            return new byte[]{b2};
        }
    }

}
