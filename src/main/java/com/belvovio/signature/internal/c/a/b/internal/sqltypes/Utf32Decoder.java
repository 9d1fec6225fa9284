/*
 * Decodes little-endian UTF-32 into chars and returns how many it wrote from charIndex on. Code
 * points above 0xFFFF take two char slots. Values above 0x10FFFF raise ArgumentException2, and
 * other values that XmlChars.isInvalidChar flags raise XmlErrorException.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;

public class Utf32Decoder extends BaseUtf32Decoder {
    // Reads four bytes per character, lowest byte first.
    @Override
    public int decode(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        final int limit = byteIndex + byteCount;
        int charIdx = charIndex;
        int byteIdx = byteIndex;
        // Only whole four-byte groups are read; one to three bytes left before limit are not
        // decoded.
        while (byteIdx + 3 < limit) {
            // Masking with 0xffL stops sign extension, so bytes FF FF FF FF give 0xFFFFFFFF, which
            // fails the range check instead of turning negative.
            long num = (0xffL & bytes[byteIdx + 3]) << 24
                    | (0xffL & bytes[byteIdx + 2]) << 16
                    | (0xffL & bytes[byteIdx + 1]) << 8
                    | (0xffL & bytes[byteIdx]);
            byteIdx += 4;
            if (num > 0x10FFFF) {
                // byteIdx has already moved past the group, hence the minus four.
                throw new ArgumentException2(MessageFormatter.format("Invalid byte was found at index {0}.", Integer.valueOf(byteIdx - 4)), null);
            }
            if (num > 0xFFFF) {
                writeSurrogatePair(num, chars, charIdx++);
            } else {
                if (XmlChars.isInvalidChar((int) num)) {
                    throw new XmlErrorException("Invalid character in the given encoding.", StringHelper.empty);
                }
                chars[charIdx + 0] = (char) num;
            }
            charIdx++;
        }
        return charIdx - charIndex;
    }
}
