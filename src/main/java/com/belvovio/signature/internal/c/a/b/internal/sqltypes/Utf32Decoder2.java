/*
 * Decodes four-byte groups into UTF-16 chars. It rejects values above 0x10FFFF and BMP values that
 * XmlChars.isInvalid flags. It returns how many chars were written starting at charIndex.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.common.net.port.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.XmlErrorException;

public class Utf32Decoder2 extends Utf32DecoderBase {
    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        int byteEnd = byteCount + byteIndex;
        int charPos = charIndex;
        // The loop stops when fewer than four bytes remain, so a trailing partial group is
        // ignored.
        for (int pos = byteIndex; pos + 3 < byteEnd; pos += 4) {
            // Byte pos+1 is the top byte, followed by pos, pos+3 and pos+2. The mask keeps the
            // value unsigned after the int shift. Example: the bytes 01 00 00 F6 give 0x1F600.
            long codePoint = ((bytes[pos + 1] & 255) << 24 | (bytes[pos] & 255) << 16 | (bytes[pos + 3] & 255) << 8 | bytes[pos + 2] & 255) & 4294967295L;
            if ((codePoint & 4294967295L) > 1114111L) {
                throw new ArgumentException2(SchemaNode.format("Invalid byte was found at index {0}.", pos), (String) null);
            }
            if ((codePoint & 4294967295L) > 65535L) {
                // Code points above the BMP take two chars (a surrogate pair).
                writeSurrogates(codePoint, chars, charPos);
                // Together with the increment below, this advances the output position by two
                // chars for the pair.
                charPos++;
            } else {
                if (XmlChars.isInvalid((int) codePoint)) {
                    throw new XmlErrorException("Invalid character in the given encoding.", ErrorText.empty);
                }
                chars[charPos] = (char) codePoint;
            }
            charPos++;
        }
        // The return is a char count, not a code point count, so each supplementary character adds
        // 2.
        return charPos - charIndex;
    }
}
