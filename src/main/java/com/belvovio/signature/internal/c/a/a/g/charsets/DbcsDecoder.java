package com.belvovio.signature.internal.c.a.a.g.charsets;

import com.belvovio.signature.internal.common.ported.dotnet.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.common.ported.dotnet.system.exceptions.ArgumentOutOfRangeException2;

/**
 * Double byte character decoding.
 */
class DbcsDecoder extends com.belvovio.signature.internal.common.ported.dotnet.system.text.Decoder {

    /**
     * The decoder's state is the GB table, a pending-lead flag and that lead byte. A lead byte at
     * the end of one call pairs with the first byte of the next call.
     */
    private CodecTables table = CodecTables.gbTables;
    boolean hasLeadByte = false;
    byte leadByte;

    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        return getCharCount(bytes, index, count, false);
    }

    /**
     * Counting runs the full decode into a scratch array, then restores the pending lead-byte
     * state, so a later getChars call sees the same state.
     */
    @Override
    public int getCharCount(byte[] bytes, int index, int count, boolean flush) {
        if (null == bytes) {
            throw new ArgumentNullException2("bytes");
        }
        if (index < 0 || index > bytes.length) {
            throw new ArgumentOutOfRangeException2("index");
        }
        if (count < 0 || count > bytes.length - index) {
            throw new ArgumentOutOfRangeException2("count");
        }
        char[] chars = new char[count + 1];
        boolean savedHasLead = hasLeadByte;
        byte savedLead = leadByte;
        int result = getChars(bytes, index, count, chars, 0, flush);
        hasLeadByte = savedHasLead;
        leadByte = savedLead;
        return result;
    }

    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex) {
        return getChars(bytes, byteIndex, byteCount, chars, charIndex, false);
    }

    /**
     * Returns only the chars written by this call. A lead byte left pending is written on a later
     * call or as '?' on flush.
     */
    @Override
    public int getChars(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, boolean flush) {
        if (null == bytes) {
            throw new ArgumentNullException2("bytes");
        }
        if (null == chars) {
            throw new ArgumentNullException2("chars");
        }
        if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException2("byteIndex");
        }
        if (byteCount < 0 || byteIndex + byteCount > bytes.length) {
            throw new ArgumentOutOfRangeException2("byteCount");
        }
        if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException2("charIndex");
        }

        int i = charIndex;
        int j = charIndex;
        while (byteCount-- > 0) {
            byte b = bytes[byteIndex++];
            if (hasLeadByte) {
                // Treat this byte as the second byte of a double byte sequence.
                chars[j++] = decodeDoubleByte(leadByte, b);
                hasLeadByte = false;
            } else if ((b & 0xFF) > 0x80 && (b & 0xFF) < 0xFF) {
                // Try to compose a double byte sequence.
                hasLeadByte = true;
                leadByte = b;
            } else {
                // Treat this byte as a single byte.
                chars[j++] = decodeSingleByte(b);
            }
        }
        if (flush) {
            if (hasLeadByte) {
                // Fill in the character for the leftover lead byte.
                chars[j++] = '?';
            }
            // Flushing clears the pending lead so the next call starts fresh.
            reset();
        }

        return j - i;
    }

    @Override
    public void reset() {
        super.reset();
        hasLeadByte = false;
    }


    private char decodeSingleByte(byte b) {
        if ((b & 0xFF) < 0x80) {
            // Normal ASCII character?
            return (char) (b & 0xFF);
        } else if ((b & 0xFF) == 0x80) {
            // The Euro currency symbol.
            return '\u20AC';
        } else if ((b & 0xFF) == 0xFF) {
            // Private use area code point.
            return '\uF8F5';
        } else {
            // Map invalid code points to '?'.
            return '?';
        }
    }

    /**
     * The table is indexed by lead and trail bytes joined into 16 bits. For example, 0xB0, 0xA1
     * gives index 0xB0A1.
     */
    private char decodeDoubleByte(byte b1, byte b2) {
        return (char) table.decodeTable[(b1 & 0xFF) << 8 | (b2 & 0xFF)];
    }

}
